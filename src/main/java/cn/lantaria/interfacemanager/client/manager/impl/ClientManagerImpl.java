/*
 * Runs each client operation against the DAO under a login guard. When a login is marked as
 * present, the DAO is called once, and a reply that ValidateLogin.isLogin rejects leads to a fresh
 * login and one repeat call. When no login is marked, it logs in before the single call. A failed
 * login gives a fixed JSON error. Delete also passes its reply through StatusConvert, and export
 * turns a successful query reply into an Excel workbook stream.
 */
package cn.lantaria.interfacemanager.client.manager.impl;

import cn.lantaria.interfacemanager.bean.ClientForm;
import cn.lantaria.interfacemanager.client.manager.IClientManager;
import cn.lantaria.interfacemanager.dao.IToolDao;
import cn.lantaria.interfacemanager.util.ValidateLogin;
import cn.lantaria.mygpsonline.util.ExportUtil;
import cn.lantaria.mygpsonline.util.InternationalizationUtil;
import cn.lantaria.mygpsonline.util.StatusConvert;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

public class ClientManagerImpl implements IClientManager {

	@Resource
	private IToolDao managerDao;
	private String data;

	@Override
	public String add(ClientForm form) {
		if(form==null){
			form = new ClientForm();
		}
		String data = "";
		if(ValidateLogin.getLoginStatus()){//用户存在登录执行此操作
			data = managerDao.addClient(form);
			// A rejected first reply triggers at most one new login and one retry, so a second
			// rejection is returned to the caller unchanged.
			if(!ValidateLogin.isLogin(this.managerDao, data)){
				if(ValidateLogin.login(this.managerDao)){
					data = managerDao.addClient(form);
				}else{
					// Same shape as the DAO replies, with flag false and empty data, so callers
					// read both the same way.
					data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
				}
			}
		}else{
			if(ValidateLogin.login(this.managerDao)){
				data = managerDao.addClient(form);
			}else{
				data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
			}
		}
		return data;
	}

	@Override
	public String delete(String id) {
		String data = "";
		if(ValidateLogin.getLoginStatus()){//用户存在登录执行此操作
			data = managerDao.deleteClient(id);
			if(!ValidateLogin.isLogin(this.managerDao, data)){
				if(ValidateLogin.login(this.managerDao)){
					data = managerDao.deleteClient(id);
				}else{
					data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
				}
			}
		}else{
			if(ValidateLogin.login(this.managerDao)){
				data = managerDao.deleteClient(id);
			}else{
				data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
			}
		}
		// Applied to every delete reply, including the login-failure JSON; no other method
		// converts its result.
		data = StatusConvert.convertExtoBs(data);
		return data;
	}

	@Override
	public String query(ClientForm form) {
		String data = "";
		if(ValidateLogin.getLoginStatus()){//用户存在登录执行此操作
			data = managerDao.queryClient(form);
			if(!ValidateLogin.isLogin(this.managerDao, data)){
				if(ValidateLogin.login(this.managerDao)){
					data = managerDao.queryClient(form);
				}else{
					data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
				}
			}
		}else{
			if(ValidateLogin.login(this.managerDao)){
				data = managerDao.queryClient(form);
			}else{
				data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
			}
		}
		return data;
	}

	@Override
	public String update(ClientForm form) {
		String data = "";
		if(form==null){
			form = new ClientForm();
		}
		if(ValidateLogin.getLoginStatus()){//用户存在登录执行此操作
			data = managerDao.updateClient(form);
			if(!ValidateLogin.isLogin(this.managerDao, data)){
				if(ValidateLogin.login(this.managerDao)){
					data = managerDao.updateClient(form);
				}else{
					data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
				}
			}
		}else{
			if(ValidateLogin.login(this.managerDao)){
				data = managerDao.updateClient(form);
			}else{
				data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
			}
		}
		return data;
	}
	@Override
	public Object export(ClientForm form) {
		String data = "";
		if (ValidateLogin.getLoginStatus()) {// 用户存在登录执行此操作
			// Export reuses the client query, so the form's filters decide which clients go into
			// the file.
			data = this.managerDao.queryClient(form);
			if (!ValidateLogin.isLogin(this.managerDao, data)) {
				if (ValidateLogin.login(this.managerDao)) {
					data = this.managerDao.queryClient(form);
				} else {
					data = "{\"flag\":false,\"msg\":\""
							+ InternationalizationUtil
									.getText("mygpsonline.msg.ljyc")
							+ "\",\"data\":\"\"}";
				}
			}
		} else {
			if (ValidateLogin.login(this.managerDao)) {
				data = this.managerDao.queryClient(form);
			} else {
				data = "{\"flag\":false,\"msg\":\""
						+ InternationalizationUtil
								.getText("mygpsonline.msg.ljyc")
						+ "\",\"data\":\"\"}";
			}
		}
		// Both the DAO reply and the fallback error must parse as JSON objects with a boolean
		// flag, which chooses the branch below.
		JSONObject json = JSONObject.fromObject(data);
		if (json.getBoolean("flag")) {
			// one row per client of the reply: name, phone, office address
			List list = new ArrayList();
			// For example, a data array of two clients yields two Object[3] rows; opt gives null
			// for a missing field instead of throwing.
			for (Object client : json.getJSONArray("data")) {
				JSONObject c = (JSONObject) client;
				list.add(new Object[] { c.opt("compyname"), c.opt("phone"), c.opt("officeaddrs") });
			}
			// Four header labels come from the message bundle, and the second one is also used by
			// ClientAction as the download file name.
			String[] tableHeader = { InternationalizationUtil.getText("mygpsonline.export.xh"),
					InternationalizationUtil.getText("mygpsonline.export.kehu"),
					InternationalizationUtil.getText("mygpsonline.export.dh"),
					InternationalizationUtil.getText("mygpsonline.export.bgdz") };
			// The workbook bytes are held in memory and wrapped in a stream, which ClientAction
			// exposes as excelStream.
			byte[] workbook = ExportUtil.exportExcel(tableHeader, list, "");
			return new ByteArrayInputStream(workbook);
		} else {
			// Returning the String itself tells ClientAction to answer with JSON instead of a
			// file.
			return data;
		}
	}
}
