/*
 * Sends device commands. send checks the login user's permission and looks up the predefined
 * command for mtid and cmdid. It then checks the caller's command parameters against the user's
 * rights record with MobileManagerImpl.checkCmdPass, builds the XML with XmlCmd and sends it by
 * UDP. ttsSend builds and sends a text-to-speech XML for terCode. send reports through the flag,
 * msg and data properties of the "json" result, while ttsSend writes its own JSON through
 * DateUtil.backJson.
 */
package cn.lantaria.mygpsonline.vehicledata.action;

import cn.lantaria.mygpsonline.bean.PredictCmd;
import cn.lantaria.mygpsonline.bean.right_user_mobile_cmd;
import cn.lantaria.mygpsonline.pub.manager.MobileManager;
import cn.lantaria.mygpsonline.pub.manager.impl.MobileManagerImpl;
import cn.lantaria.mygpsonline.util.DateUtil;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import cn.lantaria.mygpsonline.util.system.out;

import com.alibaba.fastjson.JSONObject;
import com.opensymphony.xwork2.ActionSupport;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.json.annotations.JSON;

public class CmdAction extends ActionSupport {

	@Resource
	private MobileManager mobileManager;
	/**
	 * These are command parameter values from the request, passed both to the password check and
	 * to XmlCmd.
	 */
	private List<String> cp;
	/**
	 * These are vehicle ids bound as a list; when it is null, send falls back to a single raw
	 * "vid" request parameter.
	 */
	private List<String> vid;
	private Integer mtid;
	private Integer cmdid;

	@JSON(serialize=false)
	public List<String> getVid() {
		return vid;
	}
	public void setVid(List<String> vid) {
		this.vid = vid;
	}
	@JSON(serialize=false)
	public Integer getMtid() {
		return mtid;
	}
	public void setMtid(Integer mtid) {
		this.mtid = mtid;
	}
	@JSON(serialize=false)
	public Integer getCmdid() {
		return cmdid;
	}
	public void setCmdid(Integer cmdid) {
		this.cmdid = cmdid;
	}

	private boolean flag=false;
	private String msg="";
	private List data;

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
	public void setData(List data) {
		this.data = data;
	}
	public List getData() {
		return data;
	}
	@JSON(serialize=false)
	public List<String> getCp() {
		return cp;
	}

	public void setCp(List<String> cp) {
		this.cp = cp;
	}
	
	
	//发送消息
	private String content;
	private String terCode;
	private String pass;
	
	/**
	 * It returns nothing, so the response is whatever DateUtil.backJson writes,
	 * {"flag":...,"msg":...}; the local flag here shadows the field.
	 */
	public  void ttsSend(){
		JSONObject json = new JSONObject();
		boolean flag=false;
		String Msg="";
		try{
			
			String xml = mobileManager.ttsSend(terCode, content, pass);
			System.out.println(xml);
			// An empty XML is reported as a system error, and a null return throws inside the try
			// and is reported the same way.
			if(!xml.equals("")){
				out.println("发送TTS命令:"+xml);
				out.println("命令返回:"+mobileManager.sendUDPXml(xml));
				flag=true;
			}else{
				flag=false;
				Msg="系统出错";
			}
		}catch(Exception e){
			flag=false;
			Msg="系统出错";
			e.printStackTrace();
		}
		json.put("flag", flag);
		json.put("msg", Msg);
		DateUtil.backJson(json.toJSONString());
	}

	public String send(){
			// This proceeds unless the user type is exactly -100 (since -100+100 is 0) and
			// persionSendCmdPermit is off; only that case returns early without setting data.
			if (GPSUtil.getLoginUser().getUserType()+100!=0||MyApplicationContextUtil.persionSendCmdPermit) {
				if (vid==null) {
					if (ServletActionContext.getRequest().getParameter("vid")!=null) {
						out.println("发送命令开始HHHHHH:");
						String vid_=ServletActionContext.getRequest().getParameter("vid").trim();
						List pclist = mobileManager.cmdBymidcid(mtid, cmdid);
						if(pclist!=null&&!pclist.isEmpty()){
							PredictCmd pc = (PredictCmd) pclist.get(0);
							// The command's parameter XML is parsed into its cp before the
							// password check and the XML build use it.
							pc.setCp(MobileManagerImpl.jxXml(pc.getParams(),""));
							right_user_mobile_cmd rumc = mobileManager.rumcByUserid(GPSUtil.getLoginUser().getId(),mtid, cmdid);
							if (rumc!=null&&MobileManagerImpl.checkCmdPass(pc,cp,rumc)) {
								String cmd = mobileManager.XmlCmd(pc, vid_+"",cp);
								out.println("发送命令:"+cmd);
								out.println("命令返回:"+mobileManager.sendUDPXml(cmd));
								flag = true;
							}else{
								msg = getText("mygpsonline.cmd.pass.error");
							}
						}else{
							msg = getText("mygpsonline.cmd.null");
						}
					}else{
						msg = getText("mygpsonline.cmd.sbid.null");
					}
					
					
				} else {
					// Each vehicle repeats the command lookup and rights check. flag turns true
					// once any send succeeds and is never reset, while msg keeps the error from
					// the last failing vehicle, so a mixed outcome reports flag true together with
					// a message.
					for (int i = 0; i < vid.size(); i++) {
						List pclist = mobileManager.cmdBymidcid(mtid, cmdid);
						if(pclist!=null&&!pclist.isEmpty()){
							PredictCmd pc = (PredictCmd) pclist.get(0);
							pc.setCp(MobileManagerImpl.jxXml(pc.getParams(),""));
							right_user_mobile_cmd rumc = mobileManager.rumcByUserid(GPSUtil.getLoginUser().getId(),mtid, cmdid);
							if (rumc!=null&&MobileManagerImpl.checkCmdPass(pc,cp,rumc)) {
								String cmd = mobileManager.XmlCmd(pc, vid.get(i)+"",cp);
								System.out.println("cmd："+cmd);
								out.println("发送命令:"+cmd);
								out.println("命令返回:"+mobileManager.sendUDPXml(cmd));
								flag = true;
							}else{
								msg = getText("mygpsonline.cmd.pass.error");
							}
						}else{
							msg = getText("mygpsonline.cmd.null");
						}
					}
				}
			}else{
				flag = false;
				msg = getText("mygpsonline.cmd.notpermit");
				return "json";
			}

		// Every permitted path reaches this line, success or not, so data is an empty list there.
		data = new LinkedList();
		return "json";
	}
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTerCode() {
		return terCode;
	}

	public void setTerCode(String terCode) {
		this.terCode = terCode;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}
	
}
