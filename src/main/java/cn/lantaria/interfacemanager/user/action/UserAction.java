/*
 * Struts2 action for user administration. Each action method passes the bound form to the injected
 * IUserManager, keeps the returned string in data, puts it on the request as attribute "data", and
 * returns a result name. Request parameters fill form or groupform through the setters before an
 * action runs. code() returns a byte stream for the "code" result instead.
 */
package cn.lantaria.interfacemanager.user.action;

import cn.lantaria.interfacemanager.bean.UserForm;
import cn.lantaria.interfacemanager.bean.UserIncludeGroupForm;
import cn.lantaria.interfacemanager.user.manager.IUserManager;

import com.opensymphony.xwork2.ActionSupport;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.json.annotations.JSON;

public class UserAction extends ActionSupport{

	@Resource
	IUserManager interfaceUserManager;
	
	private String data;
	
	private UserForm form;
	
	private UserIncludeGroupForm groupform;
	
	private InputStream code;
	
	
	/**
	 * A missing form is replaced by an empty one, so the manager gets an object here, not null.
	 */
	public String add(){
		if(form == null){
			form = new UserForm();
		}
		data = interfaceUserManager.add(form);
		ServletActionContext.getRequest().setAttribute("data", data);
		return "success";
	}
	
	public String delete(){
		if(form == null){
			form = new UserForm();
		}
		data = interfaceUserManager.delete(form.getId());
		ServletActionContext.getRequest().setAttribute("data", data);
		return "success";
	}
	
	public String update(){
		if(form == null){
			form = new UserForm();
		}
		data = interfaceUserManager.update(form);
		ServletActionContext.getRequest().setAttribute("data", data);
		return "success";
	}
	
	/**
	 * Unlike add, delete, update and userGroup, this passes form on unchanged, so it can be null.
	 */
	public String query(){
		data = interfaceUserManager.query(form);
		ServletActionContext.getRequest().setAttribute("data", data);
		return "success";
	}
	
	public String userGroup(){
		if(form == null){
			form = new UserForm();
		}
		// Appending "" turns the id into the String the manager expects.
		data = interfaceUserManager.getUserGroup(form.getId()+"");
		ServletActionContext.getRequest().setAttribute("data", data);
		return "success";
	}
	
	public String addUserIncludeGroup(){
		try {
			if(groupform == null){
				groupform = new UserIncludeGroupForm();
			}
			data = interfaceUserManager.addUserIncludeGroup(groupform);
			ServletActionContext.getRequest().setAttribute("data", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SUCCESS;
	}
	
	public String code() throws UnsupportedEncodingException{
		// With no bound form nothing is fetched, and code keeps whatever it held before.
		if(this.getForm() != null){
			this.code = this.interfaceUserManager.getCode(this.getForm().getId());
			// The name's bytes in the platform default charset are reread as ISO8859-1, so each
			// byte passes unchanged into a Latin-1 header value.
			if(this.getForm().getFileName() != null) this.getForm().setFileName(new String(this.getForm().getFileName().getBytes(), "ISO8859-1"));
		}
		return "code";
	}
	
	/**
	 * Keeps the stream out of the JSON plugin's serialization of this action.
	 */
	@JSON(serialize=false)
	public InputStream getCode() {
		return code;
	}

	public void setCode(InputStream code) {
		this.code = code;
	}

	public String resetPwd(){
		data = interfaceUserManager.resetPwd(this.getForm().getId());
		ServletActionContext.getRequest().setAttribute("data", data);
		return "success";
	}
	
	public String getData() {
		return data;
	}


	public void setData(String data) {
		this.data = data;
	}


	public UserForm getForm() {
		return form;
	}


	public void setForm(UserForm form) {
		this.form = form;
	}

	public UserIncludeGroupForm getGroupform() {
		return groupform;
	}

	public void setGroupform(UserIncludeGroupForm groupform) {
		this.groupform = groupform;
	}
	
}
