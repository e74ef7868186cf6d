/*
 * Stands in for the wechat4j library (org.sword.wechat4j), which no registry serves.
 * The account menu: its top-level buttons.
 */
package org.sword.wechat4j.menu;

import java.util.List;

public class Menu {
	private List<MenuButton> button;

	public List<MenuButton> getButton() {
		return button;
	}

	public void setButton(List<MenuButton> button) {
		this.button = button;
	}
}
