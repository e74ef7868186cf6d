/*
 * Vehicle management service that turns form and id requests into JSON reply strings or entity
 * lookups. Writes and some lookups go through managerDao, and each of these calls sits inside the
 * same login guard: check the cached login flag, call, look for a lost session in the reply, then
 * log in and retry once. Detail, driver, owner, name and forward-type reads skip that guard and
 * query toolDao directly with SQL or HQL. After a successful basic or full vehicle update, the
 * vehicle cached in PositionLastData.map gets the new remark and name. A full update also sends a
 * UDP notice first.
 */
package cn.lantaria.interfacemanager.vehicle.manager.impl;

import cn.lantaria.interfacemanager.bean.UploadFileForm;
import cn.lantaria.interfacemanager.bean.VehicleForm;
import cn.lantaria.interfacemanager.bean.result.ForwardTypeList;
import cn.lantaria.interfacemanager.dao.IToolDao;
import cn.lantaria.interfacemanager.util.ValidateLogin;
import cn.lantaria.interfacemanager.vehicle.manager.IVehicleManager;
import cn.lantaria.mygpsonline.bean.CarOwner;
import cn.lantaria.mygpsonline.bean.DriverInfo;
import cn.lantaria.mygpsonline.bean.Vehicle;
import cn.lantaria.mygpsonline.bean.VehicleDetailedInfo;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.listener.PositionLastData;
import cn.lantaria.mygpsonline.listener.PositionLastThread;
import cn.lantaria.mygpsonline.util.InternationalizationUtil;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

/**
 * 车辆管理
 */
public class VehicleManagerImpl implements IVehicleManager {
	
	/**
	 * Session-bound DAO behind every guarded call; its string replies are what
	 * ValidateLogin.isLogin inspects.
	 */
	@Resource
	IToolDao managerDao;
	
	/**
	 * Direct query DAO, used with no login check for mapping tables, entity gets and forward-type
	 * rows.
	 */
	@Resource
	ToolDao toolDao;

	
	public VehicleManagerImpl(){}
	
	@Override
	public String add(VehicleForm vehicel) {
		// A null form becomes an empty one so the getters below can be called without a null
		// check.
		if (vehicel == null) {
			vehicel = new VehicleForm();
		}
		// Only a non-empty overTime is converted, so a code such as "12" reaches the DAO as a full
		// timestamp one year from now.
		if (vehicel.getOverTime() != null
				&& vehicel.getOverTime().length() != 0) {
			vehicel.setOverTime(parseOverTime(vehicel.getOverTime()));
		}

		String data = "";
		// Login guard: with the flag set, the call runs first and its reply goes to isLogin. A
		// lost session triggers one login and one retry. With the flag clear, the login comes
		// first. Each later guarded method repeats this sequence.
		if (ValidateLogin.getLoginStatus()) {
			data = managerDao.addVehicel(vehicel);
			boolean fl = ValidateLogin.isLogin(managerDao, data);
			if (!fl) {// 如果重新登录
				if (ValidateLogin.login(managerDao)) {
					data = managerDao.addVehicel(vehicel);
				} else {
					// The failure reply carries flag false and the localized ljyc message, so
					// callers that parse flag treat it as a failed call.
					data = "{\"flag\":false,\"msg\":\""
							+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
							+ "\",\"data\":\"\"}";
				}
			}
		} else {
			if (ValidateLogin.login(managerDao)) {
				data = managerDao.addVehicel(vehicel);
			} else {
				data = "{\"flag\":false,\"msg\":\""
						+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
						+ "\",\"data\":\"\"}";
			}
		}

		return data;
	}

	@Override
	public String delete(int vehicelId) {
		String data = "";
		// Same guard as add. The id goes to the DAO unchecked.
		if (ValidateLogin.getLoginStatus()) {
			data = managerDao.deleteVehicel(vehicelId);
			boolean fl = ValidateLogin.isLogin(managerDao, data);
			if (!fl) {// 如果重新登录
				if (ValidateLogin.login(managerDao)) {
					data = managerDao.deleteVehicel(vehicelId);
				} else {
					data = "{\"flag\":false,\"msg\":\""
							+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
							+ "\",\"data\":\"\"}";
				}
			}
		} else {
			if (ValidateLogin.login(managerDao)) {
				data = managerDao.deleteVehicel(vehicelId);
			} else {
				data = "{\"flag\":false,\"msg\":\""
						+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
						+ "\",\"data\":\"\"}";
			}
		}
		return data;
	}

	@Override
	public String query(VehicleForm form) {
		String data = "";
		if (ValidateLogin.getLoginStatus()) {
			data = managerDao.queryVehicel(form);
			// Line breaks are stripped from the first reply before the session check. A retried
			// reply is returned as the DAO gave it.
			if(data!=null)
			{
				data=data.replaceAll("\n","").replaceAll("\r","");
			}
			boolean fl = ValidateLogin.isLogin(managerDao, data);
			if (!fl) {// 如果重新登录
				if (ValidateLogin.login(managerDao)) {
					data = managerDao.queryVehicel(form);
				}else {
					data = "{\"flag\":false,\"msg\":\""
							+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
							+ "\",\"data\":\"\"}";
				}
			}
		} else {
				if (ValidateLogin.login(managerDao)) {
					data = managerDao.queryVehicel(form);
				}else {
					data = "{\"flag\":false,\"msg\":\""
							+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
							+ "\",\"data\":\"\"}";
				}
		}
		return data;
	}

	
	@Override
	public String resetCarPass(Integer vhcid) {
		String data = "";
		// No login attempt and no retry here. With the flag clear the caller gets an empty string,
		// not a JSON object.
		if (ValidateLogin.getLoginStatus()) {
			data = managerDao.resetCarPass(vhcid);
		}
		return data;
	}
	
	
	@Override
	public String update(VehicleForm vehicel) {
		// A null form becomes an empty one, so getId below yields whatever an empty form holds.
		if (vehicel == null) {
			vehicel = new VehicleForm();
		}

		String data = "";
		if (ValidateLogin.getLoginStatus()) {
			data = managerDao.updateVehicleBasicInfo(vehicel);
			boolean fl = ValidateLogin.isLogin(managerDao, data);
			if (!fl) {// 如果重新登录
				if (ValidateLogin.login(managerDao)) {
					data = managerDao.updateVehicleBasicInfo(vehicel);
				}else {
					data = "{\"flag\":false,\"msg\":\""
							+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
							+ "\",\"data\":\"\"}";
				}
			}
		} else {
			if (ValidateLogin.login(managerDao)) {
				data = managerDao.updateVehicleBasicInfo(vehicel);
			} else {
				data = "{\"flag\":false,\"msg\":\""
						+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
						+ "\",\"data\":\"\"}";
			}
		}

		// Whatever either branch produced must be JSON with a boolean flag. fromObject or the cast
		// throws otherwise, and a missing flag fails on unboxing.
		boolean flag = (Boolean) JSONObject.fromObject(data).get("flag");

		if (flag) {
			// The cache is keyed by vehicle id, and only a vehicle already in it is patched. A
			// null or blank remark or name keeps the cached value. carName is stored as vhcCode.
			Vehicle vehicle = (Vehicle) PositionLastData.map
					.get(vehicel.getId());
			if (vehicle != null) {
				if (vehicel.getRemark() != null
						&& !"".equals(vehicel.getRemark())) {
					vehicle.setRemark(vehicel.getRemark());
				}
				if (vehicel.getCarName() != null
						&& !"".equals(vehicel.getCarName())) {
					vehicle.setVhcCode(vehicel.getCarName());
				}
				PositionLastData.map.put(vehicel.getId(), vehicle);
			}
		}
		return data;
	}

	@Override
	public String vechileGroup(String id) {
		// Same guard, passing the group id string through.
		String data = "";
		if (ValidateLogin.getLoginStatus()) {
			data = managerDao.getVechileGroup(id);
			boolean fl = ValidateLogin.isLogin(managerDao, data);
			if (!fl) {// 如果重新登录
				if (ValidateLogin.login(managerDao)) {
					data = managerDao.getVechileGroup(id);
				} else {
					data = "{\"flag\":false,\"msg\":\""
							+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
							+ "\",\"data\":\"\"}";
				}
			}
		} else {
			if (ValidateLogin.login(managerDao)) {
				data = managerDao.getVechileGroup(id);
			} else {
				data = "{\"flag\":false,\"msg\":\""
						+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
						+ "\",\"data\":\"\"}";
			}
		}
		return data;
	}


	private String parseOverTime(String overTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		Date nowDate = new Date();
		String overTimeStr = "";
		System.out.println("overTime:" + overTime);
		// Codes map to offsets from now: "1" adds one month, "6" six months, "12" one year, "36"
		// three years. Each result is formatted as yyyy-MM-dd HH:mm:ss.
		if ("1".equals(overTime)) {
			calendar.setTime(nowDate);
			calendar.add(Calendar.MONTH, 1);
			overTimeStr = format.format(calendar.getTime());
		} else if ("6".equals(overTime)) {
			calendar.setTime(nowDate);
			calendar.add(Calendar.MONTH, 6);
			overTimeStr = format.format(calendar.getTime());
		} else if ("12".equals(overTime)) {
			calendar.setTime(nowDate);
			calendar.add(Calendar.YEAR, 1);
			overTimeStr = format.format(calendar.getTime());
		} else if ("36".equals(overTime)) {
			calendar.setTime(nowDate);
			calendar.add(Calendar.YEAR, 3);
			overTimeStr = format.format(calendar.getTime());
		} else {
			try {
				// Any other value is read as a timestamp in the same pattern and re-formatted, so
				// a valid timestamp comes back in that exact form.
				overTimeStr = format.format(format.parse(overTime));
			} catch (Exception e) {
				// Unparseable input, such as "2", falls back to the current time rather than
				// failing the add.
				overTimeStr = format.format(nowDate);
			}
		}
		return overTimeStr;
	}

	@Override
	public String getvehicleSW_BJ(String vhicleId) {
		// Same guard, passing the vehicle id string through.
		String data = "";
		if (ValidateLogin.getLoginStatus()) {
			data = managerDao.getvehicleSW_BJ(vhicleId);
			boolean fl = ValidateLogin.isLogin(managerDao, data);
			if (!fl) {// 如果重新登录
				if (ValidateLogin.login(managerDao)) {
					data = managerDao.getvehicleSW_BJ(vhicleId);
				} else {
					data = "{\"flag\":false,\"msg\":\""
							+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
							+ "\",\"data\":\"\"}";
				}
			}
		} else {
			if (ValidateLogin.login(managerDao)) {
				data = managerDao.getvehicleSW_BJ(vhicleId);
			} else {
				data = "{\"flag\":false,\"msg\":\""
						+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
						+ "\",\"data\":\"\"}";
			}
		}
		return data;
	}

	@Override
	public VehicleDetailedInfo getVehicleDetailedInfo(int vehicleId) {
		VehicleDetailedInfo info = null;
		// Lookup order: a row in veh_Itemize_ids wins. Without one, the newest detail record whose
		// vehcode equals the plate number is used. Null means neither was found.
		if (vehicleDetailedInfoMappingIsExist(vehicleId)) {
			info = getVehicleDetailedInfoByMappingId(
					getVehicleDetailedInfoMappingId(vehicleId));
		} else {
			info = getVehicleDetailedInfoByVehicleName(
					getVehicleName(vehicleId));
		}
		
		return info;
	}
	
	private boolean vehicleDetailedInfoMappingIsExist(int vehicleId) {
		// Runs the mapping query once. When it finds a row, getVehicleDetailedInfo runs the same
		// query again to read the id.
		return getVehicleDetailedInfoMappingId(vehicleId) != null;
	}
	
	private Integer getVehicleDetailedInfoMappingId(int vehicleId) {
		List<Integer> mappingIds = toolDao
				.findSQL("select veh_Itemize from veh_Itemize_ids where vehicleid = " + vehicleId);
		
		Integer mappingId = null;
		
		// If several mapping rows exist, the first one returned is used.
		if (mappingIds.size() > 0) {
			mappingId = mappingIds.get(0);
		}
		
		return mappingId;
	}
	
	private VehicleDetailedInfo getVehicleDetailedInfoByMappingId(int mappingId) {
		// The int parameter unboxes the caller's Integer. It is only reached after the existence
		// check found a non-null id.
		return (VehicleDetailedInfo) toolDao.get(VehicleDetailedInfo.class, mappingId);
	}
	
	private VehicleDetailedInfo getVehicleDetailedInfoByVehicleName(String vehicleName) {
		// 单引号转义，避免拼接查询被破坏
		String escapedName = vehicleName == null ? null : vehicleName.replace("'", "''");
		// Ordering by id descending makes the first element the most recently inserted record for
		// that plate.
		List<VehicleDetailedInfo> infos = toolDao.find("from VehicleDetailedInfo where vehcode = '" + escapedName + "' order by id desc");
		
		VehicleDetailedInfo info = null;
		
		if (infos.size() > 0) {
			info = infos.get(0);
		}
		
		return info;
	}
	
	@Override
	public String updateVehicleInfo(VehicleForm form) {
		// A null form becomes an empty one, the same as in update.
		if (form == null) {
			form = new VehicleForm();
		}

		String data = "";
		if (ValidateLogin.getLoginStatus()) {
			data = managerDao.updateVehicleInfo(form);
			boolean fl = ValidateLogin.isLogin(managerDao, data);
			if (!fl) {// 如果重新登录
				if (ValidateLogin.login(managerDao)) {
					data = managerDao.updateVehicleInfo(form);
				}else {
					data = "{\"flag\":false,\"msg\":\""
							+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
							+ "\",\"data\":\"\"}";
				}
			}
		} else {
			if (ValidateLogin.login(managerDao)) {
				data = managerDao.updateVehicleInfo(form);
			} else {
				data = "{\"flag\":false,\"msg\":\""
						+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
						+ "\",\"data\":\"\"}";
			}
		}

		// Same flag rule as update: the reply must be JSON holding a boolean flag.
		boolean flag = (Boolean) JSONObject.fromObject(data).get("flag");

		if (flag) {
			// The UDP notice goes out only on success and before the cache is patched.
			sendUdpNotice(form);
			Vehicle vehicle = (Vehicle) PositionLastData.map.get(form.getId());
			if (vehicle != null) {
				if (form.getRemark() != null && !"".equals(form.getRemark())) {
					vehicle.setRemark(form.getRemark());
				}
				
				if (form.getCarName() != null && !"".equals(form.getCarName())) {
					vehicle.setVhcCode(form.getCarName());
				}
				
				PositionLastData.map.put(form.getId(), vehicle);
			}
		}
		return data;
	}

	private void sendUdpNotice(VehicleForm form) {
		// Message shape, worked example: gprs "A1" and id 7 give "#EX,A1,VHCMODIFY,7,1#". It is
		// sent to port 6262 on the local host.
		PositionLastThread.sendUDPXml(
				"#EX," + form.getGprs() + ",VHCMODIFY," + form.getId() + ",1#",
				"127.0.0.1", 6262);
	}
	
	@Override
	public Object updateVehicleDetailedInfo(VehicleDetailedInfo vehicleDetailedInfo, UploadFileForm fileForm) {
		String data = "";
		// Same guard. The reply string is returned as an Object.
		if (ValidateLogin.getLoginStatus()) {
			data = managerDao.updateVehicleDetailedInfo(vehicleDetailedInfo, fileForm);
			boolean fl = ValidateLogin.isLogin(managerDao, data);
			if (!fl) {
				if (ValidateLogin.login(managerDao)) {
					data = managerDao.updateVehicleDetailedInfo(vehicleDetailedInfo, fileForm);
				}else {
					data = "{\"flag\":false,\"msg\":\""
							+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
							+ "\",\"data\":\"\"}";
				}
			}
		} else {
			if (ValidateLogin.login(managerDao)) {
				data = managerDao.updateVehicleDetailedInfo(vehicleDetailedInfo, fileForm);
			} else {
				data = "{\"flag\":false,\"msg\":\""
						+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
						+ "\",\"data\":\"\"}";
			}
		}
		return data;
	}
	
	@Override
	public DriverInfo getDriverInfo(int vehicleId) {
		// Only the first mapped driver id is loaded. With no mapping row the result is null, and
		// no entity get runs.
		List<Integer> driverInfoIdList = toolDao.findSQL(
				"select veh_driver_id from veh_driver_ids where vehicleid = " + vehicleId);

		if (driverInfoIdList.size() <= 0) {
			return null;
		}
		
		return (DriverInfo)toolDao.get(DriverInfo.class, driverInfoIdList.get(0));
	}
	
	
	@Override
	public String getVehicleName(int vehicleId) {
		// Reads the plate-number column of the vehicle row. Null for an unknown id, which then
		// drives the name fallback in getVehicleDetailedInfo.
		List<String> vehicleName = toolDao.findSQL(
				"select 车牌号码 from Vehicle where id = " + vehicleId);
		
		if (vehicleName.size() <= 0) {
			return null;
		}
		
		return vehicleName.get(0);
	}
	
	@Override
	public Object updateDriverInfo(DriverInfo driver, UploadFileForm fileForm) {
		String data = "";
		// Same guard. The reply string is returned as an Object.
		if (ValidateLogin.getLoginStatus()) {
			data = managerDao.updateDriverInfo(driver, fileForm);
			boolean fl = ValidateLogin.isLogin(managerDao, data);
			if (!fl) {
				if (ValidateLogin.login(managerDao)) {
					data = managerDao.updateDriverInfo(driver, fileForm);
				}else {
					data = "{\"flag\":false,\"msg\":\""
							+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
							+ "\",\"data\":\"\"}";
				}
			}
		} else {
			if (ValidateLogin.login(managerDao)) {
				data = managerDao.updateDriverInfo(driver, fileForm);
			} else {
				data = "{\"flag\":false,\"msg\":\""
						+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
						+ "\",\"data\":\"\"}";
			}
		}
		return data;
	}

	/**
	 * 获取车辆二维码
	 */
	@Override
	public ByteArrayInputStream getCode(int vehicleId) {
		// The DAO returns a stream on success and a string otherwise. Only a non-stream reply is
		// checked for a lost session. A failed login, or a reply that is still no stream, yields null.
		Object data = "";
		if (ValidateLogin.getLoginStatus()) {
			data = managerDao.getVehcileCode(vehicleId);
			boolean fl = true;
			if (!(data instanceof ByteArrayInputStream)) {
				// A non-stream reply is cast to String. A null reply passes that cast and is
				// handed to isLogin as null.
				fl = ValidateLogin.isLogin(managerDao, (String) data);
				if (!fl) {
					if (ValidateLogin.login(managerDao)) {
						data = managerDao.getVehcileCode(vehicleId);
					}else {
						data = null;
					}
				}
			}
		} else {
			if (ValidateLogin.login(managerDao)) {
				data = managerDao.getVehcileCode(vehicleId);
			} else {
				data = null;
			}
		}
		return data instanceof ByteArrayInputStream ? (ByteArrayInputStream) data : null;
	}
	
	@Override
	public CarOwner getCarOwner(int vhcid) {
		// The vehicle's driverId is used as the CarOwner key. A missing vehicle, a null driverId
		// or 0 all mean no owner.
		Vehicle vehicle = (Vehicle)toolDao.get(Vehicle.class, vhcid);
		if (vehicle != null && vehicle.getDriverId() != null && vehicle.getDriverId() != 0) {
			return (CarOwner)toolDao.get(CarOwner.class, vehicle.getDriverId());
		}
		
		return null;
	}
	
	@Override
	public String updateCarOwner(CarOwner carOwner) {
		String data = "";
		// Same guard, forwarding the owner entity unchanged.
		if (ValidateLogin.getLoginStatus()) {
			data = managerDao.updateCarOwner(carOwner);
			boolean fl = ValidateLogin.isLogin(managerDao, data);
			if (!fl) {
				if (ValidateLogin.login(managerDao)) {
					data = managerDao.updateCarOwner(carOwner);
				}else {
					data = "{\"flag\":false,\"msg\":\""
							+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
							+ "\",\"data\":\"\"}";
				}
			}
		} else {
			if (ValidateLogin.login(managerDao)) {
				data = managerDao.updateCarOwner(carOwner);
			} else {
				data = "{\"flag\":false,\"msg\":\""
						+ InternationalizationUtil.getText("mygpsonline.msg.ljyc")
						+ "\",\"data\":\"\"}";
			}
		}
		return data;
	}
	
	@Override
	public List<ForwardTypeList> findForwardTypes() {
		// Each row comes back as an Object[]. Its first two columns become the ForwardTypeList
		// pair, cast to String. A null list yields an immutable empty list.
		List list = toolDao.findSQL("select * from ForwardTypeList");
		if (list != null) {
			List<ForwardTypeList> result = new ArrayList<ForwardTypeList>();
			Object[] temp = null;
			for (Object obj : list) {
				temp = (Object[])obj;
				result.add(new ForwardTypeList((String)temp[0], (String)temp[1]));
			}
			
			return result;
		}
		
		return Collections.emptyList();
	}
	
	@Override
	public List findForwardTypeByVhcId(int vhcId) {
		// With top 1 the result is either empty or exactly two entries, [forwardType,
		// forwardType2]. It is a flat list, not a list of pairs.
		List list = toolDao.findSQL("select top 1 forwardType, forwardType2 from Vehicle_Last where vhcid = " + vhcId);
		if (list != null) {
			List result = new ArrayList();
			Object[] temp = null;
			for (Object obj : list) {
				temp = (Object[])obj;
				result.add(temp[0]);
				result.add(temp[1]);
			}
			
			return result;
		}
		
		return Collections.emptyList();
	}
}
