/*
 * Stands in for the wechat4j library (org.sword.wechat4j), which no registry serves.
 * The message WeChat posts to the callback URL (<xml> root); absent elements read as null.
 */
package org.sword.wechat4j.request;

import org.dom4j.Element;

public class WechatRequest {
	private String toUserName;
	private String fromUserName;
	private String msgType;
	private String content;
	private String picUrl;
	private String event;
	private String eventKey;
	private ScanCodeInfo scanCodeInfo;

	public WechatRequest(Element root) {
		toUserName = root.elementText("ToUserName");
		fromUserName = root.elementText("FromUserName");
		msgType = root.elementText("MsgType");
		content = root.elementText("Content");
		picUrl = root.elementText("PicUrl");
		event = root.elementText("Event");
		eventKey = root.elementText("EventKey");
		Element scan = root.element("ScanCodeInfo");
		if (scan != null) {
			scanCodeInfo = new ScanCodeInfo(scan);
		}
	}

	public String getToUserName() {
		return toUserName;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getContent() {
		return content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getEvent() {
		return event;
	}

	public String getEventKey() {
		return eventKey;
	}

	public ScanCodeInfo getScanCodeInfo() {
		return scanCodeInfo;
	}
}
