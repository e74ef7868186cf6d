package cn.lantaria.interfacemanager.dictionary.action;

import cn.lantaria.interfacemanager.dictionary.manager.IDictionAryManager;
import cn.lantaria.interfacemanager.util.ToolUtil;

import com.opensymphony.xwork2.ActionSupport;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;

public class DictionaryAction extends ActionSupport {
	@Resource
	IDictionAryManager interfaceDictionAryManager;
	private String data;
	
	/**
	 * The dictionary string must be a JSON object, because it is parsed with JSONObject.fromObject
	 * before being handed to ToolUtil.setDictionary.
	 */
	public String dictionary(){
		this.data=interfaceDictionAryManager.getDictionary();
		ServletActionContext.getRequest().setAttribute("data", data);
		ToolUtil.setDictionary(JSONObject.fromObject(data));
		return SUCCESS;
	}

}
