/*
 * Implements the IToolDaoBean operations as remote calls. Each method turns a form object or an id
 * into an array of NameValuePair form fields, passes them with an action path to
 * HttpRequestUtil.execute, and gives the returned JSON string to ParseJSONUtil.getResultBean with
 * a result class and a parse type. The class holds no fields, so methods share no state and can be
 * called in any order. Data always moves the same way: form or id, then parameters, then reply
 * text, then a Result.
 */
package cn.lantaria.interfacemanager.dao.impl;

import cn.lantaria.interfacemanager.bean.ClientForm;
import cn.lantaria.interfacemanager.bean.GroupForm;
import cn.lantaria.interfacemanager.bean.LoginUserForm;
import cn.lantaria.interfacemanager.bean.UserForm;
import cn.lantaria.interfacemanager.bean.VehicleForm;
import cn.lantaria.interfacemanager.bean.result.AUQResutl;
import cn.lantaria.interfacemanager.bean.result.ClientQueryResult;
import cn.lantaria.interfacemanager.bean.result.GroupQueryResult;
import cn.lantaria.interfacemanager.bean.result.LoginLimitResult;
import cn.lantaria.interfacemanager.bean.result.LoginResult;
import cn.lantaria.interfacemanager.bean.result.Result;
import cn.lantaria.interfacemanager.bean.result.UserQueryResult;
import cn.lantaria.interfacemanager.bean.result.VehicelQueryResult;
import cn.lantaria.interfacemanager.dao.IToolDaoBean;
import cn.lantaria.interfacemanager.util.HttpRequestUtil;
import cn.lantaria.interfacemanager.util.ParseJSONUtil;

import org.apache.commons.httpclient.NameValuePair;

/**
 * ToolDao接口实现类，把Dao接口中的方法实现
 */
public class ToolDaoImplBeanImpl implements IToolDaoBean {


	public Result addClient(ClientForm client) {
		// 设置URL参数
		NameValuePair[] parms = { new NameValuePair("client.compyname", client.getCompanyName()),
				new NameValuePair("client.phone", client.getPhone()),
				new NameValuePair("client.officeaddrs", client.getOfficeaddres()) };

		// Every add, update and delete here posts to the same mobileTosynthAction family. The
		// tableName in the query string picks the record type, and the reply is parsed as
		// AUQResutl with type ADD_DEL_UPDATE.
		return ParseJSONUtil.getResultBean(
				HttpRequestUtil.execute("/mobile_to_synth/mobileTosynthAction_add.action?tableName=client", parms),
				AUQResutl.class, ParseJSONUtil.ADD_DEL_UPDATE);
	}


	/**
	 * Numeric form values are turned into text by concatenating them with an empty string. For
	 * example, a userCount of 5 is sent as "5". The userId field is sent without the group prefix,
	 * unlike the other three fields.
	 */
	public Result addGroup(GroupForm group) {
		// 设置URL参数
		NameValuePair[] parms = { new NameValuePair("group.groupName", group.getGroupName()),
				new NameValuePair("group.userCount", "" + group.getUserCount()),
				new NameValuePair("group.vhcCount", "" + group.getVhcCount()),
				new NameValuePair("userId", "" + group.getUserId()) };
		return ParseJSONUtil.getResultBean(
				HttpRequestUtil.execute("/mobile_to_synth/mobileTosynthAction_add.action?tableName=group", parms),
				AUQResutl.class, ParseJSONUtil.ADD_DEL_UPDATE);
	}


	/**
	 * Sends nine u.* fields. u.rePwd takes getUserPassword and u.userPwd takes getRePassWord,
	 * exactly as written. The numeric values and the group array id are turned into strings
	 * through "" + value.
	 */
	public Result addUser(UserForm user) {
		// 设置URL参数
		NameValuePair[] parms = { new NameValuePair("u.clientID", "" + user.getClientId()),
				new NameValuePair("u.groupCount", "" + user.getGroupCount()),
				new NameValuePair("u.rePwd", user.getUserPassword()),
				new NameValuePair("u.userCount", "" + user.getJiekouCount()),
				new NameValuePair("u.userName", user.getUserName()), new NameValuePair("u.userPwd", user.getRePassWord()),
				new NameValuePair("u.userType", "" + user.getUserType()),
				new NameValuePair("u.vhcCount", "" + user.getVhcCount()),
				new NameValuePair("u.groupArr", "" + user.getGroupArrId()) };

		return ParseJSONUtil.getResultBean(
				HttpRequestUtil.execute("/mobile_to_synth/mobileTosynthAction_add.action?tableName=user", parms),
				AUQResutl.class, ParseJSONUtil.ADD_DEL_UPDATE);
	}


	/**
	 * Sends the vehicle fields plus a goupListPage value that has no vehicel prefix. Unlike
	 * updateVehicel, it sends no colorId.
	 */
	public Result addVehicel(VehicleForm vehicel) {
		// 设置URL参数
		NameValuePair[] parms = { new NameValuePair("vehicel.carName", vehicel.getCarName()),
				new NameValuePair("vehicel.clientID", "" + vehicel.getClientID()),
				new NameValuePair("vehicel.gprs", "" + vehicel.getGprs()),
				new NameValuePair("vehicel.sim", vehicel.getSim()),
				new NameValuePair("vehicel.mobileId", "" + vehicel.getMobileId()),
				new NameValuePair("vehicel.vehicleTypeId", "" + vehicel.getVehicleTypeId()),
				new NameValuePair("goupListPage", "" + vehicel.getGoupListPage()) };
		return ParseJSONUtil.getResultBean(
				HttpRequestUtil.execute("/mobile_to_synth/mobileTosynthAction_add.action?tableName=vehicle", parms),
				AUQResutl.class, ParseJSONUtil.ADD_DEL_UPDATE);
	}


	/**
	 * Delete calls send only the record id, as client.id. The id is a primitive int, so it is
	 * never null; 42 is sent as "42".
	 */
	public Result deleteClient(int clientId) {
		// 设置URL参数
		NameValuePair[] parms = { new NameValuePair("client.id", "" + clientId) };
		return ParseJSONUtil.getResultBean(
				HttpRequestUtil.execute("/mobile_to_synth/mobileTosynthAction_del.action?tableName=client", parms),
				AUQResutl.class, ParseJSONUtil.ADD_DEL_UPDATE);
	}


	public Result deleteGroup(int groupId) {
		// 设置URL参数
		NameValuePair[] parms = { new NameValuePair("group.id", "" + groupId) };
		return ParseJSONUtil.getResultBean(
				HttpRequestUtil.execute("/mobile_to_synth/mobileTosynthAction_del.action?tableName=group", parms),
				AUQResutl.class, ParseJSONUtil.ADD_DEL_UPDATE);
	}


	/**
	 * The user id goes under the u prefix, the same prefix that addUser and updateUser use.
	 */
	public Result deleteUser(int userId) {
		// 设置URL参数
		NameValuePair[] parms = { new NameValuePair("u.id", "" + userId) };
		return ParseJSONUtil.getResultBean(
				HttpRequestUtil.execute("/mobile_to_synth/mobileTosynthAction_del.action?tableName=user", parms),
				AUQResutl.class, ParseJSONUtil.ADD_DEL_UPDATE);
	}


	/**
	 * The vehicle id is posted under vehicel.id, while the tableName in the path is spelled
	 * vehicle.
	 */
	public Result deleteVehicel(int vehicelId) {
		// 设置URL参数
		NameValuePair[] parms = { new NameValuePair("vehicel.id", "" + vehicelId) };
		return ParseJSONUtil.getResultBean(
				HttpRequestUtil.execute("/mobile_to_synth/mobileTosynthAction_del.action?tableName=vehicle", parms),
				AUQResutl.class, ParseJSONUtil.ADD_DEL_UPDATE);
	}


	/**
	 * Posts the user name, password and server id to the mobile_to_synth autologin action and
	 * parses the reply as a LoginResult. Its type is LOGIN, where add, update and
	 * delete pass ADD_DEL_UPDATE and the queries Query.
	 */
	public Result login(LoginUserForm loginUserForm) {
		// 登录
		NameValuePair[] parms = null;
		// A pt of 0 means no pt field is sent. Any other value makes the array one slot longer, so
		// pt can sit at index 3.
		if (loginUserForm.getPt() != 0) {
			// Index 3 is filled before indexes 0 to 2. This order is fine, because both branches
			// leave the first three slots for the shared assignments below. For example, pt 2
			// gives userName, userPwd, serverId and then pt = "2".
			parms = new NameValuePair[4];
			parms[3] = new NameValuePair("pt", "" + loginUserForm.getPt());
		} else {
			// With three slots there is no index 3. The fields below always fill slots 0 to 2, so
			// no slot is left null in either branch.
			parms = new NameValuePair[3];
		}
		parms[0] = new NameValuePair("puser.userName", loginUserForm.getUserName());
		parms[1] = new NameValuePair("puser.userPwd", loginUserForm.getUserPassword());
		parms[2] = new NameValuePair("puser.serverId", "" + loginUserForm.getServerId());
		// The raw reply is printed to standard output before it is parsed.
		String loginJsonStr = HttpRequestUtil.execute("/mobile_to_synth/zdyloginAction_autologin.action", parms);
        System.out.println(loginJsonStr);
		return ParseJSONUtil.getResultBean(loginJsonStr, LoginResult.class, ParseJSONUtil.LOGIN);
	}

	/**
	 * Builds the same three or four login fields as login. It posts them to the reports_to_synth
	 * autologin action instead, and parses the reply as LoginLimitResult under the LOGIN type.
	 */
	public Result loginlimti(LoginUserForm loginUserForm) {
		// 登录
		NameValuePair[] parms = null;
		if (loginUserForm.getPt() != 0) {
			parms = new NameValuePair[4];
			parms[3] = new NameValuePair("pt", "" + loginUserForm.getPt());
		} else {
			parms = new NameValuePair[3];
		}
		parms[0] = new NameValuePair("puser.userName", loginUserForm.getUserName());
		parms[1] = new NameValuePair("puser.userPwd", loginUserForm.getUserPassword());
		parms[2] = new NameValuePair("puser.serverId", "" + loginUserForm.getServerId());
		String loginJsonStr = HttpRequestUtil.execute("/reports_to_synth/zdyloginAction_autologin.action", parms);
		return ParseJSONUtil.getResultBean(loginJsonStr, LoginLimitResult.class, ParseJSONUtil.LOGIN);
	}


	/**
	 * Query methods send no form fields and pass null as the parameter array. The reply is parsed
	 * as a list result class with the Query type.
	 */
	public Result queryClient() {
		return ParseJSONUtil.getResultBean(
				HttpRequestUtil.execute("/mobile_to_synth/mobileTosynthAction_find.action?tableName=client", null),
				ClientQueryResult.class, ParseJSONUtil.Query);
	}


	/**
	 * Reads all groups through the find action. Its result type is GroupQueryResult.
	 */
	public Result queryGroup() {
		return ParseJSONUtil.getResultBean(
				HttpRequestUtil.execute("/mobile_to_synth/mobileTosynthAction_find.action?tableName=group", null),
				GroupQueryResult.class, ParseJSONUtil.Query);
	}


	/**
	 * Fetches the user list. The reply is parsed into UserQueryResult.
	 */
	public Result queryUser() {
		return ParseJSONUtil.getResultBean(
				HttpRequestUtil.execute("/mobile_to_synth/mobileTosynthAction_find.action?tableName=user", null),
				UserQueryResult.class, ParseJSONUtil.Query);
	}


	/**
	 * Reads vehicles through tableName=vehicle. The result class is spelled VehicelQueryResult,
	 * which is the name to use when changing this call.
	 */
	public Result queryVehicel() {
		return ParseJSONUtil.getResultBean(
				HttpRequestUtil.execute("/mobile_to_synth/mobileTosynthAction_find.action?tableName=vehicle", null),
				VehicelQueryResult.class, ParseJSONUtil.Query);
	}


	/**
	 * Sends the same fields as addClient, with client.id first. The server uses the id to find the
	 * row to change.
	 */
	public Result updateClient(ClientForm client) {
		// 设置URL参数
		NameValuePair[] parms = { new NameValuePair("client.id", "" + client.getId()),
				new NameValuePair("client.compyname", client.getCompanyName()),
				new NameValuePair("client.phone", client.getPhone()),
				new NameValuePair("client.officeaddrs", client.getOfficeaddres()) };

		return ParseJSONUtil.getResultBean(HttpRequestUtil
				.execute("/mobile_to_synth/mobileTosynthAction_update.action?tableName=client", parms), AUQResutl.class,
				ParseJSONUtil.ADD_DEL_UPDATE);
	}


	/**
	 * Mirrors addGroup's parameters, with group.id added at the front.
	 */
	public Result updateGroup(GroupForm group) {
		// 设置URL参数
		NameValuePair[] parms = { new NameValuePair("group.id", "" + group.getId()),
				new NameValuePair("group.groupName", group.getGroupName()),
				new NameValuePair("group.userCount", "" + group.getUserCount()),
				new NameValuePair("group.vhcCount", "" + group.getVhcCount()),
				new NameValuePair("userId", "" + group.getUserId()) };
		return ParseJSONUtil.getResultBean(
				HttpRequestUtil.execute("/mobile_to_synth/mobileTosynthAction_update.action?tableName=group", parms),
				AUQResutl.class, ParseJSONUtil.ADD_DEL_UPDATE);
	}

	/**
	 * 修改密码
	 * */
	@Override
	public Result updatePassWord(UserForm user){
		// The old password and the repeat of the new password go through "" +, so a null value is
		// sent as the text "null". newPwd1 is passed as returned. No user id is sent; only these
		// three password fields go to the editPassword action.
		NameValuePair[] parms ={
				new NameValuePair("puser.userPwd", ""+user.getUserPassword()),
				new NameValuePair("newPwd1", user.getNewPassword()),
				new NameValuePair("newPwd2", ""+user.getReNewPassword())
		};
		return ParseJSONUtil.getResultBean(
				HttpRequestUtil.execute("/mobile_to_synth/zdyloginAction_editPassword.action", parms),
				AUQResutl.class, ParseJSONUtil.ADD_DEL_UPDATE);
	}

	/**
	 * Uses the same nine u.* fields as addUser, with u.id first. Keep the two parameter lists in
	 * step when a field is added.
	 */
	public Result updateUser(UserForm user) {
		// 设置URL参数
		NameValuePair[] parms = { new NameValuePair("u.id", "" + user.getId()),
				new NameValuePair("u.clientID", "" + user.getClientId()),
				new NameValuePair("u.groupCount", "" + user.getGroupCount()),
				new NameValuePair("u.rePwd", user.getUserPassword()),
				new NameValuePair("u.userCount", "" + user.getJiekouCount()),
				new NameValuePair("u.userName", user.getUserName()), new NameValuePair("u.userPwd", user.getRePassWord()),
				new NameValuePair("u.userType", "" + user.getUserType()),
				new NameValuePair("u.vhcCount", "" + user.getVhcCount()),
				new NameValuePair("u.groupArr", "" + user.getGroupArrId()) };

		return ParseJSONUtil.getResultBean(
				HttpRequestUtil.execute("/mobile_to_synth/mobileTosynthAction_update.action?tableName=user", parms),
				AUQResutl.class, ParseJSONUtil.ADD_DEL_UPDATE);
	}


	/**
	 * Sends the addVehicel fields plus vehicel.id and vehicel.colorId. A colour can therefore be
	 * changed here, but it is not set when a vehicle is added.
	 */
	public Result updateVehicel(VehicleForm vehicel) {
		// 设置URL参数
		NameValuePair[] parms = { new NameValuePair("vehicel.id", "" + vehicel.getId()),
				new NameValuePair("vehicel.carName", vehicel.getCarName()),
				new NameValuePair("vehicel.clientID", "" + vehicel.getClientID()),
				new NameValuePair("vehicel.colorId", "" + vehicel.getColorId()),
				new NameValuePair("vehicel.gprs", "" + vehicel.getGprs()),
				new NameValuePair("vehicel.sim", vehicel.getSim()),
				new NameValuePair("vehicel.mobileId", "" + vehicel.getMobileId()),
				new NameValuePair("vehicel.vehicleTypeId", "" + vehicel.getVehicleTypeId()),
				new NameValuePair("goupListPage", "" + vehicel.getGoupListPage()) };
		// The reply is parsed as an ADD_DEL_UPDATE result, like every other write call in this
		// class.
		return ParseJSONUtil.getResultBean(
				HttpRequestUtil.execute("/mobile_to_synth/mobileTosynthAction_update.action?tableName=vehicle", parms),
				AUQResutl.class, ParseJSONUtil.ADD_DEL_UPDATE);
	}

}
