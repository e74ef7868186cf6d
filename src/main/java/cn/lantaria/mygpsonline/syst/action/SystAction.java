/*
 * Serves admin endpoints that read, change and persist server-wide settings held in static fields
 * of MyApplicationContextUtil, and that fetch and unpack newer program versions from the
 * configured update server, plus two per-user map style endpoints. Request parameters arrive
 * through the setters. An action method then fills flag, msg and the other fields, and every
 * getter not marked @JSON(serialize = false) becomes part of the JSON reply. setup writes the
 * static settings back into five properties files beside the class root, findsetup copies them
 * into the fields for display, and updatetolast unpacks releases two levels above the class root.
 */
package cn.lantaria.mygpsonline.syst.action;

import cn.lantaria.mygpsonline.bean.UserStyle;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.listener.PositionLastData;
import cn.lantaria.mygpsonline.syst.manager.ISystManager;
import cn.lantaria.mygpsonline.util.DownloadURLFile;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import cn.lantaria.mygpsonline.util.MyGpsOnlineProperties;
import cn.lantaria.mygpsonline.util.ZipManager;

import java.io.File;
import java.io.IOException;

import javax.annotation.Resource;

import org.apache.struts2.json.annotations.JSON;

public class SystAction{

	/**
	 * Wrapper types let a setting that is absent from the request stay null, so setup leaves the
	 * matching static value untouched; a false must be sent explicitly to turn a setting off.
	 */
	private Boolean showlog;
	private Boolean update;
	private Boolean useroverduetime;
	private Boolean vehicleoverduetime;
	private Boolean homeLoadLngLat;
	private Boolean userExperience;
	
	public Boolean getShowlog() {
		return showlog;
	}

	public void setShowlog(Boolean showlog) {
		this.showlog = showlog;
	}

	public Boolean getUpdate() {
		return update;
	}

	public void setUpdate(Boolean update) {
		this.update = update;
	}

	public Boolean getUseroverduetime() {
		return useroverduetime;
	}

	public void setUseroverduetime(Boolean useroverduetime) {
		this.useroverduetime = useroverduetime;
	}

	public Boolean getVehicleoverduetime() {
		return vehicleoverduetime;
	}

	public void setVehicleoverduetime(Boolean vehicleoverduetime) {
		this.vehicleoverduetime = vehicleoverduetime;
	}

	public Boolean getHomeLoadLngLat() {
		return homeLoadLngLat;
	}

	public void setHomeLoadLngLat(Boolean homeLoadLngLat) {
		this.homeLoadLngLat = homeLoadLngLat;
	}

	public Boolean getUserExperience() {
		return userExperience;
	}

	public void setUserExperience(Boolean userExperience) {
		this.userExperience = userExperience;
	}

	public Boolean getPersionCmdPermitFlag() {
		return persionCmdPermitFlag;
	}

	public void setPersionCmdPermitFlag(Boolean persionCmdPermitFlag) {
		this.persionCmdPermitFlag = persionCmdPermitFlag;
	}

	private String map_baidu_key;
	private Boolean persionCmdPermitFlag;
	public String getMap_baidu_key() {
		return map_baidu_key;
	}

	public void setMap_baidu_key(String mapBaiduKey) {
		map_baidu_key = mapBaiduKey;
	}

	/**
	 * Success indicator of the action call, serialized into the reply; it starts false so a denied
	 * request reports failure.
	 */
	private boolean flag = false;
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	private String msg = "";
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	/**
	 * Last non-blank entry of the update server's version list, filled only by findsetup.
	 */
	private String lastversion = "";
	public String getLastversion() {
		return lastversion;
	}

	public void setLastversion(String lastversion) {
		this.lastversion = lastversion;
	}
	
	/**
	 * Applies every version the update server lists, in order, and reports success only if none of
	 * them was rejected, failed to download or failed to unpack.
	 */
	public String updatetolast(){
		loginUser user = GPSUtil.getLoginUser();
		// The caller is admitted either as a logged-in user whose type is 0, or by sending a
		// serverId equal to the running server's id together with an exkey equal to the MD5 of
		// GPSUtil.KEY_PUB joined with a fixed tag and that id; setup and findsetup use the same
		// check.
		if((user != null && user.getUserType()-0 == 0) || (exkey != null&&serverId != null&&serverId-MyApplicationContextUtil.serverId==0&&GPSUtil.md5.md5String(GPSUtil.KEY_PUB+"_EX_BS_"+serverId).equals(exkey))){
			// The query reports the loading version, program version, server identity and the
			// number of entries in PositionLastData.map, and the reply is read as a '|'-separated
			// list of version names.
			String str = DownloadURLFile.updateToVersion(MyApplicationContextUtil.updateurl+"version/update.jsp?lv="+MyApplicationContextUtil.loadingversion+"&mygpsonnline=g&v="+MyApplicationContextUtil.version+"&serverId="+MyApplicationContextUtil.serverId+"&serverIp="+MyApplicationContextUtil.serverIp+"&serverName="+MyApplicationContextUtil.serverName+"&serverReginid="+MyApplicationContextUtil.serverReginid+"&vsize="+PositionLastData.map.size());
			// Once set it stays set, but later entries are still attempted.
			boolean failed = false;
			// When the server returns null no entry is processed, failed stays false and flag
			// reports success.
			if(str != null){
				String[] s = str.split("[|]");
				// Downloads go four directories above this class root and archives are unpacked
				// two directories above it.
				String path = this.getClass().getResource("/").getPath();
				for(int i = 0;i<s.length;i++){
					try {
						if(!s[i].trim().equals("")){
							//版本号只作文件名的一部分，不得带路径
							if(!s[i].equals(new File(s[i]).getName())){
								throw new IOException("version is not a file name: "+s[i]);
							}
							// Only names with an R after the first character are downloaded; for
							// example "2.1R" fetches mygpsonline_2.1R.zip, while "2.1" or "R2"
							// expects that archive to be present in the download directory
							// already.
							if(s[i].indexOf("R")>0){
								// Any answer other than exactly "Successful!" becomes an
								// IOException, so the outer catch marks the run failed and this
								// entry is not unpacked.
								if(!"Successful!".equals(DownloadURLFile.downloadFromUrl(MyApplicationContextUtil.updateurl+"version/mygpsonline/mygpsonline_"+s[i]+".zip", path+"../../../../"))){
									throw new IOException("download failed: "+s[i]);
								}
							}
							try {

								ZipManager zm = new ZipManager();
								System.out.println("--------------------------------------------    mygpsonline  开始更新");
								zm.releaseZipToFile(path+"../../../../mygpsonline_"+s[i]+".zip", path+"../../");
								System.out.println("--------------------------------------------    mygpsonline  更新完成");
								// Only this action's version field changes, so the reply names the
								// last entry unpacked; MyApplicationContextUtil.version is left as
								// it was.
								version = s[i];
							} catch (IOException e) {
								e.printStackTrace();
								failed = true;
							}
						}else{
							continue;
						}
					} catch (Exception e) {
						failed = true;
					}
				}
				
			}
			//有一个版本没取到或没解开就不报成功
			flag = !failed;
		}else{
			// A denied caller gets flag left false and this message.
			msg = "无此权限";
		}
		return "json";
	}
	
	private String updateurl;
	private String version;
	
	/**
	 * Getters marked serialize = false stay out of the JSON reply even though findsetup fills
	 * their fields.
	 */
	@JSON(serialize = false)
	public String getUpdateurl() {
		return updateurl;
	}

	public void setUpdateurl(String updateurl) {
		this.updateurl = updateurl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	@JSON(serialize = false)
	public String getLoadingversion() {
		return loadingversion;
	}

	public void setLoadingversion(String loadingversion) {
		this.loadingversion = loadingversion;
	}

	private String loadingversion = "";

	/**
	 * Besides being a setting, serverId is part of the credential checked together with exkey.
	 */
	private Integer serverId;
	private String serverName;
	private String serverIp;
	private Integer serverReginid;
	private String ip;
	private Integer port;
	public Integer getServerId() {
		return serverId;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	@JSON(serialize = false)
	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	@JSON(serialize = false)
	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public Integer getServerReginid() {
		return serverReginid;
	}

	public void setServerReginid(Integer serverReginid) {
		this.serverReginid = serverReginid;
	}

	@JSON(serialize = false)
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	@JSON(serialize = false)
	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	private String exkey;
	@JSON(serialize = false)
	public String getExkey() {
		return exkey;
	}

	public void setExkey(String exkey) {
		this.exkey = exkey;
	}
	
	@Resource
	ISystManager systManager;
	
	/**
	 * Copies each non-null setting field into its static MyApplicationContextUtil counterpart,
	 * then rewrites the properties files from the static values, so settings not sent in this
	 * request are written back with their current values. flag becomes true once the caller is
	 * admitted, even if file handling threw, because that exception is only printed.
	 */
	public String setup(){
		
		loginUser user = GPSUtil.getLoginUser();
		if((user != null && user.getUserType()-0 == 0) || (exkey != null&&serverId != null&&serverId-MyApplicationContextUtil.serverId==0&&GPSUtil.md5.md5String(GPSUtil.KEY_PUB+"_EX_BS_"+serverId).equals(exkey))){
			
			if(update != null){
				MyApplicationContextUtil.update = update;
			}
			if(useroverduetime != null){
				MyApplicationContextUtil.useroverduetime = useroverduetime;
			}
			if(vehicleoverduetime != null){
				MyApplicationContextUtil.vehicleoverduetime = vehicleoverduetime;
			}
			if(homeLoadLngLat != null){
				MyApplicationContextUtil.homeLoadLngLat = homeLoadLngLat;
			}
			if(userExperience != null){
				MyApplicationContextUtil.userExperience = userExperience;
			}
			if(map_baidu_key != null){
				MyApplicationContextUtil.map_baidu_key = map_baidu_key;
			}
			if(updateurl != null){
				MyApplicationContextUtil.updateurl = updateurl;
			}
			if(version != null){
				MyApplicationContextUtil.version = version;
			}
			if(loadingversion != null){
				MyApplicationContextUtil.loadingversion = loadingversion;
			}
			if(serverId != null){
				MyApplicationContextUtil.serverId = serverId;
			}
			if(serverName != null){
				MyApplicationContextUtil.serverName = serverName;
			}
			if(serverIp != null){
				MyApplicationContextUtil.serverIp = serverIp;
			}
			if(serverReginid != null){
				MyApplicationContextUtil.serverReginid = serverReginid;
			}
			
			if(ip != null){
				MyApplicationContextUtil.ip = ip;
			}
			if(port != null){
				MyApplicationContextUtil.port = port;
			}
			if(persionCmdPermitFlag != null){
				MyApplicationContextUtil.persionSendCmdPermit = persionCmdPermitFlag;
			}
			if(showlog != null){
				MyApplicationContextUtil.showlog = showlog;
			}
			// All five files are read before any is written, so a failed read leaves every file
			// unchanged, while a failure during the writes leaves the earlier files already
			// rewritten.
			try {
				MyGpsOnlineProperties mgop_dbconfig = new MyGpsOnlineProperties();
				mgop_dbconfig.readProperties(mgop_dbconfig.getClass().getResource("/").getPath()+"../dbconfig.properties");
				
				MyGpsOnlineProperties mgop_params = new MyGpsOnlineProperties();
				mgop_params.readProperties(mgop_params.getClass().getResource("/").getPath()+"../params.properties");
				
				MyGpsOnlineProperties mgop_params2 = new MyGpsOnlineProperties();
				mgop_params2.readProperties(mgop_params2.getClass().getResource("/").getPath()+"../params2.properties");
				
				MyGpsOnlineProperties mgop_version = new MyGpsOnlineProperties();
				mgop_version.readProperties(mgop_version.getClass().getResource("/").getPath()+"../version.properties");
				
				MyGpsOnlineProperties persionPermit = new MyGpsOnlineProperties();
				persionPermit.readProperties(persionPermit.getClass().getResource("/").getPath()+"../sysparm.properties");
				
				mgop_dbconfig.getProp().setProperty("recv.ip", MyApplicationContextUtil.ip);
				mgop_dbconfig.getProp().setProperty("recv.port", MyApplicationContextUtil.port+"");
				
				mgop_version.getProp().setProperty("updateurl", MyApplicationContextUtil.updateurl);
				mgop_version.getProp().setProperty("update", MyApplicationContextUtil.update+"");
				mgop_version.getProp().setProperty("useroverduetime", MyApplicationContextUtil.useroverduetime+"");
				mgop_version.getProp().setProperty("vehicleoverduetime", MyApplicationContextUtil.vehicleoverduetime+"");
				mgop_version.getProp().setProperty("version.number", MyApplicationContextUtil.version+"");
				mgop_version.getProp().setProperty("showlog", MyApplicationContextUtil.showlog+"");
				
				mgop_params.getProp().setProperty("homeLoadLngLat", MyApplicationContextUtil.homeLoadLngLat+"");
				
				mgop_params2.getProp().setProperty("userExperience", MyApplicationContextUtil.userExperience+"");
				mgop_params2.getProp().setProperty("map_baidu_key", MyApplicationContextUtil.map_baidu_key+"");
				// This action has no field for referer, so the current static value is written
				// back as it stands.
				mgop_params2.getProp().setProperty("referer", MyApplicationContextUtil.referer+"");
				
				
				persionPermit.getProp().setProperty("personal.cmdpower", MyApplicationContextUtil.persionSendCmdPermit+"");
				
				
				mgop_dbconfig.writeProperties(mgop_dbconfig.getClass().getResource("/").getPath()+"../dbconfig.properties");
				mgop_version.writeProperties(mgop_version.getClass().getResource("/").getPath()+"../version.properties");
				mgop_params.writeProperties(mgop_params.getClass().getResource("/").getPath()+"../params.properties");
				mgop_params2.writeProperties(mgop_params2.getClass().getResource("/").getPath()+"../params2.properties");
				persionPermit.writeProperties(persionPermit.getClass().getResource("/").getPath()+"../sysparm.properties");

			} catch (Exception e) {
				e.printStackTrace();
			}
			flag = true;
		}else{
			msg = "无此权限";
		}
		return "json";
	}
	
	/**
	 * Copies the current static settings into the fields so that the serialized ones appear in the
	 * reply, then asks the update server which versions are available.
	 */
	public String findsetup(){
		loginUser user = GPSUtil.getLoginUser();
		if((user != null && user.getUserType()-0 == 0) || (exkey != null&&serverId != null&&serverId-MyApplicationContextUtil.serverId==0&&GPSUtil.md5.md5String(GPSUtil.KEY_PUB+"_EX_BS_"+serverId).equals(exkey))){
			update = MyApplicationContextUtil.update;
			useroverduetime = MyApplicationContextUtil.useroverduetime;
			vehicleoverduetime = MyApplicationContextUtil.vehicleoverduetime;
			homeLoadLngLat = MyApplicationContextUtil.homeLoadLngLat;
			userExperience = MyApplicationContextUtil.userExperience;
			map_baidu_key = MyApplicationContextUtil.map_baidu_key;
			updateurl = MyApplicationContextUtil.updateurl;
			version = MyApplicationContextUtil.version;
			
			loadingversion = MyApplicationContextUtil.loadingversion;
			
			serverId = MyApplicationContextUtil.serverId;
			serverName = MyApplicationContextUtil.serverName;
			serverIp = MyApplicationContextUtil.serverIp;
			serverReginid = MyApplicationContextUtil.serverReginid;
			
			map_baidu_key = MyApplicationContextUtil.map_baidu_key;
			
			ip=MyApplicationContextUtil.ip;
			port = MyApplicationContextUtil.port;
			persionCmdPermitFlag = MyApplicationContextUtil.persionSendCmdPermit;

			// Uses the same query as updatetolast; a failure is only printed, lastversion keeps
			// its previous value and flag is still set to true.
			try {
				String str = DownloadURLFile.updateToVersion(MyApplicationContextUtil.updateurl+"version/update.jsp?lv="+MyApplicationContextUtil.loadingversion+"&mygpsonnline=g&v="+MyApplicationContextUtil.version+"&serverId="+MyApplicationContextUtil.serverId+"&serverIp="+MyApplicationContextUtil.serverIp+"&serverName="+MyApplicationContextUtil.serverName+"&serverReginid="+MyApplicationContextUtil.serverReginid+"&vsize="+PositionLastData.map.size());
				if(str != null){
					String[] s = str.split("[|]");
					this.getClass().getResource("/").getPath();
					// Keeps the last non-blank entry, for example "2.0|2.1R| " splits into "2.0",
					// "2.1R" and " ", the blank one is skipped and lastversion becomes "2.1R".
					for(int i = 0;i<s.length;i++){
						if(!s[i].trim().equals("")){
							lastversion = s[i];
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			flag = true;
		}else{
			msg = "无此权限";
		}
		return "json";
	}
	

	/*============================== 用户地图覆盖物样式 ===============================================*/
	private UserStyle userStyle;
	/**
	 * Holds the style loaded by getUserMapPopuWinItem for the reply.
	 */
	private Object data;
	
	/**
	 * flag is true only when a style was sent, its userId equals the logged-in user's id and the
	 * manager reports that the update succeeded; the short-circuit means the manager is not called
	 * for a missing style or another user's style.
	 */
	public String settingUserMapPopuWinItem(){
		loginUser user = GPSUtil.getLoginUser();
		if(user!=null){
			//只能存自己的样式
			flag = userStyle != null && user.getId().equals(userStyle.getUserId()) && systManager.updateUserStyle(userStyle);
		}else{
			flag = false;
			msg="未登录";
		}
		return "json";
	}
	
	/**
	 * Loads the style stored for the logged-in user into data; flag is true whenever a user is
	 * logged in, whatever the manager returns.
	 */
	public String getUserMapPopuWinItem(){
		loginUser user = GPSUtil.getLoginUser();
		if(user!=null){
			data = systManager.getUserStyle(user.getId());
			flag = true;
		}else{
			flag = false;
			msg="未登录";
		}
		return "json";
	}
	
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
	@JSON(serialize = false)
	public UserStyle getUserStyle() {
		return userStyle;
	}
	public void setUserStyle(UserStyle userStyle) {
		this.userStyle = userStyle;
	}
	
}
