/*
 * Struts entry point for WeChat. process wraps the current request in a new WechatProcess for each
 * call, runs it and prints the returned string to the response; initMenu builds the account menu
 * through MenuUtils.
 */
package cn.lantaria.huowu.action;

import cn.lantaria.huowu.process.WechatProcess;
import cn.lantaria.huowu.utils.MenuUtils;

import com.opensymphony.xwork2.ActionSupport;

import java.io.IOException;

import org.apache.struts2.ServletActionContext;
import org.sword.wechat4j.exception.WeChatException;

public class WechatAction extends ActionSupport {

	public void process() throws IOException {
		WechatProcess process = new WechatProcess(ServletActionContext.getRequest());
		String result = process.execute();
		ServletActionContext.getResponse().getWriter().println(result);
	}

	public void initMenu() throws WeChatException {
		new MenuUtils().init();
	}
}
