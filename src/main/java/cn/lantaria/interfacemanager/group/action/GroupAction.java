/*
 * Struts action for group add, delete, update and query. Each method hands the posted GroupForm,
 * or its id, to IGroupManager. It stores the returned string in data, copies it into the request
 * attribute data and returns SUCCESS.
 */
package cn.lantaria.interfacemanager.group.action;

import cn.lantaria.interfacemanager.bean.GroupForm;
import cn.lantaria.interfacemanager.group.manager.IGroupManager;

import com.opensymphony.xwork2.ActionSupport;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;

public class GroupAction extends ActionSupport {
	@Resource
	IGroupManager interfaceGroupManager;
	private String data;
	private GroupForm form;

	public String add() {
		// A null form is passed on as is, and the manager swaps in an empty GroupForm. update
		// behaves the same way.
		data = interfaceGroupManager.add(form);
		ServletActionContext.getRequest().setAttribute("data", data);
		return SUCCESS;
	}
	public String delete(){
		// delete reads form.getId(), so a missing form is replaced to avoid a null dereference.
		// The id then comes from a fresh GroupForm.
		if(form==null){
			form=new GroupForm();
		}
		data=interfaceGroupManager.delete(form.getId());
		ServletActionContext.getRequest().setAttribute("data", data);
		return SUCCESS;		
	}
	public String update(){
		data=interfaceGroupManager.update(form);
		ServletActionContext.getRequest().setAttribute("data", data);
		return SUCCESS;		
	}
	public String query(){
		// query does not substitute a form, and neither does its manager, so a null form reaches
		// the DAO.
		data=interfaceGroupManager.query(form);
		ServletActionContext.getRequest().setAttribute("data", data);
		return SUCCESS;		
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public GroupForm getForm() {
		return form;
	}
	public void setForm(GroupForm form) {
		this.form = form;
	}
	
	

}
