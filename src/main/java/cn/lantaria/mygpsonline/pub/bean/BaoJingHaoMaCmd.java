/*
 * Recognizes one command by mobile id 189 or 164 with mask 7017, and renders its two values as
 * param elements.
 */
package cn.lantaria.mygpsonline.pub.bean;

import cn.lantaria.mygpsonline.bean.PredictCmd;

import java.util.List;

public class BaoJingHaoMaCmd {
	public static boolean isBaoJingHaoMaCmd(PredictCmd pc) {
		boolean flag = false;
		if ((pc.getMobileId() == 189 || pc.getMobileId() == 164)
				&& pc.getMask() == 7017) {
			flag = true;
		}
		return flag;
	}

	public static String addBaoJingHaoMaCmdParam(List<String> ls) {
		// Needs at least two values, and commas in the first become spaces. For example, ["a,b",
		// "1"] gives <param>a b</param><param>1</param>.
		return "<param>" + ls.get(0).replace(",", " ") + "</param><param>"
				+ ls.get(1) + "</param>";
	}
}
