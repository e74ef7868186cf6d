/*
 * Turns form beans into multipart form posts against a remote synthReports service, one request
 * per operation, and returns the reply as text, or as whatever HttpRequestIncludeFileUtil.getFile
 * returns for the code lookups. Each public method builds a fresh MultipartEntity and fills it
 * through getStringBody, which sends null or empty values as empty parts. It then hands the entity
 * to HttpRequestIncludeFileUtil.HttpSubmit with an action path and usually a tableName query
 * parameter. When MyApplicationContextUtil.nldateUpload is set, vehicle add, basic update and
 * delete first post an encrypted JSON record to a second endpoint, and any failure there is caught
 * so the main request still goes out. Updating basic vehicle info first makes two more requests,
 * reading the vehicle's current groups and the group list, before it builds its own post.
 */
package cn.lantaria.interfacemanager.dao.impl;

import cn.lantaria.interfacemanager.bean.ClientForm;
import cn.lantaria.interfacemanager.bean.GroupForm;
import cn.lantaria.interfacemanager.bean.LoginUserForm;
import cn.lantaria.interfacemanager.bean.UploadFileForm;
import cn.lantaria.interfacemanager.bean.UserForm;
import cn.lantaria.interfacemanager.bean.UserIncludeGroupForm;
import cn.lantaria.interfacemanager.bean.VehicleForm;
import cn.lantaria.interfacemanager.dao.IToolDao;
import cn.lantaria.interfacemanager.util.DesUtil;
import cn.lantaria.interfacemanager.util.HttpRequestIncludeFileUtil;
import cn.lantaria.interfacemanager.util.HttpRequestIncludeFileUtil2;
import cn.lantaria.interfacemanager.util.ToolUtil;
import cn.lantaria.mygpsonline.bean.CarOwner;
import cn.lantaria.mygpsonline.bean.DriverInfo;
import cn.lantaria.mygpsonline.bean.VehicleDetailedInfo;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mchange.v2.log.log4j.Log4jMLog;

import java.nio.charset.Charset;
import java.util.List;

import javax.annotation.Resource;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Implements IToolDao by forwarding each operation over HTTP. Besides the injected toolDao it
 * keeps no fields, so calls share no state here.
 */
public class ToolDaoImpl implements IToolDao{
	/**
	 * Injected by the container. Only deleteVehicel uses it, to read the plate number and company
	 * name from the database before the delete is posted.
	 */
	@Resource
	private ToolDao toolDao;
	
	@Override
	public String addClient(ClientForm client) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("client.compyname",getStringBody(client.getCompanyName()));
		reqEntity.addPart("client.phone",getStringBody(client.getPhone()));
		reqEntity.addPart("client.officeaddrs",getStringBody(client.getOfficeaddres()));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_add.action?tableName=client", reqEntity);
	}

	@Override
	public String addGroup(GroupForm group) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("group.groupName", getStringBody(group.getGroupName()));
		reqEntity.addPart("group.userCount",getStringBody(group.getUserCount()+""));
		reqEntity.addPart("group.vhcCount",getStringBody(group.getVhcCount()+""));
		reqEntity.addPart("group.seeNext", getStringBody(group.getSeeNext()+""));
		reqEntity.addPart("userId", getStringBody(group.getUserId()+""));
		
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_add.action?tableName=group", reqEntity);
	}

	@Override
	public String addUser(UserForm user) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("u.clientID", getStringBody(user.getClientId()+""));
		reqEntity.addPart("u.groupCount",getStringBody(user.getGroupCount()+""));
		reqEntity.addPart("u.rePwd", getStringBody(user.getUserPassword()));
		reqEntity.addPart("u.userCount", getStringBody(user.getJiekouCount()+""));
		reqEntity.addPart("u.userName", getStringBody(user.getUserName()));
		reqEntity.addPart("u.userPwd", getStringBody(user.getRePassWord()));
		reqEntity.addPart("u.userType", getStringBody(user.getUserType()+""));
		reqEntity.addPart("u.vhcCount", getStringBody(user.getVhcCount()+""));
		reqEntity.addPart("u.overduetime", getStringBody(user.getOverTime()));
		
		// Starts as an empty array, so a null or blank id list adds no group parts. For example
		// "3,5" adds two parts, "3", then "5". "3,,5" also sends an empty middle part, and
		// String.split drops trailing empty entries such as the one in "3,5,".
		String[] groupId = new String[]{};
		if(user.getGroupArrId()!=null && user.getGroupArrId().trim().length()!=0){
			groupId = user.getGroupArrId().split(",");
		}
		for(int i=0;i<groupId.length;i++){
			reqEntity.addPart("u.groupArr", getStringBody(groupId[i]));
		}
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_add.action?tableName=user", reqEntity);
	}

	@Override
	public String addVehicel(VehicleForm vehicle) {
		MultipartEntity reqEntity = new MultipartEntity();
		JSONObject json=new JSONObject();
		reqEntity.addPart("vehicel.carName", getStringBody(vehicle.getCarName()));
		reqEntity.addPart("vehicel.clientID", getStringBody(vehicle.getClientID()+""));
		reqEntity.addPart("vehicel.gprs", getStringBody(vehicle.getGprs()+""));
		reqEntity.addPart("vehicel.sim",getStringBody(vehicle.getSim()));
		reqEntity.addPart("vehicel.mobileId", getStringBody(vehicle.getMobileId()+""));
		reqEntity.addPart("vehicel.overduetime", getStringBody(vehicle.getOverTime()));
		json.put("vehicel.carName", vehicle.getCarName());
		json.put("vehicel.clientID", vehicle.getClientID()+"");
		json.put("vehicel.gprs", vehicle.getGprs()+"");
		json.put("vehicel.sim", vehicle.getSim());
		json.put("vehicel.mobileId", vehicle.getMobileId()+"");
		json.put("vehicel.overduetime", vehicle.getOverTime());
		
		reqEntity.addPart("vehicel.vehicleTypeId", getStringBody(vehicle.getVehicleTypeId()+""));
		reqEntity.addPart("vehicleLast.forwardType",getStringBody(vehicle.getForwardType()));
		json.put("vehicel.vehicleTypeId", vehicle.getVehicleTypeId()+"");
		json.put("vehicleLast.forwardType", vehicle.getForwardType());
		
		json.put("icon", vehicle.getImgSrc());
		reqEntity.addPart("icon", getStringBody(vehicle.getImgSrc()));
		// A blank or null group list is sent as a single "0" part. Otherwise each comma-separated
		// id becomes its own goupListPage part.
		if(vehicle.getGoupListPage()!=null && vehicle.getGoupListPage().trim().length()!=0){
			String[] goupListPageArr = vehicle.getGoupListPage().split(",");
			for(String id:goupListPageArr){
				reqEntity.addPart("goupListPage", getStringBody(id));
				json.put("goupListPage", id+"");
			}
		}else{
			reqEntity.addPart("goupListPage", getStringBody("0"));
			json.put("goupListPage", "0");
		}
		
		// Each non-empty entry of the array becomes its own perListPage part. A null array adds
		// nothing, and empty-string entries are skipped here, which updateVehicleBasicInfo does
		// not do.
		if(vehicle.getWso()!=null){
			for(int i=0;i<vehicle.getWso().length;i++){
				if(!"".equals(vehicle.getWso()[i])){
					reqEntity.addPart("perListPage", getStringBody(vehicle.getWso()[i]));
					json.put("perListPage", vehicle.getWso()[i]+"");
				}
			}
		}
		
		if(vehicle.getWst()!=null){
			for(int i=0;i<vehicle.getWst().length;i++){
				if(!"".equals(vehicle.getWst()[i])){
					reqEntity.addPart("perListPage2", getStringBody(vehicle.getWst()[i]));
					json.put("perListPage2", vehicle.getWst()[i]);
				}
			}
		}
		
		if(vehicle.getBjo()!=null){
			for(int i=0;i<vehicle.getBjo().length;i++){
				if(!"".equals(vehicle.getBjo()[i])){
					reqEntity.addPart("policeListPage", getStringBody(vehicle.getBjo()[i]));
					json.put("policeListPage", vehicle.getBjo()[i]);
				}
			}
		}
		
		if(vehicle.getBjt()!=null){
			for(int i=0;i<vehicle.getBjt().length;i++){
				if(!"".equals(vehicle.getBjt()[i])){
					reqEntity.addPart("policeListPage2", getStringBody(vehicle.getBjt()[i]));
					json.put("policeListPage2", vehicle.getBjt()[i]);
				}
			}
		}
		// The side upload runs before the main add and inside its own try. Any exception from
		// encryption or the second request is printed and dropped, so the add below is always
		// attempted.
		try {
			if(MyApplicationContextUtil.nldateUpload){
			// The payload is a one-element array: plate number, a status flag, fixed pointX and
			// pointY values, the vehicle type name and del false.
			JSONArray arr = new JSONArray();
			JSONObject temp=new JSONObject();
			temp.put("cphm", vehicle.getCarName());
			temp.put("status", true);
			temp.put("pointX", "108.900472");
			temp.put("pointY", "34.22892");
			temp.put("mc", vehicle.getVehicleTypeName());
			temp.put("del",false);
			arr.add(temp);
			String SKEY = "YOUR_KEY";
			//使用UTF-8编码格式
			Charset CHARSET = Charset.forName("UTF-8");
			//调用加密方法进行加密
			String datas=DesUtil.encrypt(arr.toJSONString(),CHARSET,SKEY);
			// The encrypted JSON text goes in the datas part, and the client name goes alongside
			// it as companyname.
			MultipartEntity reqEntity2 = new MultipartEntity();
			reqEntity2.addPart("datas", getStringBody(datas));
			reqEntity2.addPart("companyname", getStringBody(vehicle.getClientName()));
			// Uses the second submit utility and the configured URL. The reply is only logged and
			// never affects the return value.
			String rev = HttpRequestIncludeFileUtil2.HttpSubmit(MyApplicationContextUtil.nldateUploadUrl1, reqEntity2);
			Log4jMLog.info("增加车辆："+vehicle.getCarName()+"结果:"+rev);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The reply from the main add is what the caller gets, whatever the side upload did.
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_add.action?tableName=vehicle", reqEntity);
	}

	@Override
	public String deleteClient(String clientIds) {
		MultipartEntity reqEntity = new MultipartEntity();
		String[] clientid = clientIds.split(",");
		for(String id : clientid){
			reqEntity.addPart("client.id", getStringBody(id));
		}
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_del.action?tableName=client", reqEntity);
	}

	@Override
	public String deleteGroup(int groupId) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("group.id", getStringBody(groupId+""));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_del.action?tableName=group",reqEntity);
	}

	@Override
	public String deleteUser(int userId) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("u.id", getStringBody(userId+""));
		return  HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_del.action?tableName=user",reqEntity);
	}

	@Override
	public String deleteVehicel(int vehicelId) {
		try {
			if(MyApplicationContextUtil.nldateUpload){
			// Reads the plate number and owning company name by vehicle id. The lookup happens
			// before the delete request is sent, so the row is read while the vehicle still exists
			// on that side.
			List<Object[]> li= toolDao.findSQL("SELECT vle.[车牌号码] as vhcCode,ct.compyname from  vehicle vle LEFT JOIN client ct on vle.clientid = ct.id where  vle.id = "+vehicelId);
			// With no matching row the notice is skipped, and the delete further down still goes
			// out.
			if(li!=null&&li.size()>0){
			// A null plate or company column makes toString throw. That exception is caught below,
			// which skips only the notice.
			String carName=li.get(0)[0].toString();
			String companyname=li.get(0)[1].toString();
			JSONArray arr = new JSONArray();
			JSONObject temp=new JSONObject();
			temp.put("cphm", carName);
			// A deletion notice carries just the plate and del true, without the status, point or
			// type fields the add sends.
			temp.put("del",true);
			arr.add(temp);
			String SKEY = "YOUR_KEY";
			//使用UTF-8编码格式
			Charset CHARSET = Charset.forName("UTF-8");
			//调用加密方法进行加密
			String datas=DesUtil.encrypt(arr.toJSONString(),CHARSET,SKEY);
			MultipartEntity reqEntity2 = new MultipartEntity();
			reqEntity2.addPart("datas", getStringBody(datas));
			reqEntity2.addPart("companyname", getStringBody(companyname));
			String rev = HttpRequestIncludeFileUtil2.HttpSubmit(MyApplicationContextUtil.nldateUploadUrl1, reqEntity2);
			Log4jMLog.info("删除车辆："+carName+"结果:"+rev);
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// Sits outside the try, so the delete is posted even when the lookup or the notice failed.
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("vehicel.id", getStringBody(vehicelId+""));
		return  HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_del.action?tableName=vehicle",reqEntity);
	}

	@Override
	public String login(LoginUserForm user) {
		MultipartEntity reqEntity = new MultipartEntity();
		if(user.getPt()!=0){
			reqEntity.addPart("pt", getStringBody(user.getPt()+""));
		}
		if(user.getServerId()==1){
			reqEntity.addPart("l_x", getStringBody("0"));
		}
		reqEntity.addPart("puser.userName", getStringBody(user.getUserName()));
		reqEntity.addPart("puser.userPwd",getStringBody(user.getUserPassword().trim()));
		reqEntity.addPart("puser.serverId", getStringBody(user.getServerId()+""));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/zdyloginAction_autologin.action", reqEntity);
	}

	@Override
	public String queryClient(ClientForm form) {
		MultipartEntity reqEntity = new MultipartEntity();
		if(form!=null){
			reqEntity.addPart("pager.offset", getStringBody(form.getPageOffset()+""));
			reqEntity.addPart("pageSize", getStringBody(form.getPageSize()+""));
			reqEntity.addPart("pro", getStringBody("compyname"));
			reqEntity.addPart("pva", getStringBody(form.getQueryValue()));
		}
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_find.action?tableName=client", reqEntity);
	}

	@Override
	public String queryGroup(GroupForm form) {
		MultipartEntity reqEntity = new MultipartEntity();
		if(form!=null){
			reqEntity.addPart("pager.offset", getStringBody(form.getPageOffset()+""));
			reqEntity.addPart("pageSize", getStringBody(form.getPageSize()+""));
			reqEntity.addPart("group.groupName", getStringBody(form.getGroupName()));
		}
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_find.action?tableName=group", reqEntity);
	} 

	@Override
	public String queryUser(UserForm form) {
		MultipartEntity reqEntity = new MultipartEntity();
		if(form!=null){
			reqEntity.addPart("pager.offset", getStringBody(form.getPageOffset()+""));
			reqEntity.addPart("pageSize", getStringBody(form.getPageSize()+""));
			reqEntity.addPart("user.userName", getStringBody(form.getUserName()));
		}
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_find.action?tableName=user", reqEntity);
	}

	@Override
	public String queryVehicel(VehicleForm form) {
		MultipartEntity reqEntity = new MultipartEntity();
		if(form!=null){
			reqEntity.addPart("pager.offset", getStringBody(form.getPageOffset()+""));
			reqEntity.addPart("pageSize", getStringBody(form.getPageSize()+""));
			reqEntity.addPart("vehicle.carName", getStringBody(form.getCarName()));
			reqEntity.addPart("vehicle.gprs", getStringBody(form.getGprs()));
			reqEntity.addPart("vehicle.sim", getStringBody(form.getSim()));
			reqEntity.addPart("ot", getStringBody(form.getOt()+""));
			reqEntity.addPart("datatype", getStringBody("1"));
		}
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_find.action?tableName=vehicle", reqEntity);
	}

	@Override
	public String updateClient(ClientForm client) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("client.id", getStringBody(client.getId()+""));
		reqEntity.addPart("client.compyname", getStringBody(client.getCompanyName()));
		reqEntity.addPart("client.phone", getStringBody(client.getPhone()));
		reqEntity.addPart("client.officeaddrs", getStringBody(client.getOfficeaddres()));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_update.action?tableName=client", reqEntity);
	}

	@Override
	public String updateGroup(GroupForm group) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("group.id", getStringBody(group.getId()+""));
		reqEntity.addPart("group.groupName", getStringBody(group.getGroupName()));
		reqEntity.addPart("group.userCount", getStringBody(group.getUserCount()+""));
		reqEntity.addPart("group.vhcCount", getStringBody(group.getVhcCount()+""));
		reqEntity.addPart("group.seeNext", getStringBody(group.getSeeNext()+""));
		reqEntity.addPart("userId", getStringBody(group.getUserId()+""));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_update.action?tableName=group", reqEntity);
	}

	@Override
	public String updateUser(UserForm user) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("u.id", getStringBody(user.getId()+""));
		reqEntity.addPart("u.clientID", getStringBody(user.getClientId()+""));
		reqEntity.addPart("u.groupCount", getStringBody(user.getGroupCount()+""));
		reqEntity.addPart("u.userCount", getStringBody(user.getJiekouCount()+""));
		reqEntity.addPart("u.userName", getStringBody(user.getUserName()));
		reqEntity.addPart("u.userType", getStringBody(user.getUserType()+""));
		reqEntity.addPart("u.vhcCount", getStringBody(user.getVhcCount()+""));
		reqEntity.addPart("u.overduetime", getStringBody(user.getOverTime()));
		
		String[] groupId = new String[]{};
		if(user.getGroupArrId()!=null && user.getGroupArrId().trim().length()!=0){
			groupId=user.getGroupArrId().split(",");
		}
		for(int i=0;i<groupId.length;i++){
			reqEntity.addPart("u.groupArr", getStringBody(groupId[i]));
		}
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_update.action?tableName=user", reqEntity);
	}

	@Override
	public String updateVehicleInfo(VehicleForm form) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("vehicel.id", getStringBody(form.getId()+""));
		reqEntity.addPart("vehicel.carName", getStringBody(form.getCarName()));
		reqEntity.addPart("vehicel.sim", getStringBody(form.getSim()+""));
		reqEntity.addPart("vehicel.gprs", getStringBody(form.getGprs()+""));
		reqEntity.addPart("vehicel.number", getStringBody(form.getNumber()+""));
		reqEntity.addPart("vehicel.vedio", getStringBody(form.getVoice()+""));
		reqEntity.addPart("vehicel.remark", getStringBody(form.getRemark()+""));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_update.action?tableName=ptjky", reqEntity);
	}
	
	@Override
	public String resetCarPass(Integer vhcid) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("tableName", getStringBody("resetvhcpass"));
		reqEntity.addPart("vehicel.id",getStringBody(vhcid+""));
		reqEntity.addPart("vehicel.loginpass", getStringBody("000000"));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_update.action?tableName=resetvhcpass", reqEntity);
	}
	
	@Override
	public String updateVehicleBasicInfo(VehicleForm vehicle) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("vehicel.id", getStringBody(vehicle.getId()+""));
		reqEntity.addPart("vehicel.carName", getStringBody(vehicle.getCarName()));
		reqEntity.addPart("vehicel.clientID", getStringBody(vehicle.getClientID()+""));
		reqEntity.addPart("vehicel.colorId", getStringBody(vehicle.getColorId()+""));
		reqEntity.addPart("vehicel.gprs", getStringBody(vehicle.getGprs()+""));
		reqEntity.addPart("vehicel.sim", getStringBody(vehicle.getSim()));
		reqEntity.addPart("vehicel.mobileId", getStringBody(vehicle.getMobileId()+""));
		reqEntity.addPart("vehicel.vehicleTypeId", getStringBody(vehicle.getVehicleTypeId()+""));
		reqEntity.addPart("vehicleLast.forwardType", getStringBody(vehicle.getForwardType()));
		reqEntity.addPart("icon", getStringBody(vehicle.getImgSrc()));
		// Must run before the goupListPage parts are built, because it appends ids to the form's
		// group list and so changes the caller's form. It splits that list, so goupListPage must
		// not be null at this point.
		fillVhcGroup(vehicle);
		if(vehicle.getGoupListPage()!=null && vehicle.getGoupListPage().trim().length()!=0){
			String[] goupListPageArr = vehicle.getGoupListPage().split(",");
			for(String id:goupListPageArr){
				reqEntity.addPart("goupListPage", getStringBody(id));
			}
		}else{
			reqEntity.addPart("goupListPage", getStringBody("0"));
		}
		// Empty ids from the split, such as the middle of "2,,5", are skipped. A null or blank
		// list is sent as one "0" part.
		if(vehicle.getCheckboxGroupListPage()!=null && vehicle.getCheckboxGroupListPage().trim().length()!=0){
			String[] checkboxGoupListPage = vehicle.getCheckboxGroupListPage().split(",");
			for(String id:checkboxGoupListPage){
				if(id==null || "".equals(id)){
					continue;
				}
				reqEntity.addPart("__checkbox_goupListPage", getStringBody(id));
			}
		}else{
			reqEntity.addPart("__checkbox_goupListPage", getStringBody("0"));
		}
		
		// Here every array entry is sent as it is, empty strings included. A null array adds no
		// parts.
		if(vehicle.getWso()!=null){
			for(int i=0;i<vehicle.getWso().length;i++){
				reqEntity.addPart("perListPage", getStringBody(vehicle.getWso()[i]));
			}
		}
		if(vehicle.getWst()!=null){
			for(int i=0;i<vehicle.getWst().length;i++){
				reqEntity.addPart("perListPage2", getStringBody(vehicle.getWst()[i]));
			}
		}
		if(vehicle.getBjo()!=null){
			for(int i=0;i<vehicle.getBjo().length;i++){
				reqEntity.addPart("policeListPage", getStringBody(vehicle.getBjo()[i]));
			}
		}
		if(vehicle.getBjt()!=null){
			for(int i=0;i<vehicle.getBjt().length;i++){
				reqEntity.addPart("policeListPage2", getStringBody(vehicle.getBjt()[i]));
			}
		}
		// Same encrypted side upload as in addVehicel, with del false and failures caught. Its
		// result is logged as an update.
		try {
			if(MyApplicationContextUtil.nldateUpload){
			JSONArray arr = new JSONArray();
			JSONObject temp=new JSONObject();
			temp.put("cphm", vehicle.getCarName());
			temp.put("status", true);
			temp.put("pointX", "34.22892");
			temp.put("pointY", "108.900472");
			temp.put("mc", vehicle.getVehicleTypeName());
			temp.put("del",false);
			arr.add(temp);
			String SKEY = "YOUR_KEY";
			//使用UTF-8编码格式
			Charset CHARSET = Charset.forName("UTF-8");
			//调用加密方法进行加密
			String datas=DesUtil.encrypt(arr.toJSONString(),CHARSET,SKEY);
			MultipartEntity reqEntity2 = new MultipartEntity();
			reqEntity2.addPart("datas", getStringBody(datas));
			reqEntity2.addPart("companyname", getStringBody(vehicle.getClientName()));
			String rev = HttpRequestIncludeFileUtil2.HttpSubmit(MyApplicationContextUtil.nldateUploadUrl1, reqEntity2);
			Log4jMLog.info("修改车辆："+vehicle.getCarName()+"结果:"+rev);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The returned reply is the one from the main update, not from the side upload.
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_update.action?tableName=vehicle", reqEntity);
	}
	
	/**
	 * Keeps group memberships the listed groups do not cover. For each old group id that is
	 * neither in the group-query result nor in the new list, it appends ",id" to goupListPage.
	 * Example: new list "1,2", old groups [2,7], listed groups [1,2] gives "1,2,7". An empty new
	 * list with old group 7 gives ",7", which later splits into an empty part and "7".
	 */
	private void fillVhcGroup(VehicleForm form) {
		String[] newGroupIdArr = form.getGoupListPage().split(",");
		// Each of these two lines makes its own HTTP request, so one basic update costs three
		// requests in all.
		String[] oldVhcGroupIdArr = getVhcGroupId(form.getId()+"");
		String[] visVhcGroupArr = getCurUserGroupId();
		// A null old-group array means nothing is appended. The listed-group array can also be
		// null and is passed on to ToolUtil.isIn as it is.
		if(oldVhcGroupIdArr!=null){
			for(String gId:oldVhcGroupIdArr){
				if(!ToolUtil.isIn(gId, visVhcGroupArr) && !ToolUtil.isIn(gId, newGroupIdArr)){
					form.setGoupListPage(form.getGoupListPage()+","+gId);
				}
			}
		}
	}
	
	/**
	 * Parses the vehiclegroup find reply with net.sf.json. It returns the data entries as strings
	 * only when flag is true and data is present, and null otherwise.
	 */
	private String[] getVhcGroupId(String vhcId) {
		String[] gidArr = null;
		net.sf.json.JSONObject json = net.sf.json.JSONObject.fromObject(getVechileGroup(vhcId));
		if(json.getBoolean("flag")){
			net.sf.json.JSONArray array = json.getJSONArray("data");
			if(array!=null){
				gidArr = new String[array.size()];
				for(int i=0;i<array.size();i++){
					// Each entry is cast to Integer, so a reply holding strings or objects instead
					// of plain integers throws ClassCastException.
					gidArr[i] = ((Integer)array.get(i)).toString();
				}
				return gidArr;
			}
		}
		return gidArr;
	}
	
	/**
	 * Turns the unfiltered group query into an array of group id strings, or null when flag is
	 * false, data is missing or the list is empty.
	 */
	private String[] getCurUserGroupId() {
		net.sf.json.JSONObject json = net.sf.json.JSONObject.fromObject(queryGroup(null));
		if(json.getBoolean("flag")){
			net.sf.json.JSONArray groupArr = json.getJSONArray("data");
			if(groupArr!=null){
				StringBuilder groupIdArr = new StringBuilder();
				for(int i=0;i<groupArr.size();i++){
					// Joins the ids with a trailing comma, so ids 4 and 9 give "4,9,". The
					// substring below trims it to "4,9", which splits into ["4","9"].
					groupIdArr.append(groupArr.getJSONObject(i).get("id")).append(",");
				}
				if(groupIdArr.length()>0){
					return groupIdArr.substring(0,groupIdArr.length()-1).split(",");
				}
				return null;
			}
		}
		return null;
	}

	@Override
	public String updateVehicleDetailedInfo(
			VehicleDetailedInfo vehicleDetailedInfo, UploadFileForm fileForm) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("vehicel.id", getStringBody(String.valueOf(vehicleDetailedInfo.getId())));
		reqEntity.addPart("vi.vehcode", getStringBody(vehicleDetailedInfo.getVehcode()));
		reqEntity.addPart("vi.vehBrand",getStringBody(vehicleDetailedInfo.getVehBrand()));
		reqEntity.addPart("vi.producer", getStringBody(vehicleDetailedInfo.getProducer()));
		reqEntity.addPart("vi.vehtype", getStringBody(vehicleDetailedInfo.getVehtype()));
		reqEntity.addPart("vi.opLicense",getStringBody(vehicleDetailedInfo.getOpLicense()));
		reqEntity.addPart("vi.techLevel", getStringBody(vehicleDetailedInfo.getTechLevel()));
		reqEntity.addPart("vi.techLevelvalid", getStringBody(vehicleDetailedInfo.getTechLevelvalid()));
		reqEntity.addPart("vi.vin", getStringBody(vehicleDetailedInfo.getVin()));
		reqEntity.addPart("vi.capacity",getStringBody(String.valueOf(vehicleDetailedInfo.getCapacity())));
		reqEntity.addPart("vi.hkOil", getStringBody(String.valueOf(vehicleDetailedInfo.getHkOil())));
		reqEntity.addPart("vi.vehLength", getStringBody(String.valueOf(vehicleDetailedInfo.getVehLength())));
		reqEntity.addPart("vi.vehiColor",getStringBody(vehicleDetailedInfo.getVehiColor()));
		reqEntity.addPart("vi.fuelType", getStringBody(vehicleDetailedInfo.getFuelType()));
		reqEntity.addPart("vi.engineCode", getStringBody(vehicleDetailedInfo.getEngineCode()));
		reqEntity.addPart("vi.chassisCode", getStringBody(vehicleDetailedInfo.getChassisCode()));
		reqEntity.addPart("vi.singleDistace", getStringBody(String.valueOf(vehicleDetailedInfo.getSingleDistace())));
		// getCargoType must be non-null here, because intValue is called on it directly.
		reqEntity.addPart("vi.cargoType", getStringBody(String.valueOf(vehicleDetailedInfo.getCargoType().intValue())));
		reqEntity.addPart("vi.appointTon", getStringBody(String.valueOf(vehicleDetailedInfo.getAppointTon())));
		reqEntity.addPart("vi.passspace", getStringBody(vehicleDetailedInfo.getPassspace()));
		reqEntity.addPart("vi.dayN", getStringBody(vehicleDetailedInfo.getDayN()));
		reqEntity.addPart("vi.vehCapacity", getStringBody(String.valueOf(vehicleDetailedInfo.getVehCapacity())));
		reqEntity.addPart("vi.companyname", getStringBody(vehicleDetailedInfo.getCompanyname()));
		reqEntity.addPart("vi.roadLicN", getStringBody(vehicleDetailedInfo.getRoadLicN()));
		reqEntity.addPart("vi.roadValid", getStringBody(vehicleDetailedInfo.getRoadValid()));
		reqEntity.addPart("vi.vehInsure", getStringBody(vehicleDetailedInfo.getVehInsure()));
		
		// The file part is added only when both the form and its file are present, so getFileBody
		// never receives a null form.
		if(fileForm!=null && fileForm.getUploadFile()!=null){
			reqEntity.addPart("uploadfile", getFileBody(fileForm));
		}
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_update.action?tableName=vehicleItemize",reqEntity);
	}


	/**
	 * Null and empty input both become an empty body, so every named part is always present in the
	 * request. For example null is sent as "", and "abc" as "abc".
	 */
	private StringBody getStringBody(String parm){
		return HttpRequestIncludeFileUtil.getStringBody((parm!=null && !"".equals(parm))?parm:"");
	}
	
	/**
	 * Expects a non-null form. Both callers check the form and its file before calling.
	 */
	private FileBody getFileBody(UploadFileForm parm){
		return HttpRequestIncludeFileUtil.getFileBody(parm.getUploadFile());
	}

	@Override
	public String updateDriverInfo(DriverInfo driver , UploadFileForm fileForm) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("vehicel.id", getStringBody(String.valueOf(driver.getId())));
		reqEntity.addPart("di.driverCode", getStringBody(driver.getDriverCode()));
		reqEntity.addPart("di.driverNum", getStringBody(driver.getDriverNum()));
		reqEntity.addPart("di.veh", getStringBody(driver.getVeh()));
		reqEntity.addPart("di.ggroup",getStringBody(driver.getGroup()));
		reqEntity.addPart("di.certifDate", getStringBody(driver.getCertifDate()));
		reqEntity.addPart("di.certifValid", getStringBody(driver.getCertifValid()));
		reqEntity.addPart("di.certifValidEnd", getStringBody(driver.getCertifValidEnd()));
		reqEntity.addPart("di.YDriverNum", getStringBody(driver.getYDriverNum()));
		reqEntity.addPart("di.YDriveType",getStringBody(driver.getYDriveType()));
		reqEntity.addPart("di.titleLetter", getStringBody(driver.getTitleLetter()));
		reqEntity.addPart("di.qualif", getStringBody(driver.getQualif()));
		reqEntity.addPart("di.name", getStringBody(driver.getName()));
		reqEntity.addPart("di.birthday", getStringBody(driver.getBirthday()));
		reqEntity.addPart("di.sex",getStringBody(driver.getSex()));
		reqEntity.addPart("di.idCard", getStringBody(driver.getIdCard()));
		reqEntity.addPart("di.telhpone", getStringBody(driver.getTelhpone()));
		reqEntity.addPart("di.remark", getStringBody(driver.getRemark()));
		
		if(fileForm!=null && fileForm.getUploadFile()!=null){
			reqEntity.addPart("jsyuploadfile", getFileBody(fileForm));
		}
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_update.action?tableName=driveritemize", reqEntity);
	}

	@Override
	public String updatePassWord(UserForm user) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("puser.userPwd", getStringBody(user.getUserPassword()+""));
		reqEntity.addPart("newPwd1", getStringBody(user.getNewPassword()));
		reqEntity.addPart("newPwd2", getStringBody(user.getReNewPassword()+""));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/zdyloginAction_editPassword.action", reqEntity);
	}

	@Override
	public String loginlimti(LoginUserForm user) {
		MultipartEntity reqEntity = new MultipartEntity();
		if(user.getPt()!=0){
			reqEntity.addPart("pt", getStringBody(user.getPt()+""));
		}
		reqEntity.addPart("puser.userName", getStringBody(user.getUserName()));
		reqEntity.addPart("puser.userPwd",getStringBody(user.getUserPassword().trim()));
		reqEntity.addPart("puser.serverId", getStringBody(user.getServerId()+""));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/reports_to_synth/zdyloginAction_autologin.action", reqEntity);
	}

	@Override
	public String getDictionary() {
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_zidian.action", null);
	}

	@Override
	public String getVechileGroup(String id) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("vehiclegroup.vehicleId", getStringBody(id!=null?id:""));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_find.action?tableName=vehiclegroup", reqEntity);
	}

	@Override
	public String getUserGroup(String id) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("usergroup.userId", getStringBody(id!=null?id:""));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_find.action?tableName=usergroup", reqEntity);
	}

	@Override
	public String addUserIncludeGroup(UserIncludeGroupForm userGroup) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("userID", getStringBody(userGroup.getUserId()!=0?(userGroup.getUserId()+""):""));
		String[] groupId = userGroup.getGroupArr().split(",");
		for(String id : groupId){
			reqEntity.addPart("u.groupArr", getStringBody(id));
		}
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/yhglAction_addgroup.action", reqEntity);
	}

	@Override
	public String updatePersonPassWord(UserForm user) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("puser.userPwd", getStringBody(user.getUserPassword()+""));
		reqEntity.addPart("newPwd1", getStringBody(user.getNewPassword()));
		reqEntity.addPart("newPwd2", getStringBody(user.getReNewPassword()+""));
		reqEntity.addPart("puser.usernName", getStringBody(user.getUserName()+""));
		reqEntity.addPart("puser.id", getStringBody(user.getId()+""));
		reqEntity.addPart("puser.serverId", getStringBody(user.getServerId()+""));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_perEditPassword.action", reqEntity);
	}

	@Override
	public String getvehicleSW_BJ(String vhicleId) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("vhcids", getStringBody(vhicleId));
		reqEntity.addPart("tableName", getStringBody("vehiclelast"));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_find.action", reqEntity);
	}

	@Override
	public String getModelPremiss() {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("sid", getStringBody(GPSUtil.getLoginUser().getServerId()+""));
		reqEntity.addPart("gnbz",getStringBody("4"));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/home/homeAction_kzgn.action", reqEntity);
	}

	@Override
	public String getFunAut() {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("id", getStringBody(GPSUtil.getLoginUser().getId()+""));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/publicAction_gnqxall.action", reqEntity);
	}

	@Override
	public Object getUserCode(int userId) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("id", getStringBody(userId+""));
		reqEntity.addPart("t", getStringBody("1"));
		return HttpRequestIncludeFileUtil.getFile("/synthReports/mobile_to_synth/barAction_ewm.action",reqEntity);
	}

	@Override
	public Object getVehcileCode(int vehicleId) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("id", getStringBody(vehicleId+""));
		reqEntity.addPart("t", getStringBody("2"));
		return HttpRequestIncludeFileUtil.getFile("/synthReports/mobile_to_synth/barAction_ewm.action",reqEntity);
	}

	@Override
	public String resetUserPwd(int userId) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("u.id", getStringBody(userId+""));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports//mobile_to_synth/yhglAction_pwdinit.action", reqEntity);
	}

	@Override
	public String updateCarOwner(CarOwner carOwner) {
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("tableName", getStringBody("driver"));
		reqEntity.addPart("vehicel.id", getStringBody(String.valueOf(carOwner.getId())));
		reqEntity.addPart("driver.name", getStringBody(carOwner.getName()));
		reqEntity.addPart("driver.mobile", getStringBody(carOwner.getPhone()));
		reqEntity.addPart("driver.seatNO", getStringBody(carOwner.getMobile()));
		reqEntity.addPart("driver.email", getStringBody(carOwner.getEmail()));
		reqEntity.addPart("driver.card", getStringBody(carOwner.getIdCard()));
		reqEntity.addPart("driver.sex", getStringBody(String.valueOf(carOwner.getSex())));
		return HttpRequestIncludeFileUtil.HttpSubmit("/synthReports/mobile_to_synth/mobileTosynthAction_update.action",reqEntity);
	}

}
