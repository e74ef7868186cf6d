/*
 * Struts action that handles client add, delete, update, query and export requests by passing the
 * bound form to the injected client manager. Each of add, delete, update and query stores the
 * manager's JSON reply in the data property and in the request attribute "data", then returns
 * "success". Export checks the type the manager returns: a String is answered the same way, and an
 * InputStream is exposed through excelStream and fileName for the "excel" result.
 */
package cn.lantaria.interfacemanager.client.action;

import cn.lantaria.interfacemanager.bean.ClientForm;
import cn.lantaria.interfacemanager.client.manager.IClientManager;

import com.opensymphony.xwork2.ActionSupport;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;

public class ClientAction extends ActionSupport {

	/**
	 * Injected by resource name; all five actions go through this manager.
	 */
	@Resource
	private IClientManager interfaceClientManager;
	
	private ClientForm form;
	private String data;
	private InputStream excelStream;
	private String fileName;
	
	public String add(){
		// Requests without form parameters get an empty form, so the manager receives that instead
		// of null.
		if(form==null){
			form = new ClientForm();
		}
		data = interfaceClientManager.add(form);
		ServletActionContext.getRequest().setAttribute("data", data);
		return "success";
	}
	
	public String delete(){
		if(form==null){
			form = new ClientForm();
		}
		data = interfaceClientManager.delete(form.getId());
		ServletActionContext.getRequest().setAttribute("data", data);
		return "success";
	}
	
	public String update(){
		data = interfaceClientManager.update(form);
		ServletActionContext.getRequest().setAttribute("data", data);
		return "success";
	}
	
	public String query() {
		data = interfaceClientManager.query(form);
		ServletActionContext.getRequest().setAttribute("data", data);
		return "success";
	}
	
	public String export(){
		Object obj = this.interfaceClientManager.export(this.form);
		// A String from export is the failure reply. It is stored as "data" and answered as it is.
		if (obj instanceof String) {
			data = (String) obj;
			ServletActionContext.getRequest().setAttribute("data", data);
			return "success";
		} else {
			try {
				// The file name is built from the localized label: its bytes in the platform
				// encoding are read back as ISO-8859-1, one char per byte, and ".xls" is appended.
				this.excelStream = (InputStream) obj;
				// 设置中文文件名
				this.fileName = new String(getText("mygpsonline.export.kehu").getBytes(),"ISO8859-1").toString()
				+ ".xls";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return "excel";
		}
	}

	public ClientForm getForm() {
		return form;
	}

	public void setForm(ClientForm form) {
		this.form = form;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public InputStream getExcelStream() {
		return excelStream;
	}

	public void setExcelStream(InputStream excelStream) {
		this.excelStream = excelStream;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
}
