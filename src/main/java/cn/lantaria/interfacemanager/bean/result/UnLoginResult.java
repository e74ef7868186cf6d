/*
 * Adds a success flag, false until set, beside the inherited flag and msg.
 */
package cn.lantaria.interfacemanager.bean.result;

/**
 * 没有登录的时候的返回数据,带有success
 *
 */
public class UnLoginResult extends Result {
	
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
