/*
 * Stands in for the wechat4j library (org.sword.wechat4j), which no registry serves.
 * Menu button types; the constant name is the type sent to the WeChat menu API.
 */
package org.sword.wechat4j.event;

public enum EventType {
	click, scancode_waitmsg, pic_sysphoto
}
