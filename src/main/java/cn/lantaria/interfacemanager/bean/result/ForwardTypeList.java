/*
 * One forward type: a type code and its name. The two-argument constructor fills both; the empty
 * one leaves both null for the setters.
 */
package cn.lantaria.interfacemanager.bean.result;

/**
 * 转发类型,ForwardTypeList表的一行(前两列)
 *
 */
public class ForwardTypeList {
	
	private String type;//转发类型
	private String name;//类型名称

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ForwardTypeList(String type, String name) {
		this.type = type;
		this.name = name;
	}

	public ForwardTypeList() {
		
	}

}
