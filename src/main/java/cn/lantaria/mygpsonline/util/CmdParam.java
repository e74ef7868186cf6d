package cn.lantaria.mygpsonline.util;

import java.io.Serializable;

public class CmdParam implements Serializable {

	private String text = "";
	private String size = "";
	private String type = "";
	private String value = "";

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size == null ? "" : size;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type == null ? "" : type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value == null ? "" : value;
	}

}
