/*
 * Result subtype whose payload is an array of user records. The setter and getter pass the array
 * reference straight through.
 */
package cn.lantaria.interfacemanager.bean.result;

public class UserQueryResult extends Result {
	
	private UserDataBean[] data;

	public UserDataBean[] getData() {
		return data;
	}

	public void setData(UserDataBean[] data) {
		this.data = data;
	}

	

	

}
