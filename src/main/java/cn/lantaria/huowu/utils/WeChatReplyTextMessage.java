/*
 * Write-only holder for a text reply: it has setters but no getters, so its values leave only
 * through field access, such as the XStream mapping described below, and reordering the fields
 * changes the element order.
 */
package cn.lantaria.huowu.utils;

/**
 * 回复的文本消息，由XStream按字段顺序序列化为
 * &lt;xml&gt;&lt;ToUserName/&gt;&lt;FromUserName/&gt;&lt;CreateTime/&gt;&lt;MsgType/&gt;&lt;Content/&gt;&lt;/xml&gt;
 */
public class WeChatReplyTextMessage {
	private String toUserName;
	private String fromUserName;
	private String createTime;
	private String messageType;
	private String content;

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
