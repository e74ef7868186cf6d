package cn.lantaria.utils.fault;

import java.util.List;

/**
 * Checks base stations over HTTP and keeps their list in sync with storage.
 */
public interface Monitor {
	
	/**
	 * url基站检测脚本地址
	 * @return 返回http响应值
	 */
	public String updateToURL(String url);
	
	/**
	 * 通过http获取基站列表
	 * @return 返回基站列表
	 */
	public List faultlistByHttp();
	public List faultlistByDB();
	public List updatefaultlist();
	public List initfaultlist();
	/**
	 * 
	 * @return 基站在线，返回true，否则false
	 */
	public boolean online(String ip,String port);
	/**
	 * 通过http检查基站是否在线
	 * 基站url
	 */
	public boolean onlinebybs(String url);
	
	/**
	 *更新目标 
	 **/
	public void updateGoal(Object [] obj);
}
