/*
 * Stands in for the wechat4j library (org.sword.wechat4j), which no registry serves.
 * One menu button; a button with sub-buttons only opens them.
 */
package org.sword.wechat4j.menu;

import java.util.List;

import org.sword.wechat4j.event.EventType;

public class MenuButton {
	private String name;
	private EventType type;
	private String key;
	private String mediaId;
	private List<MenuButton> subButton;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public EventType getType() {
		return type;
	}

	public void setType(EventType type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public List<MenuButton> getSubButton() {
		return subButton;
	}

	public void setSubButton(List<MenuButton> subButton) {
		this.subButton = subButton;
	}
}
