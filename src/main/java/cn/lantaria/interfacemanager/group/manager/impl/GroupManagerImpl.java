/*
 * Runs each group operation through the tool DAO under a login guard. When ValidateLogin reports a
 * live login, the DAO call runs first and isLogin checks its reply. A failed check triggers
 * ValidateLogin.login and one retry. With no live login, it logs in before calling the DAO. A
 * failed login yields a fixed JSON failure object built from localized text, and all four methods
 * follow this same shape.
 */
package cn.lantaria.interfacemanager.group.manager.impl;

import cn.lantaria.interfacemanager.bean.GroupForm;
import cn.lantaria.interfacemanager.dao.IToolDao;
import cn.lantaria.interfacemanager.group.manager.IGroupManager;
import cn.lantaria.interfacemanager.util.ValidateLogin;
import cn.lantaria.mygpsonline.util.InternationalizationUtil;

import javax.annotation.Resource;

public class GroupManagerImpl implements IGroupManager {
	@Resource
	IToolDao managerDao;

	@Override
	public String add(GroupForm group) {
		boolean isLogin;
		// The null check means addGroup never receives null. query has no such step.
		if (group == null) {
			group = new GroupForm();
		}
		String data = "";
		if (ValidateLogin.getLoginStatus()) {
			data=managerDao.addGroup(group); 
			// isLogin judges the DAO reply itself, so an expired login is found only after the
			// first call has run. The retry below runs once, and its reply is returned without
			// another check.
			isLogin = ValidateLogin.isLogin(managerDao,data);
			if (isLogin==false) {// 登录失效
				if (ValidateLogin.login(managerDao)) {// 重连成功
					data=managerDao.addGroup(group);// 重新执行原来的操作
				} else {// 重连失败
					// The failure reply is {"flag":false,"msg":...,"data":""}, with msg set to the
					// localized text for the key mygpsonline.msg.ljyc.
					data = new StringBuilder()
							.append("{\"flag\":false,\"msg\":\"")
							.append(InternationalizationUtil
									.getText("mygpsonline.msg.ljyc"))
							.append("\",\"data\":\"\"}").toString();
				}
			}
		} else {
			// No live login is recorded, so log in first instead of calling the DAO and checking
			// the reply.
			if (ValidateLogin.login(managerDao)) {
				data = managerDao.addGroup(group);// 执行原来的操作
			} else {
				data = new StringBuilder()
						.append("{\"flag\":false,\"msg\":\"")
						.append(InternationalizationUtil
								.getText("mygpsonline.msg.ljyc"))
						.append("\",\"data\":\"\"}").toString();
			}
		}
		return data;
	}

	@Override
	public String delete(int groupId) {
		String data = "";
		boolean isLogin;
		if (ValidateLogin.getLoginStatus()) {
			data=managerDao.deleteGroup(groupId);
			isLogin = ValidateLogin.isLogin(managerDao,data);
			if (isLogin==false) {// 登录失效
				if (ValidateLogin.login(managerDao)) {// 重连成功
					data=managerDao.deleteGroup(groupId);// 重新执行原来的操作
				} else {// 重连失败
					data = new StringBuilder()
							.append("{\"flag\":false,\"msg\":\"")
							.append(InternationalizationUtil
									.getText("mygpsonline.msg.ljyc"))
							.append("\",\"data\":\"\"}").toString();
				}
			}
		} else {
			if (ValidateLogin.login(managerDao)) {
				data = managerDao.deleteGroup(groupId);// 执行原来的操作
			} else {
				data = new StringBuilder()
						.append("{\"flag\":false,\"msg\":\"")
						.append(InternationalizationUtil
								.getText("mygpsonline.msg.ljyc"))
						.append("\",\"data\":\"\"}").toString();
			}
		}
		return data;
	}

	@Override
	public String query(GroupForm form) {
		String data="";
		boolean isLogin;
		if(ValidateLogin.getLoginStatus()){
			// form may be null here, since query does not substitute an empty GroupForm as add and
			// update do.
			data=managerDao.queryGroup(form);
			isLogin = ValidateLogin.isLogin(managerDao,data);
			if (isLogin==false) {// 登录失效
				if (ValidateLogin.login(managerDao)) {// 重连成功
					data=managerDao.queryGroup(form);// 重新执行原来的操作
				} else {// 重连失败
					data = new StringBuilder()
							.append("{\"flag\":false,\"msg\":\"")
							.append(InternationalizationUtil
									.getText("mygpsonline.msg.ljyc"))
							.append("\",\"data\":\"\"}").toString();
				}
			}
		}else{
			if (ValidateLogin.login(managerDao)) {
				data=managerDao.queryGroup(form);
			}else{
				data = new StringBuilder()
				.append("{\"flag\":false,\"msg\":\"")
				.append(InternationalizationUtil
						.getText("mygpsonline.msg.ljyc"))
				.append("\",\"data\":\"\"}").toString();
			}
		}
		return data;
	}

	@Override
	public String update(GroupForm group) {
		boolean isLogin;
		// Same guarded sequence as add, with updateGroup as the DAO call.
		if (group == null) {
			group = new GroupForm();
		}
		String data = "";
		if (ValidateLogin.getLoginStatus()) {
			data=managerDao.updateGroup(group);
			isLogin = ValidateLogin.isLogin(managerDao,data);
			if (isLogin==false) {// 登录失效
				if (ValidateLogin.login(managerDao)) {// 重连成功
					data=managerDao.updateGroup(group);// 重新执行原来的操作
				} else {// 重连失败
					data = new StringBuilder()
							.append("{\"flag\":false,\"msg\":\"")
							.append(InternationalizationUtil
									.getText("mygpsonline.msg.ljyc"))
							.append("\",\"data\":\"\"}").toString();
				}
			}
		} else {
			if (ValidateLogin.login(managerDao)) {
				data = managerDao.updateGroup(group);// 执行原来的操作
			} else {
				data = new StringBuilder()
						.append("{\"flag\":false,\"msg\":\"")
						.append(InternationalizationUtil
								.getText("mygpsonline.msg.ljyc"))
						.append("\",\"data\":\"\"}").toString();
			}
		}
		return data;
	}

}
