/*
 * Declares the device-command operations: looking up command definitions and per-user command
 * rows, building command strings for a device, and sending a command string over UDP to get one
 * reply.
 */
package cn.lantaria.mygpsonline.pub.manager;

import cn.lantaria.mygpsonline.bean.PredictCmd;
import cn.lantaria.mygpsonline.bean.right_user_mobile_cmd;

import java.util.List;

public abstract interface MobileManager {
	public abstract List cmd();

	public abstract List cmdBymidcid(Integer mid, Integer cid);

	public abstract right_user_mobile_cmd rumcByUserid(Integer userid, Integer mobileId, Integer cmdid);

	public abstract String XmlCmd(PredictCmd predictCmd, String gpsId, List<String> ls);

	/**
	 * 下发终端通知
	 * @param terCode 终端设备序列号
	 * @param content 广播内容
	 */
	public abstract String ttsSend(String terCode,String content,String pass);
	
	public abstract String sendUDPXml(String xml);
}
