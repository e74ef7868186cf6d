/*
 * Base row with just an int id, which is 0 until set.
 */
package cn.lantaria.interfacemanager.bean.result;

/**
 * 返回数据中的一行,只有id
 *
 */
public class DataBean {
	
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
