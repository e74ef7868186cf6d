/*
 * Struts2 action for login, logout and password change, answering mostly through a JSON result
 * built from its flag, msg and data properties. login picks a path by userType: -100 checks
 * vehicle credentials through loginPer, -1000 builds a trial user when that feature switch is on,
 * and any other value checks user credentials through loginApprove. Each successful path computes
 * the user's key, sends an OnlineRecord over UDP and stores the user with GPSUtil.setLoginUser,
 * which update later reads back through GPSUtil.getLoginUser. Struts fills the input fields
 * through the setters before an action method runs.
 */
package cn.lantaria.mygpsonline.login.action;

import cn.lantaria.interfacemanager.bean.UserForm;
import cn.lantaria.mygpsonline.bean.OnlineRecord;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.login.service.loginService;
import cn.lantaria.mygpsonline.util.DateUtil;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import cn.lantaria.mygpsonline.util.ValidateCodeContext;
import cn.lantaria.mygpsonline.util.system.out;

import com.opensymphony.xwork2.ActionSupport;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.json.annotations.JSON;

public class loginAction extends ActionSupport {
	@Resource
	private loginService loginServ;
	private String userName;
	private String userPass;
	private String yzm;
	private String newUserPass;
	private String renewUserPass;
	/**
	 * Starts false and is set true only on success paths, so every early return reports failure.
	 */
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
	/**
	 * Holds the logged-in user returned to the client; it stays empty on failure and on the trial
	 * path.
	 */
	private List data = new LinkedList();
	private Integer userType, pt;

	/**
	 * Struts2 JSON plugin skips getters marked serialize=false, which keeps this and the
	 * credential inputs out of the response.
	 */
	@JSON(serialize = false)
	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	@JSON(serialize = false)
	public Integer getPt() {
		return pt;
	}

	public void setPt(Integer pt) {
		this.pt = pt;
	}

	/**
	 * Charset used to re-decode a GET userName: getBytes(u) recovers the raw bytes, which are then
	 * read again as UTF-8.
	 */
	private String u = "iso-8859-1";

	@JSON(serialize = false)
	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	public String login() {
		long beg = System.currentTimeMillis();
		// Only GET requests with a userName are re-decoded; if the charset is unsupported the
		// trace is printed and the name is kept as received.
		if(userName!=null&&GPSUtil.getWebMethod()!=null&&GPSUtil.getWebMethod().equals("GET")){
			try {
				userName= new String(userName.getBytes(u),"UTF-8");
				out.println(u+" to UTF-8 userName:"+userName);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		try {

			// userType + 100 == 0 means userType is -100; a null userType falls through to the
			// user path in the else branch.
			if (userType != null && (userType + 100) == 0) {// 个人
				if (userName == null || userPass == null || userName.length() == 0 || userPass.length() == 0) {
					msg = getText("mygpsonline.msg.yhmhmmbnwk");
					return "json";
				}
				// A non-zero pt makes the service compare the password as given; otherwise it is
				// MD5-hashed first.
				loginUser loginUser = loginServ.loginPer(userName, userPass, pt);
				if (loginUser == null) {
					msg = getText("mygpsonline.msg.yhmhmmcw");
					return "json";
				}
				// With vehicleoverduetime on, a null or past overduetime rejects the login; one
				// second ago gives a negative difference of -1000 ms.
				if (MyApplicationContextUtil.vehicleoverduetime &&(loginUser.getOverduetime() == null
						|| (loginUser.getOverduetime().getTime() - new Date().getTime()) < 0)) {
					msg = getText("mygpsonline.msg.zhanghaoyiguoqi");
					return "json";
				}
				// The vehicle query filters on loginenable, not isenable, so this is the check
				// that rejects a vehicle account whose isenable is 0.
				if ((loginUser.getIsenable() - 0) == 0) {
					msg = getText("mygpsonline.msg.zhanghaoyitingyong");
					return "json";
				}
				// The verification code is checked only when one is supplied; a null or empty yzm
				// skips the check.
				if (yzm != null && !"".equals(yzm)) {
					Boolean bool = ValidateCodeContext.equalsCode(yzm);
					if (!bool) {
						msg = getText("mygpsonline.msg.yzmcw");
						return "json";
					}
				}
				// The key is set before data.add so the serialized user carries it.
				loginUser.setKey(GPSUtil.Jiami(loginUser.getId(), loginUser.getServerId()));
				data.add(loginUser);
				OnlineRecord or = new OnlineRecord(loginUser.getId(), 1, 0f, 0f, new Date(),
						DateUtil.convetDateToString(new Date(), "yyyy-MM-dd"), GPSUtil.getIp());
				or.sendUDP();
				flag = true;
				GPSUtil.setLoginUser(loginUser);
			} else if (userType != null && (userType + 1000) == 0&&MyApplicationContextUtil.userExperience) {// 体验帐号
				loginUser loginUser = new loginUser();
				loginUser.setId(10);
				loginUser.setUserType(10);
				loginUser.setUserName(getText("mygpsonline.msg.tiyanzhanghao"));
				loginUser.setServerId(MyApplicationContextUtil.serverId);
				loginUser.setKey(GPSUtil.Jiami(loginUser.getId(), loginUser.getServerId()));
				// Expiry is now plus 24*60*60*1000 = 86,400,000 ms.
				loginUser.setOverduetime(new Date(new Date().getTime() + 24 * 60 * 60 * 1000));// 一天有效期
				flag = true;
				// The record id is the negated serverId, e.g. serverId 5 gives -5; this user is
				// not added to data, so the client receives only flag.
				OnlineRecord or = new OnlineRecord(0 - MyApplicationContextUtil.serverId, 0, 0f, 0f, new Date(),
						DateUtil.convetDateToString(new Date(), "yyyy-MM-dd"), GPSUtil.getIp());
				or.sendUDP();
				GPSUtil.setLoginUser(loginUser);
			} else {
				if (userName == null || userPass == null || userName.length() == 0 || userPass.length() == 0) {
					msg = getText("mygpsonline.msg.yhmhmmbnwk");
					return "json";
				}
				System.out.println(userName);
				// loginApprove returns only enabled users, and only unexpired ones when
				// useroverduetime is on.
				loginUser loginUser = loginServ.loginApprove(userName, userPass, pt);
				if (loginUser == null) {
					msg = getText("mygpsonline.msg.yhmhmmcw");
					return "json";
				}
				if (MyApplicationContextUtil.useroverduetime &&(loginUser.getOverduetime() == null
						|| (loginUser.getOverduetime().getTime() - new Date().getTime()) < 0)) {
					msg = getText("mygpsonline.msg.zhanghaoyiguoqi");
					return "json";
				}
				if (yzm != null && !"".equals(yzm)) {
					Boolean bool = ValidateCodeContext.equalsCode(yzm);
					if (!bool) {
						msg = getText("mygpsonline.msg.yzmcw");
						return "json";
					}
				}
				loginUser.setKey(GPSUtil.Jiami(loginUser.getId(), loginUser.getServerId()));
				data.add(loginUser);
				flag = true;
				OnlineRecord or = new OnlineRecord(loginUser.getId(), 0, 0f, 0f, new Date(),
						DateUtil.convetDateToString(new Date(), "yyyy-MM-dd"), GPSUtil.getIp());
				or.sendUDP();
				GPSUtil.setLoginUser(loginUser);
			}

		} catch (Exception e) {
			// Any exception from lookup, record sending or message loading ends here with the
			// generic message; flag keeps whatever value it had reached.
			msg = getText("mygpsonline.msg.hqyc");
			e.printStackTrace();
		}
		long end = System.currentTimeMillis();
		System.out.println("登录耗时:" + ((end - beg) / 1000.0) + "秒");
		return "json";
	}

	// 根据配置的客户自定义查询车辆
	public String login_custtom() {
		long beg = System.currentTimeMillis();
		try {
			// Always re-decodes from ISO-8859-1, whatever the method or u, and matches without a
			// password; a null userName throws inside the try and ends in the error message.
			loginUser loginUser = loginServ.loginPerCustom(new String(userName.getBytes("iso8859-1"),"utf-8"));
			if (loginUser == null) {
				msg = getText("mygpsonline.login.msg");
			} else {
				loginUser.setKey(GPSUtil.Jiami(loginUser.getId(), loginUser.getServerId()));
				data.add(loginUser);
				OnlineRecord or = new OnlineRecord(loginUser.getId(), 1, 0f, 0f, new Date(),
						DateUtil.convetDateToString(new Date(), "yyyy-MM-dd"), GPSUtil.getIp());
				or.sendUDP();
				flag = true;
				GPSUtil.setLoginUser(loginUser);
			}

		} catch (Exception e) {
			msg = getText("mygpsonline.msg.hqyc");
			e.printStackTrace();
		}
		long end = System.currentTimeMillis();
		System.out.println("个人登录耗时:" + ((end - beg) / 1000.0) + "秒");
		// Answers through the "llog" result instead of "json".
		return "llog";
	}


	public String out(){
		// Only the session attribute "user" is removed, and flag is true on every call.
		ServletActionContext.getRequest().getSession().removeAttribute("user");
		flag = true;
		return "json";
	}

	// 修改密码
	public String update() {
		loginUser user=GPSUtil.getLoginUser();
		if(user==null) {
			msg=getText("mygpsonline.msg.wdl");
			return "json";
		}
		// These locals shadow the data and u fields, so the JSON list and the charset are left
		// unchanged.
		String data = "";
		UserForm u = new UserForm(userPass,newUserPass,renewUserPass);
		// Users with userType -100, the value loginPer's query assigns, change their password
		// through updatePersonPassWord.
		if ((GPSUtil.getLoginUser().getUserType() + 100) == 0) {
			data = loginServ.updatePersonPassWord(u);
		} else {
			data = loginServ.updatePasswd(u);
		}
		// The service's raw JSON string is handed to the "success" view as the request attribute
		// "data".
		ServletActionContext.getRequest().setAttribute("data", data);
		// On a true flag, the stored login user gets the MD5 of the trimmed new password.
		if (JSONObject.fromObject(data).getBoolean("flag")) {
			user.setPassword(GPSUtil.md5.md5String(newUserPass.trim()));
		}
		return "success";
	}

	@JSON(serialize = false)
	public String getYzm() {
		return yzm;
	}

	public void setYzm(String yzm) {
		this.yzm = yzm;
	}

	@JSON(serialize = false)
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@JSON(serialize = false)
	public String getUserPass() {
		return userPass;
	}

	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}

	@JSON(serialize = false)
	public String getNewUserPass() {
		return newUserPass;
	}

	public void setNewUserPass(String newUserPass) {
		this.newUserPass = newUserPass;
	}

	@JSON(serialize = false)
	public String getRenewUserPass() {
		return renewUserPass;
	}

	public void setRenewUserPass(String renewUserPass) {
		this.renewUserPass = renewUserPass;
	}

	/**
	 * Builds the JSON text by concatenation, so msg and json go in unescaped.
	 */
	public String Json(Boolean flag, String msg, String json) {
		String Json = "";
		if (json != "") {
			Json = "{\"flag\":" + flag + ",\"msg\":\"" + msg + "\",\"data\":" + json + "}";
		} else {
			Json = "{\"flag\":" + flag + ",\"msg\":\"" + msg + "\"}";
		}
		return Json;
	}
}
