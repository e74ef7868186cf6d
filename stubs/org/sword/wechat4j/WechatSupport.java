/*
 * Stands in for the wechat4j library (org.sword.wechat4j), which no registry serves.
 * The WeChat callback endpoint: checks the signature (wechat.token in wechat4j.properties),
 * answers the URL check (echostr), parses the posted XML message into wechatRequest, calls the
 * hook for its MsgType / Event. The hooks write their replies to the response themselves; execute() returns
 * the echostr of a URL check, else "".
 */
package org.sword.wechat4j;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.sword.wechat4j.common.Config;
import org.sword.wechat4j.request.WechatRequest;

public abstract class WechatSupport {
	private final HttpServletRequest request;
	protected WechatRequest wechatRequest;

	public WechatSupport(HttpServletRequest request) {
		this.request = request;
	}

	public String execute() {
		if (!checkSignature()) {
			return "";
		}
		String echostr = request.getParameter("echostr");
		if (echostr != null) {
			return echostr;
		}
		try {
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = reader.read(request.getInputStream());
			wechatRequest = new WechatRequest(doc.getRootElement());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		dispatch();
		return "";
	}

	/** signature = sha1 of token, timestamp and nonce sorted and joined. */
	private boolean checkSignature() {
		String signature = request.getParameter("signature");
		String timestamp = request.getParameter("timestamp");
		String nonce = request.getParameter("nonce");
		if (signature == null || timestamp == null || nonce == null) {
			return false;
		}
		String[] parts = { nvl(Config.get("wechat.token")), timestamp, nonce };
		Arrays.sort(parts);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1")
					.digest((parts[0] + parts[1] + parts[2]).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return MessageDigest.isEqual(hex.toString().getBytes("UTF-8"),
					signature.toLowerCase().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void dispatch() {
		String msgType = nvl(wechatRequest.getMsgType());
		switch (msgType) {
		case "text": onText(); break;
		case "image": onImage(); break;
		case "voice": onVoice(); break;
		case "video": onVideo(); break;
		case "shortvideo": onShortVideo(); break;
		case "location": onLocation(); break;
		case "link": onLink(); break;
		case "event": dispatchEvent(); break;
		default: onUnknown();
		}
	}

	private void dispatchEvent() {
		String event = nvl(wechatRequest.getEvent()).toLowerCase();
		switch (event) {
		case "subscribe": subscribe(); break;
		case "unsubscribe": unSubscribe(); break;
		case "scan": scan(); break;
		case "location": location(); break;
		case "click": click(); break;
		case "view": view(); break;
		case "templatesendjobfinish": templateMsgCallback(); break;
		case "scancode_push": scanCodePush(); break;
		case "scancode_waitmsg": scanCodeWaitMsg(); break;
		case "pic_sysphoto": picSysPhoto(); break;
		case "pic_photo_or_album": picPhotoOrAlbum(); break;
		case "pic_weixin": picWeixin(); break;
		case "location_select": locationSelect(); break;
		case "kf_create_session": kfCreateSession(); break;
		case "kf_close_session": kfCloseSession(); break;
		case "kf_switch_session": kfSwitchSession(); break;
		default: onUnknown();
		}
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	protected abstract void onText();

	protected abstract void onImage();

	protected abstract void onVoice();

	protected abstract void onVideo();

	protected abstract void onShortVideo();

	protected abstract void onLocation();

	protected abstract void onLink();

	protected abstract void onUnknown();

	protected abstract void click();

	protected abstract void subscribe();

	protected abstract void unSubscribe();

	protected abstract void scan();

	protected abstract void location();

	protected abstract void view();

	protected abstract void templateMsgCallback();

	protected abstract void scanCodePush();

	protected abstract void scanCodeWaitMsg();

	protected abstract void picSysPhoto();

	protected abstract void picPhotoOrAlbum();

	protected abstract void picWeixin();

	protected abstract void locationSelect();

	protected abstract void kfCreateSession();

	protected abstract void kfCloseSession();

	protected abstract void kfSwitchSession();
}
