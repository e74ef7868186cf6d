/*
 * Struts action that manages geofences for the logged-in session user: fence names, their shapes
 * (type 0 area code, 1 polygon points, 2 route points) and the vehicles bound to each fence.
 * Request parameters arrive through the setters, and each action reads the "user" session
 * attribute, checks write access through mayEdit, then calls fenceManager. Every action builds a
 * flag/msg/totalcount/data JSON string with Json, stores it as the request attribute "data" and
 * returns "success". Successful changes are also announced as "#LANTARIA,BSERVER,...#" text
 * datagrams through sendUdp.
 */
package cn.lantaria.mygpsonline.fencedata.action;

import cn.lantaria.mygpsonline.bean.FenceArea;
import cn.lantaria.mygpsonline.bean.FenceName;
import cn.lantaria.mygpsonline.bean.FencePolygon;
import cn.lantaria.mygpsonline.bean.FenceRoute;
import cn.lantaria.mygpsonline.bean.FenceVehicle;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.fencedata.manager.fenceManager;

import com.opensymphony.xwork2.ActionSupport;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;

public class fenceAction extends ActionSupport{
	/**
	 * Injected by the container; every action delegates its storage and lookup work to it.
	 */
	@Resource
	private fenceManager fenceMan;
	/**
	 * The actions that use it first reassign it from the session user's id, so a request-bound
	 * value is replaced before use.
	 */
	private Integer userid;
	private String fenceName;
	/**
	 * Selects the shape table: 0 is area, 1 polygon and 2 route, matching the branches in
	 * delFenceName and getUserFence.
	 */
	private Integer fenceType;
	/**
	 * Raw JSON text that the shape and binding actions parse themselves; the shape actions need a
	 * numeric "fenceId" key to pass the access check.
	 */
	private String fenceJson;
	private Integer fenceId;
	/**
	 * Comma-separated vehicle ids, such as "3,7"; delFenceVehicle splits it on commas and parses
	 * each part as an Integer.
	 */
	private String fenceVehicleIds;
	private Integer areaCode;
	
	public Integer getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(Integer areaCode) {
		this.areaCode = areaCode;
	}

	public String getFenceVehicleIds() {
		return fenceVehicleIds;
	}

	public void setFenceVehicleIds(String fenceVehicleIds) {
		this.fenceVehicleIds = fenceVehicleIds;
	}

	public Integer getFenceId() {
		return fenceId;
	}

	public void setFenceId(Integer fenceId) {
		this.fenceId = fenceId;
	}

	public String getFenceJson() {
		return fenceJson;
	}

	public void setFenceJson(String fenceJson) {
		this.fenceJson = fenceJson;
	}

	public Integer getFenceType() {
		return fenceType;
	}

	public void setFenceType(Integer fenceType) {
		this.fenceType = fenceType;
	}

	public String getFenceName() {
		return fenceName;
	}

	public void setFenceName(String fenceName) {
		this.fenceName = fenceName;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}
	
	public String delFenceVehicle() throws IOException
	{
		// Requires a logged-in session; the "user" attribute is read and dereferenced without a
		// check.
		loginUser user=(loginUser)ServletActionContext.getRequest().getSession().getAttribute("user");
		userid=user.getId();
		String ds="";
		// Rejects the request when no ids are given, fenceId is null, or the fence is not among
		// those the user may edit.
		if (fenceVehicleIds==null||"".equals(fenceVehicleIds)||fenceId==null||"".equals(fenceId)||!mayEdit(fenceId)) {
			ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
		}else
		{
			// All listed bindings are removed in one call with the raw id string; the loop then
			// records a modification and sends a DELETE notice per vehicle, e.g. "3,7" gives two
			// notices ending in ",3,DELETE,<fenceId>#" and ",7,DELETE,<fenceId>#".
			fenceMan.delFenceVehicle(fenceId, fenceVehicleIds);
			String[] ids=fenceVehicleIds.split(",");
			for(int i=0;i<ids.length;i++)
			{
				// Each id must parse as an integer, otherwise Integer.valueOf throws
				// NumberFormatException.
				fenceMan.InsertVhcmodifyData(userid, Integer.valueOf(ids[i]));
				sendUdp("#LANTARIA,BSERVER,UPDATEVEHICLE,"+ids[i]+",DELETE,"+fenceId+"#");
			}
			ds=Json(true, "",0,"");
		}
		
		ServletActionContext.getRequest().setAttribute("data", ds);
		return "success";
	}
	
	
	/**
	 * 获取围栏关联单位信息
	 * @return
	 */
	public String getFenceVehicle()
	{
		loginUser user=(loginUser)ServletActionContext.getRequest().getSession().getAttribute("user");
		userid=user.getId();
		String ds="";
		JSONArray array=new JSONArray();
		// Needs both the vehicle id list and a non-zero user id.
		if (fenceVehicleIds==null||"".equals(fenceVehicleIds)||userid==null||userid-0==0) {
			ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
		}else
		{
			// Fences visible to the user depend on the user type passed here.
			List<FenceName> fn=fenceMan.getUserFence(userid,user.getUserType());
			
			if(fn.size()>0)
			{
				// Joins the visible fence ids into a comma list, e.g. fences 4, 9 and 12 give
				// "4,9,12", so the lookup below only returns bindings on those fences.
				String arr="";
				for (int i = 0; i < fn.size(); i++) {
					if (i==0) {
						arr+=fn.get(i).getId();
					}else
					{
						arr+=","+fn.get(i).getId();
					}
				}
				
				List<FenceVehicle> fv=fenceMan.findFenceVehicle(arr,fenceVehicleIds);
				if(fv.size()>0)
				{
					// Fills the string copies of the start and end times in "yyyy-MM-dd HH:mm:ss"
					// form for the JSON output.
					SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					for (int i = 0; i < fv.size(); i++) {
						String str=df.format(fv.get(i).getFromtime());
						String str2=df.format(fv.get(i).getTotime());
						fv.get(i).setFromtime2(str);
						fv.get(i).setTotime2(str2);
					}
					
					ds=Json(true, "",fv.size(),JSONArray.fromObject(fv).toString());
				}else
				{
					ds=Json(true, "",0,"");
				}
			}else
			{
				// A user with no visible fences gets a failure, whereas visible fences with no
				// matching bindings give an empty success.
				ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
			}
		}

		ServletActionContext.getRequest().setAttribute("data", ds);
		return "success";
	}
	
	/**
	 * 删除围栏信息
	 * @return
	 * @throws IOException
	 */
	public String delFenceName() throws IOException
	{
		Boolean bool=false;
		String ds="";
		loginUser user=(loginUser)ServletActionContext.getRequest().getSession().getAttribute("user");
		userid=user.getId();
		// Needs a fence id, a fence type and edit rights on that fence.
		if (fenceId==null||"".equals(fenceId)||fenceType==null||!mayEdit(fenceId)) {
			ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
		}else
		{
			// Deletes the geometry rows of the table named by fenceType; an empty geometry list
			// counts as success so a fence without shape can still be removed. An unknown type
			// leaves bool false, which ends in the failure branch.
			if(fenceType==1)
			{
				List<FencePolygon> fp=fenceMan.findFencePolygon(fenceId);
				bool=fenceMan.delFencePolygon(fp);
				if(fp.size()==0)
					bool=true;
			}else if(fenceType==2)
			{
				List<FenceRoute> fr=fenceMan.findFenceRoute(fenceId);
				bool=fenceMan.delFenceRoute(fr);
				if(fr.size()==0)
					bool=true;
			}else if(fenceType==0)
			{
				List<FenceArea> fr=fenceMan.findFenceArea(fenceId);
				bool=fenceMan.delFenceArea(fr);
				if(fr.size()==0)
					bool=true;
			}
			else
				ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
				
			if(bool)
			{
				// Called while the fence's bindings still exist, before delFenceVehicle removes
				// them all.
				fenceMan.InsertFenceVehicle_Vehicle(userid,fenceId);
				fenceMan.delFenceVehicle(fenceId);
				List<FenceName> fns=fenceMan.findFenceName(fenceId);
				if(fns.size()>0)
				{
					// The fence name row is deleted last, after its shape and bindings, and the
					// DELETE notice is sent only when this succeeds.
					bool=fenceMan.delFenceName(fns.get(0));
					if(bool)
					{
						ds=Json(true, "",1,"");
						sendUdp("#LANTARIA,BSERVER,UPDATEFENCE,"+fenceId+",DELETE,0#");
					}else
						ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
				}else
				{
					ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
				}
			}else
				ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
		}
		
		ServletActionContext.getRequest().setAttribute("data", ds);
		return "success";
	}
	
	/**
	 * 添加或更新围栏绑定单位信息
	 * @return
	 * @throws IOException
	 */
	public String addOrUpdateFenceVehicle() throws IOException
	{
		loginUser user=(loginUser)ServletActionContext.getRequest().getSession().getAttribute("user");
		userid=user.getId();
		
		String ds="";
		Boolean bool=true;
		// Once set it stays true, so one rejected record keeps the whole response a failure.
		Boolean failed=false;//有一条未存入即答失败
		JSONArray ja=new JSONArray();
		
		
		// These values persist across loop iterations; a record missing a key keeps the previous
		// record's value, but bool is then false so that value is never saved.
		Integer id=null;
		// Shadows the fenceId field, so this method only uses the ids inside each JSON record.
		Integer fenceId=null;
		Integer vhcId=null;
		Timestamp fromtime=null;
		Timestamp totime=null;
		Integer deviateDis=null;
		Integer stopAlarmMin=null;
		Double minVeo=null;
		Double maxVeo=null;
		Integer regionAlarmType=null;
		System.out.println(fenceJson);
		if (fenceJson!=null) {
			// Expects an object of the form {"fenceVehicle":[{...},...]}.
			JSONObject ob=JSONObject.fromObject(fenceJson);
			ja=ob.getJSONArray("fenceVehicle");
			if(ja.size()>0)
			{
				for(int i=0;i<ja.size();i++)
				{
					
					ob=ja.getJSONObject(i);
					bool=true;//每条单独校验
					// A record without "id" creates a new binding; with "id" it updates that
					// existing binding.
					if (ob.get("id")!=null) {
						id=Integer.valueOf(ob.get("id").toString());
					}else
					{
						id=null;
					}
					
					if(ob.get("fenceId")!=null)
					{
						fenceId=Integer.valueOf(ob.get("fenceId").toString());
					}else
						bool=false;
					
					if(ob.get("vhcId")!=null)
					{
						vhcId=Integer.valueOf(ob.get("vhcId").toString());
					}else
						bool=false;
					
					if(ob.get("fromtime")!=null)
					{
						// Timestamp.valueOf accepts "yyyy-mm-dd hh:mm:ss[.fffffffff]" text; bad
						// text marks the record invalid instead of throwing. The numeric parses
						// below are not caught and throw on bad text.
						try {
							fromtime=Timestamp.valueOf(ob.get("fromtime").toString());
						} catch (Exception e) {
							
							bool=false;
						}
						
					}else
						bool=false;
					
					if(ob.get("totime")!=null)
					{
						try {
							totime=Timestamp.valueOf(ob.get("totime").toString());
						} catch (Exception e) {
							bool=false;
						}
						
					}else
						bool=false;
					
					if(ob.get("deviateDis")!=null)
					{
						deviateDis=Integer.valueOf(ob.get("deviateDis").toString());
					}else
						bool=false;
					
					if(ob.get("stopAlarmMin")!=null)
					{
						stopAlarmMin=Integer.valueOf(ob.get("stopAlarmMin").toString());
					}else
						bool=false;
					
					if(ob.get("minVeo")!=null)
					{
						minVeo=Double.valueOf(ob.get("minVeo").toString());
					}else
						bool=false;
					
					if(ob.get("maxVeo")!=null)
					{
						maxVeo=Double.valueOf(ob.get("maxVeo").toString());
					}else
						bool=false;
					
					if(ob.get("regionAlarmType")!=null)
					{
						regionAlarmType=Integer.valueOf(ob.get("regionAlarmType").toString());
					}else
						bool=false;
					
					FenceVehicle fv=new FenceVehicle();
					// Saves only when every required key was present and the target fence is
					// editable by the user.
					if(bool&&mayEdit(fenceId))
					{
						// Any existing binding of this vehicle to this fence is deleted first, so
						// the pair ends with one row.
						if (id==null) 
						{
									//先删除原来数据
									fenceMan.delFenceVehicle(fenceId, vhcId.toString());
									fv.setFenceId(fenceId);
									fv.setVhcId(vhcId);
									fv.setFromtime(fromtime);
									fv.setTotime(totime);
									fv.setDeviateDis(deviateDis);
									fv.setStopAlarmMin(stopAlarmMin);
									fv.setMinVeo(minVeo);
									fv.setMaxVeo(maxVeo);
									fv.setRegionAlarmType(regionAlarmType);
									fv=fenceMan.addFenceVehicle(fv);
									fenceMan.InsertVhcmodifyData(userid, vhcId);
									sendUdp("#LANTARIA,BSERVER,UPDATEVEHICLE,"+vhcId+",ADD,"+fenceId+"#");
						}else
						{
							List<FenceVehicle> fvList=fenceMan.findFenceVehicle(id);
							if(fvList.size()>0&&mayEdit(fvList.get(0).getFenceId()))
							{
								fv=fvList.get(0);
								fv.setFenceId(fenceId);
								fv.setVhcId(vhcId);
								fv.setFromtime(fromtime);
								fv.setTotime(totime);
								fv.setDeviateDis(deviateDis);
								fv.setStopAlarmMin(stopAlarmMin);
								fv.setMinVeo(minVeo);
								fv.setMaxVeo(maxVeo);
								fv.setRegionAlarmType(regionAlarmType);
								// Alarm type 0 on a polygon fence (type 1) removes the binding and
								// sends DELETE instead of saving the update; fv still holds the
								// existing record's id, so the response below reports it.
								if(regionAlarmType==0&&fenceMan.findFenceName(fenceId).get(0).getFenceType()==1)
								{
									fenceMan.delFenceVehicle(fenceId, vhcId.toString());
									fenceMan.InsertVhcmodifyData(userid, vhcId);
									sendUdp("#LANTARIA,BSERVER,UPDATEVEHICLE,"+vhcId+",DELETE,"+fenceId+"#");
								}else
								{
									fv= fenceMan.updateFenceVehicle(fv);
									sendUdp("#LANTARIA,BSERVER,UPDATEVEHICLE,"+vhcId+",UPDATE,"+fenceId+"#");
								}
								
							}else
							{
								failed=true;
								ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
							}
						}
					}else
					{
						failed=true;
						ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
					}
					// The response describes the last record processed; after a failure, later
					// successful records no longer overwrite the failure message.
					if(fv.getId()!=null&&!failed)
						ds=Json(true, "",1,JSONArray.fromObject(fv).toString());
				}
			}else
			{
				// An empty "fenceVehicle" array is a success with count 0.
				ds=Json(true, "",0,"");
			}
		}else
		{
			ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
		}
		
			
		ServletActionContext.getRequest().setAttribute("data", ds);
		return "success";
	}
	
	/**
	 * 添加多边形围栏、路线围栏信息
	 * @return
	 * @throws IOException
	 */
	public String addFencePolygonOrFenceRoute() throws IOException
	{
		String ds="";
		// Parses fenceJson once just for the access check; a missing "fenceId" key fails here
		// before anything is deleted.
		if (fenceJson!=null&&mayEdit(Integer.valueOf(JSONObject.fromObject(fenceJson).get("fenceId").toString()))) {
			JSONObject ob=JSONObject.fromObject(fenceJson);
			JSONArray latlngs=ob.getJSONArray("latlngs");
			loginUser user=(loginUser)ServletActionContext.getRequest().getSession().getAttribute("user");
			userid=user.getId();
			List<FencePolygon> fpList=new ArrayList<FencePolygon>();
			List<FenceRoute> frList=new ArrayList<FenceRoute>();
			Boolean bool=false;
			// Old geometry of the given type is cleared before the new points are inserted, so the
			// stored shape is replaced rather than appended.
			if(Integer.valueOf(ob.get("fenceType").toString())==1)
			{
				List<FencePolygon> fp=fenceMan.findFencePolygon(Integer.valueOf(ob.get("fenceId").toString()));
				
				//先删除原来数据
				fenceMan.delFencePolygon(fp);
			}else if(Integer.valueOf(ob.get("fenceType").toString())==2)
			{
				List<FenceRoute> fr=fenceMan.findFenceRoute(Integer.valueOf(ob.get("fenceId").toString()));
				//先删除原来数据
				fenceMan.delFenceRoute(fr);
			}else if(Integer.valueOf(ob.get("fenceType").toString())==0)
			{
				List<FenceArea> fr=fenceMan.findFenceArea(Integer.valueOf(ob.get("fenceId").toString()));
				//先删除原来数据
				fenceMan.delFenceArea(fr);
			}
			
				// Each latlngs entry must hold pointOrder, lat and lng; the stored order comes
				// from pointOrder, not from the array position.
				for (int i = 0; i < latlngs.size(); i++) {
					if(Integer.valueOf(ob.get("fenceType").toString())==1)
					{
						FencePolygon fp=new FencePolygon();
						fp.setFenceId(Integer.valueOf(ob.get("fenceId").toString()));
						JSONObject obs=(JSONObject) latlngs.get(i);
						fp.setPointOrder(Integer.valueOf(obs.get("pointOrder").toString()));
						fp.setLat(Double.valueOf(obs.get("lat").toString()));
						fp.setLng(Double.valueOf(obs.get("lng").toString()));
						fpList.add(fp);
					}else if(Integer.valueOf(ob.get("fenceType").toString())==2)
					{
						FenceRoute fr=new FenceRoute();
						fr.setFenceId(Integer.valueOf(ob.get("fenceId").toString()));
						JSONObject obs=(JSONObject) latlngs.get(i);
						fr.setPointOrder(Integer.valueOf(obs.get("pointOrder").toString()));
						fr.setLat(Double.valueOf(obs.get("lat").toString()));
						fr.setLng(Double.valueOf(obs.get("lng").toString()));
						frList.add(fr);
					}else
					{
						ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
					}
				}
			
			// The ADD notice is sent after the insert call whatever its result.
			if (fpList.size()>0) {
				bool=fenceMan.addFencePolygon(fpList);
				sendUdp("#LANTARIA,BSERVER,UPDATEFENCE,"+ob.get("fenceId").toString()+",ADD,0#");
			}
			if(frList.size()>0)
			{
				bool=fenceMan.addFenceRoute(frList);
				sendUdp("#LANTARIA,BSERVER,UPDATEFENCE,"+ob.get("fenceId").toString()+",ADD,0#");
			}
			
			// An area fence stores one row carrying the areaCode from the JSON; "latlngs" must
			// still be present because getJSONArray reads it above.
			if(Integer.valueOf(ob.get("fenceType").toString())==0)
			{
				FenceArea fr=new FenceArea();
				fr.setFenceId(Integer.valueOf(ob.get("fenceId").toString()));
				 fr.setAreaCode(Integer.valueOf(ob.get("areaCode").toString()));
				bool=fenceMan.addFenceArea(fr);
				sendUdp("#LANTARIA,BSERVER,UPDATEFENCE,"+ob.get("fenceId").toString()+",ADD,0#");
			}
			
			// bool is set only by an insert, so a polygon or route request with an empty latlngs
			// array reports failure after the old points are deleted; totalcount is the number of
			// submitted points.
			if(bool)
			   ds=Json(true, "",latlngs.size(),"");
			else
				ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
			
		}else
		{
			ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
		}
		
		
		ServletActionContext.getRequest().setAttribute("data", ds);
		return "success";
	}
	
	/**
	 * 更改围栏形状
	 * @return
	 * @throws IOException
	 */
	public String upDateFencePolygonOrFenceRoute() throws IOException
	{
		String ds="";
		// Same access check as the add action; only polygon and route types are handled here.
		if (fenceJson!=null&&mayEdit(Integer.valueOf(JSONObject.fromObject(fenceJson).get("fenceId").toString()))) {
			JSONObject ob=JSONObject.fromObject(fenceJson);
			JSONArray latlngs=ob.getJSONArray("latlngs");
			loginUser user=(loginUser)ServletActionContext.getRequest().getSession().getAttribute("user");
			userid=user.getId();
			List<FencePolygon> fpList=new ArrayList<FencePolygon>();
			List<FenceRoute> frList=new ArrayList<FenceRoute>();
			Boolean bool=false;
			// bool takes the delete result first, so with no new points the response depends on
			// whether the old geometry was removed.
			if(Integer.valueOf(ob.get("fenceType").toString())==1)
			{
				List<FencePolygon> fp=fenceMan.findFencePolygon(Integer.valueOf(ob.get("fenceId").toString()));
				
				//先删除原来数据
				bool=fenceMan.delFencePolygon(fp);
			}else if(Integer.valueOf(ob.get("fenceType").toString())==2)
			{
				List<FenceRoute> fr=fenceMan.findFenceRoute(Integer.valueOf(ob.get("fenceId").toString()));
				//先删除原来数据
				bool=fenceMan.delFenceRoute(fr);
			}
			
				for (int i = 0; i < latlngs.size(); i++) {
					if(Integer.valueOf(ob.get("fenceType").toString())==1)
					{
						FencePolygon fp=new FencePolygon();
						fp.setFenceId(Integer.valueOf(ob.get("fenceId").toString()));
						JSONObject obs=(JSONObject) latlngs.get(i);
						fp.setPointOrder(Integer.valueOf(obs.get("pointOrder").toString()));
						fp.setLat(Double.valueOf(obs.get("lat").toString()));
						fp.setLng(Double.valueOf(obs.get("lng").toString()));
						fpList.add(fp);
					}else if(Integer.valueOf(ob.get("fenceType").toString())==2)
					{
						FenceRoute fr=new FenceRoute();
						fr.setFenceId(Integer.valueOf(ob.get("fenceId").toString()));
						JSONObject obs=(JSONObject) latlngs.get(i);
						fr.setPointOrder(Integer.valueOf(obs.get("pointOrder").toString()));
						fr.setLat(Double.valueOf(obs.get("lat").toString()));
						fr.setLng(Double.valueOf(obs.get("lng").toString()));
						frList.add(fr);
						System.out.println("lat:"+obs.get("lat").toString()+",lng:"+obs.get("lng").toString());
					}else
					{
						ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
					}
				}
			
			if (fpList.size()>0) {
				bool=fenceMan.addFencePolygon(fpList);
				sendUdp("#LANTARIA,BSERVER,UPDATEFENCE,"+ob.get("fenceId").toString()+",UPDATE,0#");
			}
			if(frList.size()>0)
			{
				bool=fenceMan.addFenceRoute(frList);
				sendUdp("#LANTARIA,BSERVER,UPDATEFENCE,"+ob.get("fenceId").toString()+",UPDATE,0#");
			}
			
			
			if(bool)
			{
				ds=Json(true, "",latlngs.size(),"");
				sendUdp("#LANTARIA,BSERVER,UPDATEFENCE,"+ob.get("fenceId").toString()+",UPDATE,0#");
			}
			   
			else
				ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
			
		}else
		{
			ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
		}
		
		
		ServletActionContext.getRequest().setAttribute("data", ds);
		return "success";
	}
	
	public String addOrUpdateFenceName() throws IOException
	{
		String ds="";
		JSONArray ja=new JSONArray();
		loginUser user=(loginUser)ServletActionContext.getRequest().getSession().getAttribute("user");
		userid=user.getId();
		// With name or type missing, ds stays empty and the "data" attribute is the empty string.
		if (fenceName!=null&&fenceType!=null) {
			// A fence id that is null means create; the name lookup without an id serves as a
			// duplicate-name check for creation.
			List<FenceName> fns=fenceMan.findFenceName(fenceName,null);
			FenceName fn=new FenceName();
			if (fenceId==null||"".equals(fenceId)) {
				if (fns.size()>0) {
					// Duplicate names return the code "10001" as the message instead of a
					// localized text.
					ds=Json(false, "10001",0,"");
				}else
				{
					// New fences belong to the session user and start with state 1.
					fn.setCreater(userid);
					fn.setFenceType(fenceType);
					fn.setName(fenceName);
					fn.setState(1);
					fn=fenceMan.addFenceName(fn);
					// The ADD notice is sent before the id check below, using whatever id the
					// manager returned.
					sendUdp("#LANTARIA,BSERVER,UPDATEFENCE,"+fn.getId()+",ADD,0#");
					// Marks the fence as editable in the response, matching the competence value
					// that mayEdit relies on.
					fn.setCompetence(1);
					if(fn.getId()!=null)
					   ds=Json(true, "",1,JSONArray.fromObject(fn).toString());
					else
						ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
					
				}
				
			}else
			{
				fns=fenceMan.findFenceName(fenceName,fenceId);
				if (fns.size()<1&&mayEdit(fenceId)) //此处表示没有已存在的该名称围栏，且该围栏可由登录用户修改
				{
					fns=fenceMan.findFenceName(fenceId);
					// The rename path reads the first match and does not check that the list is
					// non-empty.
					fn=fns.get(0);
					fn.setName(fenceName);
					fn=fenceMan.updateFenceName(fn);
					sendUdp("#LANTARIA,BSERVER,UPDATEFENCE,"+fenceId+",UPDATE,0#");
					fn.setCompetence(1);
					if(fn.getId()!=null)
					   ds=Json(true, "",1,JSONArray.fromObject(fn).toString());
					else
						ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
				}else
				{
					ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
				}
				
			}
			
		}
		
		ServletActionContext.getRequest().setAttribute("data", ds);
		return "success";
	}
	
	public String getUserFence() 
	{
		loginUser user=(loginUser)ServletActionContext.getRequest().getSession().getAttribute("user");
		userid=user.getId();
		String ds="";
		JSONArray array=new JSONArray();
		// A missing or zero user id fails; otherwise an empty fence list is still a success with
		// count 0.
		if (userid==null||userid-0==0) {
			ds=Json(false, this.getText("mygpsonline.msg.hqyc"),0,"");
		}else
		{
			List<FenceName> fn=fenceMan.getUserFence(userid,user.getUserType());
			if(fn.size()>0)
			{
				// Attaches each fence's geometry according to its type so the client receives
				// shapes together with names in one response.
				for (int i = 0; i < fn.size(); i++) {
					if (fn.get(i).getFenceType()==1) {
						List<FencePolygon> fp=fenceMan.findFencePolygon(fn.get(i).getId());
						fn.get(i).setFencePolygon(fp);
					}
					if(fn.get(i).getFenceType()==2)
					{
						List<FenceRoute> fr=fenceMan.findFenceRoute(fn.get(i).getId());
						fn.get(i).setRenceRoute(fr);
					}
					if(fn.get(i).getFenceType()==0)
					{
						List<FenceArea> fr=fenceMan.findFenceArea(fn.get(i).getId());
						fn.get(i).setFenceArea(fr);
					}
				}
				ds=Json(true, "",fn.size(),JSONArray.fromObject(fn).toString());
			}else
			{
				ds=Json(true, "",0,"");
			}
		}

		ServletActionContext.getRequest().setAttribute("data", ds);
		return "success";

	}
	
	/**
	 * 登录用户可改、删的围栏：自己或自己所建用户创建的（即 1、2 类用户围栏列表中 competence 为 1 的那些）
	 */
	private boolean mayEdit(Integer fenceId) {
		loginUser user=(loginUser)ServletActionContext.getRequest().getSession().getAttribute("user");
		// Always asks for the list with type 1, whatever the session user's type; a null fenceId
		// never matches, so it yields false.
		for (FenceName fn : fenceMan.getUserFence(user.getId(), 1)) {
			if (fn.getId().equals(fenceId))
				return true;
		}
		return false;
	}

	/**
	 * Builds the envelope by string concatenation, e.g. Json(true,"",2,"[{...}]") gives
	 * {"flag":true,"msg":"","totalcount":2,"data":[{...}]}. The callers here pass the literal ""
	 * for no payload, which produces "data":[]; msg is inserted without escaping.
	 */
	public String Json(Boolean flag,String msg,Integer count,String json) 
	{
		String Json="";
		if (json!="") {
			Json="{\"flag\":"+flag+",\"msg\":\""+msg+"\",\"totalcount\":"+count+",\"data\":"+json+"}";
		}else
		{
			Json="{\"flag\":"+flag+",\"msg\":\""+msg+"\",\"totalcount\":"+count+",\"data\":["+json+"]}";
		}
		return Json;
	}

	public void sendUdp(String sendStrs) throws IOException {
		// 建立Socket发送对象
		DatagramSocket client = new DatagramSocket();
		System.out.println(sendStrs);
		// getBytes uses the platform default charset, which is enough for this ASCII-only message
		// text.
		byte[] sendBuf;
		// 构造要发送的内容.
		sendBuf = sendStrs.getBytes();

		// 构造目标Ip.
		InetAddress serverIp = InetAddress.getByName("127.0.0.1");
		int port = 6666;
		// 构造要发送的对象.
		DatagramPacket sendPacket = new DatagramPacket(sendBuf, sendBuf.length, serverIp, port);
		// 发送包.
		client.send(sendPacket);
		// 关闭Socket.
		client.close();
	}
}
