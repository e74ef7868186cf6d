/*
 * Serves report queries to the browser as JSON. Each of licheng, xingshi, chaosu and baojing has a
 * validate method with the matching name, which Struts validation runs before the action. Any
 * field error short-circuits to the "json" result named in @InputConfig, so the client reads flag
 * false and msg instead of data. On success the manager's list goes into data and flag is set. The
 * void methods write their JSON text directly through DateUtil.backJson.
 */
package cn.lantaria.mygpsonline.reports.action;

import cn.lantaria.mygpsonline.reports.manager.ReportsManager;
import cn.lantaria.mygpsonline.util.DateUtil;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.Md5;
import cn.lantaria.mygpsonline.util.ReportsForm;

import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.interceptor.annotations.InputConfig;

import java.util.List;

import javax.annotation.Resource;

import org.apache.struts2.json.annotations.JSON;

@SuppressWarnings("serial")
public class ReportsAction extends ActionSupport{
	@Resource
	private ReportsManager reportsManager;
	private ReportsForm rf;
	
	/**
	 * Serialized as JSON through their getters; flag stays false until a report call succeeds.
	 */
	private boolean flag=false;
	private String msg="";
	private List data;
	
	
	private String ymd;
	private String vhcid;
	private String vhcCode;
	
	private String key;
	private String shareTime;
	private String playTime;
	@JSON (serialize=false)
	public ReportsForm getRf() {
		return rf;
	}
	public void setRf(ReportsForm rf) {
		this.rf = rf;
	}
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
	
	public void validateLicheng() {//验证
		// Checks stop at the first missing item, in the order form, start date, end date, device
		// ids; a missing form reports the start-date message. The same checks are repeated for
		// each report.
		clearFieldErrors();//清空错误信息
		if(rf==null){
			msg="起始日期不能为空!";
			addFieldError("reports", "起始日期不能为空!");
		}else if(rf.getSt()==null){
			msg="起始日期不能为空!";
			addFieldError("reports", "起始日期不能为空!");
		}else if(rf.getEd()==null){
			msg="结束日期不能为空!";
			addFieldError("reports", "结束日期不能为空!");
		}else if(rf.idsstr()==null){
			msg="请选择设备!";
			addFieldError("reports", "请选择设备!");
		}
	}
	@InputConfig(resultName="json")
	public String licheng(){
		// Reached only when validateLicheng added no field error.
		data = reportsManager.licheng(rf,GPSUtil.getLoginUser());
		flag  = true;
		return "json";
	}
	
	public void validateXingshi() {//验证
		clearFieldErrors();//清空错误信息
		if(rf==null){
			msg="起始日期不能为空!";
			addFieldError("reports", "起始日期不能为空!");
		}else if(rf.getSt()==null){
			msg="起始日期不能为空!";
			addFieldError("reports", "起始日期不能为空!");
		}else if(rf.getEd()==null){
			msg="结束日期不能为空!";
			addFieldError("reports", "结束日期不能为空!");
		}else if(rf.idsstr()==null){
			msg="请选择设备!";
			addFieldError("reports", "请选择设备!");
		}
	}
	@InputConfig(resultName="json")
	public String xingshi(){
		data = reportsManager.xingshi(rf,GPSUtil.getLoginUser());
		flag  = true;
		return "json";
	}
	
	@InputConfig(resultName="json")
	public void getVehicleData(){
		String text="";
		// A share link passes when vhcid, shareTime and playTime are all non-empty, key equals the
		// MD5 of the fixed prefix plus the trimmed shareTime, and DateUtil.dateChoose accepts
		// shareTime.
		if(key==null||key.equals("")){
			text = DateUtil.jsonRult(false, "key不能为空!");
		}else{    
			if((vhcid!=null&&!vhcid.equals(""))&&(shareTime!=null&&!shareTime.equals(""))&&(playTime!=null&&!playTime.equals(""))) {
				String strKey = new Md5().md5String("elive_play_share_"+shareTime.trim());
				String strKey2 = new Md5().md5String("elive_play_share_2017-08-23");
				
                if(strKey.equals(key)) {
                	  Boolean lg = DateUtil.dateChoose(shareTime);		                  	 
			          if(lg) {
			        	  // msg is passed as it stands, which is the empty string unless a setter
			        	  // or validation changed it.
			        	  text = reportsManager.getVehicleData(vhcid, msg);
			           } else {
				          text = DateUtil.jsonRult(false, "该次分享已失效!");
				      }
                } else {
                 text = DateUtil.jsonRult(false, "key值匹配错误!");
               }
		    } else {
		      text = DateUtil.jsonRult(false, "参数错误!");
		    }
		}
		// Every branch sets text, so one JSON body is written per call.
		DateUtil.backJson(text);
	}
	
	public void getCarIdByTerCode(){
		
		String text="";
		// Any exception from the lookup becomes a generic error JSON instead of propagating.
		try{
			System.out.println(terCode);
			if(terCode==null||terCode.equals("")){
				text = "{\"flag\":false,\"msg\":\"参数错误!\"}";
			}else{
				text = reportsManager.CarIdByTerCode(terCode);

			}
		}catch(Exception e){
			text = "{\"flag\":false,\"msg\":\"系统错误!\"}";
		}
		
		DateUtil.backJson(text);
	}
	
	
	@InputConfig(resultName="json")
	public void getVehicleVideoInfo(){
		String text="";
		System.out.println(terCode);
		// Only a non-empty terminal code is checked; the manager's text is written unchanged.
		if(terCode!=null&&!terCode.equals("")){
			text = reportsManager.getVhcVideoInfo(terCode);
		}else{
			text = "{\"flag\":false,\"msg\":\"参数错误!\"}";
		}
		DateUtil.backJson(text);
	}

	@InputConfig(resultName="json")
	public void getCurrentMonthDis(){
		String text="";
		try{
			// terCode takes precedence: when it is present only ymd is required and
			// getCurrentMonthDis3 is used; otherwise ymd and vhcid are both required.
			if(terCode!=null&&!terCode.equals("")){
				if(ymd==null||ymd.equals("")){
					text = "{\"flag\":false,\"msg\":\"参数错误!\"}";
				}else{
					text = reportsManager.getCurrentMonthDis3(ymd,terCode);
				}
			}else if(ymd==null||ymd.equals("")||vhcid==null||vhcid.equals("")){
				text = "{\"flag\":false,\"msg\":\"参数错误!\"}";
			}else{
				// A vhcid of the literal text "null" routes to getCurrentMonthDis2, which also
				// receives vhcCode.
				if(!vhcid.equals("null")){
					text = reportsManager.getCurrentMonthDis(ymd,vhcid,this.msg);
				}else{
					text = reportsManager.getCurrentMonthDis2(ymd,vhcid,this.msg,vhcCode);
				}
			}
		}catch(Exception e){
			// After an exception text stays empty, so backJson writes the empty string.
			e.printStackTrace();
		}
		DateUtil.backJson(text);
	}
	
	

	public void validateChaosu() {//验证
		clearFieldErrors();//清空错误信息
		if(rf==null){
			msg="起始日期不能为空!";
			addFieldError("reports", "起始日期不能为空!");
		}else if(rf.getSt()==null){
			msg="起始日期不能为空!";
			addFieldError("reports", "起始日期不能为空!");
		}else if(rf.getEd()==null){
			msg="结束日期不能为空!";
			addFieldError("reports", "结束日期不能为空!");
		}else if(rf.idsstr()==null){
			msg="请选择设备!";
			addFieldError("reports", "请选择设备!");
		}
	}
	@InputConfig(resultName="json")
	public String chaosu(){
		data = reportsManager.chaosu(rf,GPSUtil.getLoginUser());
		flag  = true;
		return "json";
	}
	
	public void validateBaojing() {//验证
		clearFieldErrors();//清空错误信息
		if(rf==null){
			msg="起始日期不能为空!";
			addFieldError("reports", "起始日期不能为空!");
		}else if(rf.getSt()==null){
			msg="起始日期不能为空!";
			addFieldError("reports", "起始日期不能为空!");
		}else if(rf.getEd()==null){
			msg="结束日期不能为空!";
			addFieldError("reports", "结束日期不能为空!");
		}else if(rf.idsstr()==null){
			msg="请选择设备!";
			addFieldError("reports", "请选择设备!");
		}
	}
	@InputConfig(resultName="json")
	public String baojing(){
		data = reportsManager.baojing(rf,GPSUtil.getLoginUser());
		flag  = true;
		return "json";
	}
	
	
	
	public String getYmd() {
		return ymd;
	}
	public void setYmd(String ymd) {
		this.ymd = ymd;
	}
	public String getVhcid() {
		return vhcid;
	}
	public void setVhcid(String vhcid) {
		this.vhcid = vhcid;
	}
	public String getVhcCode() {
		return vhcCode;
	}
	public void setVhcCode(String vhcCode) {
		this.vhcCode = vhcCode;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getShareTime() {
		return shareTime;
	}
	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}
	public String getPlayTime() {
		return playTime;
	}
	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}
	/**
	 * Set from the request and read by the terminal-code lookups above.
	 */
	private String terCode;

	public String getTerCode() {
		return terCode;
	}
	public void setTerCode(String terCode) {
		this.terCode = terCode;
	}
	
}
