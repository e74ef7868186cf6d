package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;

public class UserStyle implements Serializable {

	private Integer userId;
	private String popuWinItem;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getPopuWinItem() {
		return popuWinItem;
	}

	public void setPopuWinItem(String popuWinItem) {
		this.popuWinItem = popuWinItem;
	}

}
