/*
 * Builds the WeChat custom menu and submits it through wechat4j's MenuManager. Two top-level
 * buttons fire scan and photo events, and a third holds three click sub-buttons. The main method
 * runs this setup once and prints any WeChatException.
 */
package cn.lantaria.huowu.utils;

import java.util.ArrayList;
import java.util.List;

import org.sword.wechat4j.event.EventType;
import org.sword.wechat4j.exception.WeChatException;
import org.sword.wechat4j.menu.Menu;
import org.sword.wechat4j.menu.MenuButton;
import org.sword.wechat4j.menu.MenuManager;

public class MenuUtils {

	public void init() throws WeChatException {
		final MenuManager menuManager = new MenuManager();
		final Menu menu = new Menu();

		// Buttons are added in the order they should appear: scan, photo, then the "关于我们" group.
		final MenuButton parentbutton = createMenuButton("xinxi_huichuan",
				"xinxi_huichuan", "扫描回单", EventType.scancode_waitmsg);

		final MenuButton parentbutton2 = createMenuButton("huodan_paizhao",
				"huodan_paizhao", "货单拍照", EventType.pic_sysphoto);

		// No type is given, so this button only acts as a container for the sub-buttons attached
		// below.
		final MenuButton parentbutton3 = createMenuButton("guanyu_women",
				"guanyu_women", "关于我们", null);

		final List<MenuButton> childButtons = new ArrayList<MenuButton>();

		childButtons.add(createMenuButton(
				"guanyu_women_jianjie", "guanyu_women_jianjie", "公司简介",
				EventType.click));

		childButtons.add(createMenuButton(
				"guanyu_women_wenhua", "guanyu_women_wenhua", "企业文化",
				EventType.click));

		childButtons.add(createMenuButton(
				"guanyu_women_lianxi", "guanyu_women_lianxi", "联系我们",
				EventType.click));
		parentbutton3.setSubButton(childButtons);

		final List<MenuButton> parentButtons = new ArrayList<MenuButton>();
		parentButtons.add(parentbutton);
		parentButtons.add(parentbutton2);
		parentButtons.add(parentbutton3);
		menu.setButton(parentButtons);

		// Submits the menu built above in a single call.
		menuManager.create(menu);
	}

	/**
	 * The key and media id are set to the same value. The type is left unset when it is null,
	 * which is how a parent button is made.
	 */
	private MenuButton createMenuButton(final String key,
			final String mediaId, final String name, final EventType type) {
		final MenuButton button = new MenuButton();
		button.setKey(key);
		button.setMediaId(mediaId);
		button.setName(name);
		if (type != null) {
			button.setType(type);
		}
		return button;
	}

	public static void main(String[] args) {
		MenuUtils mu = new MenuUtils();
		try {
			mu.init();
		} catch (WeChatException e) {
			e.printStackTrace();
		}
		
	}
}
