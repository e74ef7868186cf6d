/*
 * Stands in for the wechat4j library (org.sword.wechat4j), which no registry serves.
 * Thrown when a call to the WeChat API fails.
 */
package org.sword.wechat4j.exception;

public class WeChatException extends Exception {

	public WeChatException(String message) {
		super(message);
	}

	public WeChatException(String message, Throwable cause) {
		super(message, cause);
	}
}
