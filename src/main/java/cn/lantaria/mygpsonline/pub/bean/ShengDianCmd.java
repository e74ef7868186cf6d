/*
 * Holds two separate checks with their renderers: mobile id 243 with mask 7536, and mobile id 248
 * with mask 7018.
 */
package cn.lantaria.mygpsonline.pub.bean;

import cn.lantaria.mygpsonline.bean.PredictCmd;

import java.util.List;

public class ShengDianCmd {
	public static boolean isShengDianCmd(PredictCmd pc) {
		boolean flag = false;
		if (pc.getMobileId() == 243 && pc.getMask() == 7536) {
			flag = true;
		}
		return flag;
	}

	public static String addShengDianCmdParam(List<String> ls) {
		// Uses four values and always appends a fifth, empty param element.
		return "<param type=\"select\">" + ls.get(0) + "</param><param>"
				+ ls.get(1) + "</param><param>" + ls.get(2)
				+ "</param><param>" + ls.get(3) + "</param><param></param>";
	}

	public static boolean isLxJiankongCmd(PredictCmd pc) {
		boolean flag = false;
		if (pc.getMobileId() == 248 && pc.getMask() == 7018) {
			flag = true;
		}
		return flag;
	}

	public static String addLxJiankongCmdParam(List<String> ls) {
		// Needs three values. The third goes into a description element rather than a param.
		return "<param type=\"select\">" + ls.get(0) + "</param><param>"
				+ ls.get(1) + "</param><description>" + ls.get(2)
				+ "</description>";
	}
}
