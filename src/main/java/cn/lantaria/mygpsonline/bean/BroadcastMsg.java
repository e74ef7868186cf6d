/*
 * Serializable broadcast message row: id, title, content, the sender's username and two times.
 * createtime and validtime are plain Strings, so whoever fills them sets their format, and no date
 * is parsed or compared here. id is an Integer and can be null, unlike an int.
 */
package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;

public class BroadcastMsg implements Serializable {

	private Integer id;
	private String createtime;
	private String validtime;
	private String title;
	private String content;
	private String username;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getValidtime() {
		return validtime;
	}

	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
