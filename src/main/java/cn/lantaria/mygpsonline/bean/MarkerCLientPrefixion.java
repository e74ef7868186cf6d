/*
 * One user's marker code prefix, with a no-argument constructor for setter filling and a
 * constructor that takes every field.
 */
package cn.lantaria.mygpsonline.bean;

/**
 * 客户编号前缀, one row per user. Table MarkerCLientPrefixion.
 */
public class MarkerCLientPrefixion implements java.io.Serializable {

	private Integer id;
	private Integer userId;
	private String prefix;//前缀

	public MarkerCLientPrefixion() {
	}

	/**
	 * Takes id, userId and prefix in that order; id and userId are both Integer, so swapped
	 * arguments still compile.
	 */
	public MarkerCLientPrefixion(Integer id, Integer userId, String prefix) {
		this.id = id;
		this.userId = userId;
		this.prefix = prefix;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
