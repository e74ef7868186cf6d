/*
 * Struts2 action that serves vehicle requests by handing request-bound fields (form, vhcid,
 * vehicleDetailedInfo, driver, carOwner, fileForm) to IVehicleManager. Most methods store the
 * manager's reply under the request attribute "data" and return SUCCESS. The window methods
 * instead forward to a JSP chosen by getLanguagePath, and code() returns the "code" result backed
 * by an InputStream. Getters for the input beans and the stream carry @JSON(serialize = false), so
 * a JSON result leaves them out.
 */
package cn.lantaria.interfacemanager.vehicle.action;

import cn.lantaria.interfacemanager.bean.UploadFileForm;
import cn.lantaria.interfacemanager.bean.VehicleForm;
import cn.lantaria.interfacemanager.bean.result.ForwardTypeList;
import cn.lantaria.interfacemanager.dictionary.manager.IDictionAryManager;
import cn.lantaria.interfacemanager.util.ToolUtil;
import cn.lantaria.interfacemanager.vehicle.manager.IVehicleManager;
import cn.lantaria.mygpsonline.bean.CarOwner;
import cn.lantaria.mygpsonline.bean.DriverInfo;
import cn.lantaria.mygpsonline.bean.VehicleDetailedInfo;
import cn.lantaria.mygpsonline.util.DateUtil;

import com.opensymphony.xwork2.ActionSupport;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.json.annotations.JSON;

public class VehicleAction extends ActionSupport {

	@Resource
	IVehicleManager interfaceVehicleManager;
	@Resource
	IDictionAryManager interfaceDictionAryManager;

	private String data;
	private Integer vhcid;
	private VehicleForm form;
	private boolean so = true;
	/**
	 * Request and response are captured once, when the action is constructed, and every method
	 * uses these fields, so an instance only serves the request that was current at construction.
	 */
	private HttpServletRequest request = ServletActionContext.getRequest();
	private HttpServletResponse response = ServletActionContext.getResponse();
	private VehicleDetailedInfo vehicleDetailedInfo;
	private UploadFileForm fileForm;
	private DriverInfo driver;
	private CarOwner carOwner;
	private InputStream code;

	/**
	 * 添加目标
	 * 
	 * @param 目标信息
	 * @return data目标信息
	 * */
	public String add() {
		data = interfaceVehicleManager.add(form);
		request.setAttribute("data", data);
		return SUCCESS;
	}

	/**
	 * 删除目标
	 * 
	 * @param id
	 *            目标id
	 * @return data目标信息
	 * */
	public String delete() {
		// A request without form parameters would otherwise throw a NullPointerException at getId;
		// instead the id of a freshly built VehicleForm is passed to the manager.
		if (form == null) {
			form = new VehicleForm();
		}
		data = interfaceVehicleManager.delete(form.getId());
		request.setAttribute("data", data);
		return SUCCESS;
	}
	/**
	 * 重置车载端密码
	 */
	public void resetCarPass(){
		// Returns no result name; the manager's reply goes to DateUtil.backJson instead of "data",
		// and vhcid is an Integer, so it reaches the manager as null when the parameter is absent.
		DateUtil.backJson(interfaceVehicleManager.resetCarPass(vhcid));
	}

	/**
	 * 更新目标数据
	 * 
	 * @param VehicleForm
	 *            目标信息
	 * @return data返回信息
	 * */
	public String update() {
		data = interfaceVehicleManager.update(form);
		request.setAttribute("data", data);

		return SUCCESS;
	}

	/**
	 * 更新目标信息
	 * */
	public String updateBasicInfo() {
		data = interfaceVehicleManager.updateVehicleInfo(form);
		request.setAttribute("data", data);
		return SUCCESS;
	}

	/**
	 * 查询用户的目标信息
	 * 
	 * @param VehicleForm
	 *            目标信息
	 * @return JSONString
	 * */
	public String query() {
		// Any exception is only printed and SUCCESS is still returned, in which case the "data"
		// attribute is not set by this call.
		try {
			data = interfaceVehicleManager.query(form);
			request.setAttribute("data", data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return SUCCESS;
	}

	/**
	 * 根据车辆id返回车辆隶属的车组
	 * */
	public String vechileGroup() {
		// The int id is turned into text because the manager's group lookup takes the id as a
		// String.
		data = interfaceVehicleManager.vechileGroup(String.valueOf(form.getId()));
		request.setAttribute("data", data);
		return SUCCESS;
	}

	/**
	 * 获取单个车辆的设防撤防信息
	 * */
	public String getvehicleSW_BJ() {
		data = interfaceVehicleManager.getvehicleSW_BJ(String
				.valueOf(form.getId()));
		request.setAttribute("data", data);
		return SUCCESS;
	}

	/**
	 * 显示车辆详情界面
	 */
	public void vehicleDetailedInfoWin() {
		request
				.setAttribute("vehicle", interfaceVehicleManager
						.getVehicleDetailedInfo(vehicleDetailedInfo.getId()));
		request.setAttribute("vehicleId", vehicleDetailedInfo.getId());
		request.setAttribute("vehicleName", interfaceVehicleManager
				.getVehicleName(vehicleDetailedInfo.getId()));
		// Uses the dictionary held by ToolUtil when it is non-null; otherwise the manager's
		// dictionary is converted with JSONObject.fromObject.
		request
				.setAttribute(
						"dictionary",
						ToolUtil.getDictionary() != null ? ToolUtil
								.getDictionary() : JSONObject
								.fromObject(interfaceDictionAryManager
										.getDictionary()));
		try {
			// Builds the path from the language directory, e.g. zh_TW gives
			// "/gpsonline_TW/jsp/manager/vehicleDetailedInfoWin.jsp"; forward failures are only
			// printed.
			request.getRequestDispatcher(
					"/" + getLanguagePath()
							+ "/jsp/manager/vehicleDetailedInfoWin.jsp").forward(
					request, response);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新车辆信息
	 * 
	 * @param vehicle
	 *            车辆信息
	 * @param fileForm
	 *            文件
	 * @return JSONString
	 */
	public String vehicleDetailedInfoUpdate() {
		// A missing vehicleDetailedInfo is replaced by an empty bean, so the manager always
		// receives a non-null object, while fileForm is passed as is and may be null.
		request
				.setAttribute(
						"data",
						interfaceVehicleManager
								.updateVehicleDetailedInfo(vehicleDetailedInfo != null ? vehicleDetailedInfo
										: new VehicleDetailedInfo(), fileForm));
		return SUCCESS;
	}

	/**
	 * 获取司机资料界面
	 * 
	 * @param vehicleId
	 *            车辆id
	 */
	public void driverInfoWin() {
		// The id carried by the driver bean is used as the vehicle id for the lookup and for both
		// vehicleId and vehicleName.
		request.setAttribute("data", interfaceVehicleManager
				.getDriverInfo(driver.getId()));
		request.setAttribute("vehicleId", driver.getId());
		request.setAttribute("vehicleName", interfaceVehicleManager
				.getVehicleName(driver.getId()));
		try {
			request.getRequestDispatcher(
					"/" + getLanguagePath()
							+ "/jsp/manager/driverUpdateWin.jsp").forward(
					request, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改司机资料
	 * 
	 * @param driver
	 *            司机资料
	 * @param fileForm
	 *            文件
	 * @return JSONString
	 */
	public String driverInfoUpdate() {

		request.setAttribute("data", interfaceVehicleManager.updateDriverInfo(
				driver != null ? driver : new DriverInfo(), fileForm));
		return SUCCESS;
	}

	/**
	 * 获取车主资料
	 * 
	 * @param vehicleId
	 *            车辆id
	 */
	public void carOwnerWin() {
		// Everything, including form.getId(), is inside the try, so a missing form ends with a
		// printed exception and no forward.
		try {
			request.setAttribute("carOwner", interfaceVehicleManager
					.getCarOwner(form.getId()));
			request.setAttribute("vhcId", form.getId());
			request.getRequestDispatcher(
					"/" + getLanguagePath()
							+ "/jsp/manager/carOwnerWin.jsp").forward(
					request, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改车主资料
	 * 
	 * @param carOwner
	 *            车主资料
	 * @return JSONString
	 */
	public String carOwnerUpdate() {

		// carOwner is passed unchecked and is null when no carOwner parameters were bound.
		request.setAttribute("data", interfaceVehicleManager
				.updateCarOwner(carOwner));
		return SUCCESS;
	}
	
	public String vhc_data_forward_types ()
	{
		try {
			// The list is serialized as a JSON array string; on any failure "data" becomes the
			// literal text {flag:false}.
			List<ForwardTypeList> forwardTypeLists = interfaceVehicleManager.findForwardTypes();
			JSONArray js = JSONArray.fromObject(forwardTypeLists);
			request.setAttribute("data",js.toString());
		} catch (Exception e) {
			request.setAttribute("data","{flag:false}");
			e.printStackTrace();
		}
		return SUCCESS;
	}
	
	
	
	
	public String forward_by_vhcId ()
	{
		try {
			// A raw List is returned, so JSONArray.fromObject decides how each element is
			// serialized.
			List forwardTypeLists = interfaceVehicleManager.findForwardTypeByVhcId(form.getId());
			JSONArray js = JSONArray.fromObject(forwardTypeLists);
			request.setAttribute("data",js.toString());
		} catch (Exception e) {
			request.setAttribute("data","{flag:false}");
			e.printStackTrace();
		}
		return SUCCESS;
	}
	
	
	/**
	 * Maps the locale code from ToolUtil to a web directory; any code other than zh_CN, en_US and
	 * zh_TW falls back to "gpsonline", the same as zh_CN.
	 */
	private String getLanguagePath() {
		String language = ToolUtil.getLanguageType();

		/**
		 * 简体中文
		 */
		if (language.equals("zh_CN")) {
			return "gpsonline";
		}
		/**
		 * 英文
		 */
		else if (language.equals("en_US")) {
			return "gpsonline_EN";
		}
		/**
		 * 繁体中文
		 */
		else if (language.equals("zh_TW")) {
			return "gpsonline_TW";
		}

		return "gpsonline";
	}
	
	/**
	 * Returns "code" even when form is null, in which case the stream stays null.
	 */
	public String code() throws UnsupportedEncodingException
	{
		if(getForm()!=null)
		{
			code = interfaceVehicleManager.getCode(getForm().getId());
			if(getForm().getFileName()!=null)
				getForm().setFileName(new String(getForm().getFileName().getBytes(), "ISO8859-1"));
		}
		
	    return "code";
	}
	
	/**
	 * Keeps the stream out of JSON output.
	 */
	@JSON(serialize = false)
	public InputStream getCode() {
		return code;
	}


	public void setCode(InputStream code) {
		this.code = code;
	}


	/**
	 * @return the data
	 */
	public String getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(String data) {
		this.data = data;
	}

	/**
	 * 目标信息
	 */
	@JSON(serialize = false)
	public VehicleForm getForm() {
		return form;
	}

	public void setForm(VehicleForm form) {
		this.form = form;
	}

	/**
	 * 司机信息
	 */
	@JSON(serialize = false)
	public DriverInfo getDriver() {
		return driver;
	}

	public void setDriver(DriverInfo driver) {
		this.driver = driver;
	}

	/**
	 * 目标详情
	 */
	@JSON(serialize = false)
	public VehicleDetailedInfo getVehicleDetailedInfo() {
		return vehicleDetailedInfo;
	}

	public void setVehicleDetailedInfo(
			VehicleDetailedInfo vehicleDetailedInfo) {
		this.vehicleDetailedInfo = vehicleDetailedInfo;
	}

	@JSON(serialize = false)
	public UploadFileForm getFileForm() {
		return fileForm;
	}

	public void setFileForm(UploadFileForm fileForm) {
		this.fileForm = fileForm;
	}

	/**
	 * 车主信息
	 */
	@JSON(serialize = false)
	public CarOwner getCarOwner() {
		return carOwner;
	}

	public void setCarOwner(CarOwner carOwner) {
		this.carOwner = carOwner;
	}

	public boolean isSo() {
		return so;
	}

	public void setSo(boolean so) {
		this.so = so;
	}

	public Integer getVhcid() {
		return vhcid;
	}

	public void setVhcid(Integer vhcid) {
		this.vhcid = vhcid;
	}

	
}
