/*
 * Base reply holding flag and msg. flag is false until set, so a reply that never sets it reads as
 * a failure.
 */
package cn.lantaria.interfacemanager.bean.result;

/**
 * 远程接口返回结果的公共部分 {"flag":true|false,"msg":"..."}
 *
 */
public class Result {
	
	private boolean flag;//true为操作成功
	private String msg;//提示信息

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
