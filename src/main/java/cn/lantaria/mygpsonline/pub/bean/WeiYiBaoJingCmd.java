/*
 * Matches commands with mobile id 189 or 164 and mask 7037, and renders four values as param
 * elements.
 */
package cn.lantaria.mygpsonline.pub.bean;

import cn.lantaria.mygpsonline.bean.PredictCmd;

import java.util.List;

public class WeiYiBaoJingCmd {
	public static boolean isWeiYiBaoJingCmd(PredictCmd pc) {
		boolean flag = false;
		if ((pc.getMobileId() == 189 || pc.getMobileId() == 164)
				&& pc.getMask() == 7037) {
			flag = true;
		}
		return flag;
	}

	public static String addWeiYiBaoJingCmdParam(List<String> ls) {
		// Needs at least four values. The first param is type="select", and the values are
		// inserted unchanged.
		return "<param type=\"select\">" + ls.get(0) + "</param><param >"
				+ ls.get(1) + "</param><param >" + ls.get(2)
				+ "</param><param >" + ls.get(3) + "</param>";
	}

}
