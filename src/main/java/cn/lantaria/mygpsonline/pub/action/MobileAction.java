/*
 * Struts action that loads every predicted command from the injected manager, parses each
 * command's params with MobileManagerImpl.jxXml into its cp list, and returns the list with flag
 * and msg as the "json" result.
 */
package cn.lantaria.mygpsonline.pub.action;

import cn.lantaria.mygpsonline.bean.PredictCmd;
import cn.lantaria.mygpsonline.pub.manager.MobileManager;
import cn.lantaria.mygpsonline.pub.manager.impl.MobileManagerImpl;

import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import javax.annotation.Resource;

public class MobileAction extends ActionSupport {
	@Resource
	private MobileManager mobileManager;
	private boolean flag = false;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List getData() {
		return data;
	}

	public void setData(List data) {
		this.data = data;
	}

	private String msg = "";
	private List data;

	/**
	 * 所有指令
	 * 
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public String cmd() {
		List list = mobileManager.cmd();
		PredictCmd pc;
		for (int i = 0; i < list.size(); i++) {
			pc = (PredictCmd) list.get(i);
			// The empty second argument is passed on to jxXml as it stands; the command's cp is
			// replaced with the parsed list.
			pc.setCp(MobileManagerImpl.jxXml(pc.getParams(), ""));
			// Each command whose parsed list is empty prints one "( mobileId = X and 掩码=Y) or "
			// fragment to standard output, so the output reads as a chain of or-clauses.
			if (pc.getCp().size() < 1) {
				System.out.print("( mobileId = " + pc.getMobileId() + " and 掩码="
						+ pc.getMask() + ") or ");
			}
		}
		this.data = list;
		// Set only after the whole loop finishes; an exception from the manager or the cast leaves
		// the action without a JSON result.
		flag = true;
		return "json";
	}

}
