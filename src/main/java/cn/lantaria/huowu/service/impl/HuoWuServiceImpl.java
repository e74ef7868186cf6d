/*
 * Answers waybill queries for the vehicles visible to the logged-in user by running HQL through
 * ToolDao and merging the results. The per-vehicle methods share one pattern: fetch the vehicle
 * list from PositionLastData, return an empty collection if it is null, then query once per
 * vehicle code and append the rows. Waybill-number methods split a comma-separated id string and
 * query each id. A status update rewrites each matching record and texts the contacts found for
 * its handler.
 */
package cn.lantaria.huowu.service.impl;

import cn.lantaria.huowu.service.IHuoWuService;
import cn.lantaria.mygpsonline.bean.GenZongDesc;
import cn.lantaria.mygpsonline.bean.Vehicle;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.listener.PositionLastData;
import cn.lantaria.mygpsonline.util.DateUtil;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.Msg;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class HuoWuServiceImpl implements IHuoWuService{
	@Autowired
	ToolDao toolDao;

	/**
	 * Keys the map by vehicle id but queries by vehicle code. A vehicle with no open loads still
	 * gets an entry with an empty list.
	 */
	public Map<Integer, List<GenZongDesc>> findVhcHuoWu() {
		Map<Integer, List<GenZongDesc>> vhcHuowuMap = new HashMap<Integer, List<GenZongDesc>>();
		// 查询该公司下的所有车辆
		List<?> vhcs = PositionLastData.getVehicleByids("-1", null, null,
				new LinkedList<Integer>(), new LinkedList<Integer>(),
				GPSUtil.getLoginUser());
		if (vhcs == null) {
			return Collections.EMPTY_MAP;
		}
		Vehicle vhcTemp = null;
		for (Object vhc : vhcs) {
			vhcTemp = (Vehicle) vhc;
			vhcHuowuMap.put(vhcTemp.getId(),
					findByVhcName(vhcTemp.getVhcCode()));
		}
		return vhcHuowuMap;
	}

	/**
	 * A row matches when its arrival status is null or empty, or when huowuweizhi is '等待装货'
	 * whatever its status. The name is trimmed before binding.
	 */
	private List<GenZongDesc> findByVhcName(String vhcName) {
		return toolDao
				.find("from GenZongDesc where zhuangzaichehao = ? "
						+ "and (daohuoqingkuang is null or daohuoqingkuang = '' or huowuweizhi = '等待装货')",
						new Object[] { vhcName.trim() });
	}

	/**
	 * Empty tokens are skipped, so "A1,,B2," runs two queries. Results are appended in token
	 * order, and a repeated id adds its rows twice.
	 */
	public List<GenZongDesc> findByHuoDanHao(String danhaoIds) {
		List<GenZongDesc> list = new ArrayList<GenZongDesc>();
		for (String id : danhaoIds.split(",")) {
			if (!"".equals(id)) {
				list.addAll(toolDao.find(
						"from GenZongDesc where fahuodanhao = ?", new Object[] { id }));
			}
		}
		return list;
	}

	public boolean isExistHuoDan(String danhaoIds) {
		return findByHuoDanHao(danhaoIds).size() > 0;
	}

	/**
	 * Every matching record gets the same mapped status and the current time as its receipt time.
	 * The message goes out before the update, and the return value reflects only the last record's
	 * update, so no match gives false.
	 */
	public boolean updateHuoDanStatus(String danhaoIds, String status) {
		List<GenZongDesc> list = findByHuoDanHao(danhaoIds);
		boolean updated = false;
		for (GenZongDesc genZongDesc : list) {
			genZongDesc.setDaohuoqingkuang(parseHuoWuStatus(status));
			genZongDesc.setShouhuoshijian(new Date());
			sendMsg(genZongDesc);
			updated = toolDao.update(genZongDesc);
		}
		return updated;
	}

	/**
	 * "1" maps to "数型不符" and "2" to "破损"; any other value, including unknown codes, maps to "已签收".
	 */
	private String parseHuoWuStatus(String status) {
		if (status.equals("1")) {
			return "数型不符";
		} else if (status.equals("2")) {
			return "破损";
		} else {
			return "已签收";
		}
	}

	private void sendMsg(GenZongDesc genZongDesc) {
		// 转义单引号，防止拼接SQL被注入
		String jingbanren = String.valueOf(genZongDesc.getJingbanren()).replace("'", "''");
		List<String> phones = toolDao
				.findSQL("select 联系电话 from cxsj.dbo.天虹业务联系表 where 姓名 = '"
						+ jingbanren + "'");
		String content = "【示例运输】您XIA_DAN_RI_QI从QI_YUN_DI发的ZHONG_LIANGT货物SHOU_HUO_DAN_WEI已签收;品种PING_ZHONG";
		// One message goes to each phone row returned for the handler; no rows means nothing is
		// sent.
		for (String phone : phones) {
			Msg.send(phone, content
					.replace("XIA_DAN_RI_QI",DateFormatUtils.format(genZongDesc.getXiadanriqi(), "yyyy-MM-dd"))
					.replace("QI_YUN_DI", genZongDesc.getQiyundi())
					.replace("SHOU_HUO_DAN_WEI",
							genZongDesc.getShouhuodanwei())
					.replace("ZHONG_LIANG",
							genZongDesc.getShifazhongliang() + "")
					.replace("PING_ZHONG", genZongDesc.getPinzhong()), "0",
					MyApplicationContextUtil.serverId.toString());
		}
	}

	/**
	 * A null or empty search returns at once without loading vehicles. The value is wrapped as
	 * "%value%" for all five LIKE columns, so "A1" also matches "XA12".
	 */
	public List<GenZongDesc> query(String queryVal) {
		if (queryVal == null || queryVal.equals("")) {
			return Collections.EMPTY_LIST;
		}

		List<GenZongDesc> list = new ArrayList<GenZongDesc>();
		// 查询该公司下的所有车辆
		List<?> vhcs = PositionLastData.getVehicleByids("-1", null, null,
				new LinkedList<Integer>(), new LinkedList<Integer>(),
				GPSUtil.getLoginUser());
		if (vhcs == null) {
			return Collections.EMPTY_LIST;
		}
		Vehicle vhcTemp = null;
		String hql = "from GenZongDesc where zhuangzaichehao = ? "
				+ "and ( fahuodanhao like ? or qiyundi like ? or pinzhong like ? or pihao like ? or shouhuodanwei like ? )";
		for (Object vhc : vhcs) {
			vhcTemp = (Vehicle) vhc;
			list.addAll(toolDao.find(hql,
					new Object[] { vhcTemp.getVhcCode(), "%" + queryVal+ "%","%" + queryVal+ "%","%" + queryVal+ "%", "%"+ queryVal+"%", "%"+ queryVal+ "%" }));
		}
		return list;
	}

	public List<GenZongDesc> query12huodan() {
		List<GenZongDesc> list = new ArrayList<GenZongDesc>();
		// 查询该公司下的所有车辆
		List<?> vhcs = PositionLastData.getVehicleByids("-1", null, null,
				new LinkedList<Integer>(), new LinkedList<Integer>(),
				GPSUtil.getLoginUser());
		if (vhcs == null) {
			return Collections.EMPTY_LIST;
		}
		Vehicle vhcTemp = null;
		// The cutoff is built from the application server's clock, and dateadd subtracts twelve
		// hours in the database.
		String curDate = DateUtil.convetDateToString(new Date(),
				"yyyy-MM-dd HH:mm:ss");

		String hql = "from GenZongDesc where zhuangzaichehao = ? "
				+ "and shouhuoshijian > dateadd(hour, -12, '" + curDate
				+ "') order by shouhuoshijian asc";
		// The order by applies within each vehicle's query only, so the list is grouped by vehicle
		// in vehicle order rather than sorted by receipt time overall.
		for (Object vhc : vhcs) {
			vhcTemp = (Vehicle) vhc;
			list.addAll(toolDao.find(hql, new Object[] { vhcTemp.getVhcCode() }));
		}
		return list;
	}

	/**
	 * Only the first matching record is checked. A null, empty or "中转中" status counts as not
	 * signed, and an unknown waybill also returns false.
	 */
	public boolean isAlreadyQianShou(String danhaoId) {
		List<GenZongDesc> list = findByHuoDanHao(danhaoId);
		if (list.size() > 0) {
			if ((list.get(0).getDaohuoqingkuang() == null)
					|| ("".equals(list.get(0).getDaohuoqingkuang())
							|| "中转中".equals(list.get(0).getDaohuoqingkuang()))) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first record with this exact waybill number, or null if there is none.
	 */
	public GenZongDesc get(String danhao) {
		String hql = "from GenZongDesc where fahuodanhao = ?";
		List<GenZongDesc> list = toolDao.find(hql, new Object[] { danhao });
		return list.size() > 0 ? list.get(0) : null;
	}
}
