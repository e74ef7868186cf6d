/*
 * Pairs one user id with a string of group ids. The string is kept whole and is not split or
 * parsed here.
 */
package cn.lantaria.interfacemanager.bean;

public class UserIncludeGroupForm {
	private int userId;//用户ID
	private String groupArr;//组ID字符
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getGroupArr() {
		return groupArr;
	}
	public void setGroupArr(String groupArr) {
		this.groupArr = groupArr;
	}
	

}
