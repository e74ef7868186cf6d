/*
 * Struts2 action that answers vehicle lookups with a JSON result of code, data, total and st.
 * Struts2 fills form from request parameters, and validate, when run before the action method,
 * leaves code at 0 only if vehicleId is present and key matches the MD5 of vehicleId plus KEY_PUB.
 * Each action method returns at once on a non-zero code. Otherwise it fetches rows from
 * VehicleService or the static PositionLastData methods, and sets code from the row count, or to
 * 1007 on any exception.
 */
package cn.lantaria.mygpsonline.vehicledata.action;

import cn.lantaria.mygpsonline.listener.PositionLastData;
import cn.lantaria.mygpsonline.util.Md5;
import cn.lantaria.mygpsonline.vehicledata.service.VehicleService;

import com.opensymphony.xwork2.ActionSupport;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.struts2.json.annotations.JSON;

/**
 * 
 * 
 * <p>功能描述： 微信接口</p>
 */
public class WeChatVehicleAction  extends ActionSupport {
		/**
		 * Appended to vehicleId before hashing in Jiemi; a client key must equal that hash.
		 */
		private static final String KEY_PUB="YOUR_INTERFACE_KEY";
		/**
		 * Each action sets one of these codes when it finishes; code_ is 0 only between a passed
		 * validation and the action's own result.
		 */
		private static final int SUCCESS = 1000;//正确
		private static final int VEHICLE_ID_NOT_NULL = 1001;//vehicleId空
		private static final int SERVER_ID_NOT_NULL = 1002;//SERVER_ID不允许为0
		private static final int KEY_NOT_NULL = 1003;//KEY空
		private static final int KEY_ERROR = 1004;//KEY错误
		private static final int VEHICLE_NOT_FOUNT = 1005;//未找到车辆
		private static final int SERVER_NOT_FOUNT = 1006;//未找到服務器
		private static final int SYSTEM_ERROR = 1007;//系统错误 
		private static final int VEHICLE_GROUP_NOT_FOUNT = 1008;//用户名未找到
		
		private RequestForm form;
		/**
		 * 0:正常返回
		 * 1001:vehicleId空
		 * 1002:SERVER_ID不允许为0
		 * 1003:KEY空
		 * 1004:KEY错误
		 * 1005：未找到车辆ID
		 * 1006:未找到服务器
		 */
		private int code_=0;
		/**
		 * Starts as an empty list, so a rejected request still serializes data as an empty list
		 * with total 0.
		 */
		private List data_=new ArrayList();
		private int total_=0;
		private List st_;
		
		@Resource
		private VehicleService vehicleService;
		@Resource
		private PositionLastData positionLastData;

		/**
		 * 返回车辆实时数据
		 * @return
		 */
		public String info(){
			// A non-zero code means validate already rejected the request, and that code is
			// returned unchanged.
			if(getCode()!=0) return "json";
			try{
			// With t=0, vehicleId goes to VehicleService.vids; any other t value sends it to
			// PositionLastData.getVehicleByids.
			if(form.getT()==0){//车辆ID直接返回
				setData(vehicleService.vids(form.getVehicleId(), null, null));
			}else{//车牌号
				setData(PositionLastData.getVehicleByids(form.getVehicleId(), null,null,null,null,null));
			}
			// A null list from either lookup throws here and ends as 1007.
			setTotal(getData().size());
			  if(getTotal()==0){
				  setCode(VEHICLE_NOT_FOUNT);
			  }else{
				  setCode(SUCCESS);
			  }
			 
			}catch(Exception e){
				setCode(SYSTEM_ERROR);
				e.printStackTrace();
			}
			return "json";
		}
		
		/**
		 * 更新服务器端所有车辆信息
		 * @return
		 */
		public String refresh(){
			if(getCode()!=0) return "json";
			try{
				 // A fresh LinkedList on each call is handed to getVids and then serialized as st.
				 setSt(new LinkedList());
				 setData(PositionLastData.getVids(form.getVehicleId(), null, null, new ArrayList(), new ArrayList(), getSt(),null,null,null));
				 setTotal(getData().size());
				 if(getTotal()==0){
					  setCode(VEHICLE_NOT_FOUNT);
				 }else{
					 setCode(SUCCESS);
				 }
			}catch(Exception e){
				setCode(SYSTEM_ERROR);
				e.printStackTrace();
			}
			return "json";
		}
		
		/**
		 * 返回当前用户组下公开用户组和车辆列表
		 * @return
		 */
		public String vhe_group(){
			if(getCode()!=0) return "json";
			try{
				List userGroupList = vehicleService.getVehicleGroup(form.getVehicleId());
				// On an empty list, data stays the
				// initial empty list and st is not set.
				if(userGroupList.size()==0){
					setCode(VEHICLE_GROUP_NOT_FOUNT);
				}else{
					setData(userGroupList);
					setTotal(userGroupList.size());
					// st becomes an empty list, so the group response carries it as empty instead
					// of null.
					setSt(Collections.EMPTY_LIST);
					setCode(SUCCESS);
				}	
			}catch(Exception e){
				setCode(SYSTEM_ERROR);
				e.printStackTrace();
			}
			return "json";
		}
		/*
		 * 校验请求参数
		 * */
		public void validate(){
			if(form!=null){
				// An empty vehicleId sets 1001, but Jiemi then fails on it too, so the final code
				// is 1004.
				if(form.getVehicleId()==null||"".equals(form.getVehicleId())){
				 setCode(VEHICLE_ID_NOT_NULL);
				}
				if(!Jiemi(form.getVehicleId(),form.getKey())){
					setCode(KEY_ERROR);
				}
			}else{
				 setCode(VEHICLE_ID_NOT_NULL);
			}
		}
		
		/**
		 * Returns true only when both strings are non-empty and key's bytes equal those of
		 * md5String(vehicleIds + KEY_PUB); MessageDigest.isEqual compares the whole arrays, so a
		 * length difference fails.
		 */
		private Boolean Jiemi(String vehicleIds,String keys){
			Md5 md5=new Md5();
			if(vehicleIds!=null&&!"".equals(vehicleIds)&&keys!=null&&!"".equals(keys)){
			String expected = md5.md5String(vehicleIds+KEY_PUB);
			boolean boo= expected!=null && MessageDigest.isEqual(expected.getBytes(), keys.getBytes());
			if(boo){
					return true;					
				}else{
					return false;
				}		
			}
			return false;
		}	
		/**
		 * 车辆请求参数
		 *
		 */
		@JSON(serialize=false)
		public RequestForm getForm() {
			return form;
		}
		public void setForm(RequestForm form) {
			this.form = form;
		}
		public int getCode() {
			return code_;
		}
		public void setCode(int code) {
			this.code_ = code;
		}
		public List getData() {
			return data_;
		}
		public void setData(List data) {
			this.data_ = data;
		}
		public int getTotal() {
			return total_;
		}
		public void setTotal(int total) {
			this.total_ = total;
		}
		public List getSt() {
			return st_;
		}
		public void setSt(List st) {
			this.st_ = st;
		}

		/**
		 * 请求参数类：
		 * 参数1:String vehicleId车牌Id
		 * 参数2:int serverId服务器地址ID
		 * 参数3:String key 验证码
		 * 参数4：int t t=0代表参数1是车辆ID；t=1代表参数1是车牌
		 *
		 */
		class RequestForm{
			private String vehicleId_;//车辆Id
			private int serverId_;//服务器Id
			private String key_;//加密数据
			private int t_=0; //车辆ID标记t=0,车牌标记t=1
			public String getVehicleId() {
				return vehicleId_;
			}
			public void setVehicleId(String vehicleId) {
				this.vehicleId_ = vehicleId;
			}
			public int getServerId() {
				return serverId_;
			}
			public void setServerId(int serverId) {
				this.serverId_ = serverId;
			}
			public String getKey() {
				return key_;
			}
			public void setKey(String key) {
				this.key_ = key;
			}
			public int getT() {
				return t_;
			}
			public void setT(int t) {
				this.t_ = t;
			}
		
		}

}
