/*
 * One permission module: an int id, 0 until set, and a name, with plain accessors.
 */
package cn.lantaria.interfacemanager.bean.result;

/**
 * 权限模块,登陆返回的ml数组中的一项
 *
 */
public class LimitModel {
	
	private int id;//模块ID
	private String name;//模块名称

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
