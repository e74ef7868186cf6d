/*
 * Struts2 action that serves two requests for the session user, "user": groupName lists that
 * user's groups and getGroupData lists the vehicles of one group. Struts binds dataType,
 * haveClient and groupid through their setters before either method runs. Each method calls the
 * injected groupService, wraps the result with Json and stores the text in the request attribute
 * "data" before returning SUCCESS.
 */
package cn.lantaria.mygpsonline.groupdata.action;

import cn.lantaria.mygpsonline.bean.Group;
import cn.lantaria.mygpsonline.bean.VehicleName;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.groupdata.service.groupService;

import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import javax.annotation.Resource;

import net.sf.json.JSONArray;

import org.apache.struts2.ServletActionContext;

/**
 * @action 用户分组数据处理模块
 */
@SuppressWarnings("serial")
public class groupAction extends ActionSupport {
	
	@Resource
	private groupService groupSer;
	private Integer dataType;
	/**
	 * @return the dataType
	 */
	public Integer getDataType() {
		return dataType;
	}
	/**
	 * Defaults to 0 when the request supplies no value, and is passed to the service unchanged.
	 */
	private Integer haveClient=0;
	
	private Integer groupid;

	public Integer getHaveClient() {
		return haveClient;
	}
	public void setHaveClient(Integer haveClient) {
		this.haveClient = haveClient;
	}

	/**
	 * @param dataType the dataType to set
	 */
	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	//方法功能：获取当前用户下面的组名
	public String groupName(){
		long beg = System.currentTimeMillis(); 
		loginUser user=(loginUser)ServletActionContext.getRequest().getSession().getAttribute("user");
		Integer userid=user.getId();
		Integer utype = user.getUserType();
		// The two localized names looked up from message keys go to the service as the names
		// array.
		List<Group> list=groupSer.getGroupName(user,utype,dataType,new String[]{this.getText("mygpsonline.msg.gerenzu"),this.getText("mygpsonline.msg.tiyanzhangzu")},haveClient);
		String ds="";
		JSONArray jar = new JSONArray();
		// totalcount is the list size, and data is the list serialised as a JSON array.
		ds =Json(true,"",list.size(),JSONArray.fromObject(list).toString());
		ServletActionContext.getRequest().setAttribute("data", ds);
		long end=System.currentTimeMillis();
		System.out.println("获取车辆数据耗时:"+(end-beg)/1000.0+"秒");
		return SUCCESS;
	}
	
	//根据组ID获取车辆数据
	public String getGroupData(){
		loginUser user=(loginUser)ServletActionContext.getRequest().getSession().getAttribute("user");
		// Null or zero (0-groupid equals 0 only when groupid is 0) ends early with flag false and
		// an empty data array.
		if (groupid ==null || (0-groupid.intValue()==0)){
			String ds = Json(false,this.getText("mygpsonline.msg.tjcsyw"),0,"[]");
			ServletActionContext.getRequest().setAttribute("data", ds);
			return SUCCESS;
		}
		List<VehicleName> lv = groupSer.getVehicleName(groupid, user);
		String ds = "";
		if(lv.size()==0){
			// Passing the literal "" makes Json take its else branch, so data still comes out as
			// [].
			ds =Json(false,this.getText("mygpsonline.msg.czhwclxx"),0,"");
		}else{
			JSONArray jar = new JSONArray();
			ds =Json(true,"",lv.size(),JSONArray.fromObject(lv).toString());
		}
		
		ServletActionContext.getRequest().setAttribute("data", ds);
		return SUCCESS;
	}
	
	/**
	 * json!="" compares references, not content. The literal "" from getGroupData is the same
	 * interned object, so it matches. Example: Json(false,"m",0,"") gives
	 * {"flag":false,"msg":"m","totalcount":0,"data":[]}.
	 */
	public String Json(Boolean flag,String msg,Integer count,String json){
		String Json ="";
		if(json!=""){
			Json ="{\"flag\":"+flag+",\"msg\":\""+msg+"\",\"totalcount\":"+count+",\"data\":"+json+"}";
		}else{
			Json ="{\"flag\":"+flag+",\"msg\":\""+msg+"\",\"totalcount\":"+count+",\"data\":["+json+"]}";
		}
		return Json;
	}


	
	public Integer getGroupid() {
		return groupid;
	}
	public void setGroupid(Integer groupid) {
		this.groupid = groupid;
	}
	
}
