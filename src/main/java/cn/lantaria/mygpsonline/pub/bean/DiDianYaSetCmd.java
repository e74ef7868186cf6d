/*
 * Matches commands with mobile id 189 or 164 and mask 7013, and renders three values as param
 * elements.
 */
package cn.lantaria.mygpsonline.pub.bean;

import cn.lantaria.mygpsonline.bean.PredictCmd;

import java.util.List;

public class DiDianYaSetCmd {
	public static boolean isDiDianYaSetCmd(PredictCmd pc) {
		boolean flag = false;
		if ((pc.getMobileId() == 189 || pc.getMobileId() == 164)
				&& pc.getMask() == 7013) {
			flag = true;
		}
		return flag;
	}

	public static String addDiDianYaSetCmdParam(List<String> ls) {
		// Needs at least three values; the first param is marked type="select".
		return "<param type=\"select\">" + ls.get(0) + "</param><param >"
				+ ls.get(1) + "</param><param>" + ls.get(2) + "</param>";
	}

}
