/*
 * Backs the vehicle command actions with ToolDao queries and SQL updates. cmd picks the command
 * list by user type, then swaps in English or Traditional Chinese text for the current language.
 * jxXml turns a command's params fragment into CmdParam objects. shefang and chefang write the
 * stopDef columns of Vehicle_Last and then insert a vhcmodify row for that vehicle.
 * findShefangVhcs returns the user's vehicles whose stopDefDistance is above zero.
 */
package cn.lantaria.mygpsonline.vehiclecmd.service.impl;

import cn.lantaria.interfacemanager.util.ToolUtil;
import cn.lantaria.mygpsonline.bean.PredictCmd;
import cn.lantaria.mygpsonline.bean.Vehicle;
import cn.lantaria.mygpsonline.bean.VehicleLast;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.CmdParam;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import cn.lantaria.mygpsonline.vehiclecmd.service.VehicleCmdService;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class VehicleCmdServiceImpl implements VehicleCmdService{
	@Resource
	private ToolDao toolDao;

	/**
	 * 取可以发送的指令
	 */
	@Override
	public List<PredictCmd> cmd(Integer userid) {
		String hql = "";
		// The shared immutable empty list is what comes back when an early exit is taken.
		List<PredictCmd> list = Collections.EMPTY_LIST;
		// The sum is zero only for userType -100; such a user is loaded as a Vehicle with the same
		// id as the login, and gets that vehicle's commands only if the global permit is on.
		if((GPSUtil.getLoginUser().getUserType()+100)==0)
		{
			if(!MyApplicationContextUtil.persionSendCmdPermit) return list;
			Vehicle vehicle = (Vehicle) toolDao.get(Vehicle.class, GPSUtil.getLoginUser().getId());
			if(vehicle==null) return list;
			list = persoincmd(vehicle.getMobileId());
		}
		else
		  {
			// Other users get the commands granted to them in right_user_mobile_cmd, matched on
			// mobile id and mask = cmdid; rows whose mobileId or mask is 0 are left out.
			hql = "select distinct p from PredictCmd p , right_user_mobile_cmd rc where p.mobileId!=0 and p.mask!=0 and rc.mobileid = p.mobileId  and p.mask = rc.cmdid and rc.userid = ? order by p.mask";
			list = toolDao.find(hql, new Object[]{userid});
		  }


		String languageType = ToolUtil.getLanguageType();
		// Any other language keeps the default meaning, description and params fields.
		if("en_US".equals(languageType)){
			for(PredictCmd predictCmd: list){
				predictCmd.setMeaning(predictCmd.getMeaningEN());
				predictCmd.setDescription(predictCmd.getDescriptionEN());
				predictCmd.setParams(predictCmd.getParamsEN());
			}
		}else if("zh_TW".equals(languageType)){
			for(PredictCmd predictCmd: list){
				predictCmd.setMeaning(predictCmd.getMeaningTW());
				predictCmd.setDescription(predictCmd.getDescriptionTW());
				predictCmd.setParams(predictCmd.getParamsTW());
			}
		}
		return list;
	}
	@Override
	public List<PredictCmd> persoincmd(Integer mobileId) {
		String hql = "select distinct p from PredictCmd p  where p.mobileId!=0 and p.mask!=0 and p.mobileId = ? order by p.mask";
		return toolDao.find(hql, new Object[]{mobileId});
	}


	public static List jxXml(String xml,String root) {
		List<CmdParam> list = new LinkedList<CmdParam>();
		// Wraps the fragment in a <params> root so that several sibling param elements parse as
		// one document; e.g. two param elements produce two CmdParam entries in order.
		xml = new StringBuilder("<params>").append(xml).append("</params>").toString();
		Document doc = null;
		try {
			doc = DocumentHelper.parseText(xml); // 将字符串转为XML
			Element rootElt = doc.getRootElement(); // 获取根节点
			Iterator iter = rootElt.elementIterator("param"); // 获取根节点下的子节点param
			while (iter.hasNext()) {
				CmdParam cp = new CmdParam();
				Element recordEle = (Element) iter.next();
				String text = recordEle.getText();
				String size = recordEle.attributeValue("size");
				String type = recordEle.attributeValue("type");
				String value = recordEle.attributeValue("value");
				cp.setText(text);
				cp.setSize(size);
				cp.setType(type);
				// value is set only when the attribute is present; otherwise CmdParam keeps its
				// own default.
				if(value!=null){
					cp.setValue(value);
				}
				list.add(cp);
			}
			return list;
		} catch (DocumentException e) {
			// On a failure the wrapped text is printed, and the entries collected so far, possibly
			// none, are returned.
			System.out.println(xml);
		}catch(Exception e){
			System.out.println(xml);
		}
		return list;
	}

	@Override
	public void chefang(int vid) {
		// A distance of 0 takes the vehicle out of findShefangVhcs, which only lists rows with
		// stopDefDistance > 0; lat and lng are kept.
		String cheFangSql = new StringBuilder("update Vehicle_Last set stopDefDistance=0 where vhcid=").append(vid).toString();
		toolDao.doSql(cheFangSql);
		//修改车辆后，通知gserver修改
		noticeGserver(vid);
	}

	@Override
	public void shefang(int distance, float lat, float lng, int vid) {
		String sheFangSql = new StringBuilder("update Vehicle_Last set stopDefDistance=").append(distance)
			.append(", stopDefLat=").append(lat).append(", stopDefLng=").append(lng)
			.append(" where vhcid=").append(vid).toString();
		toolDao.doSql(sheFangSql);
		//修改车辆后，通知gserver修改
		noticeGserver(vid);
	}

	private void noticeGserver(int vid) {
		// The new id is computed inside the insert as max(id)+1, and the row carries the vehicle
		// id with type 1.
		String noticeSql = new StringBuilder("insert into vhcmodify(id,vhcid,type) select max(id)+1,").append(vid).append(",1 from vhcmodify").toString();
		toolDao.doSql(noticeSql);
	}

	@Override
	public List<VehicleLast> findShefangVhcs(int vid) {
		// vid 0 selects the whole comma list from the session, any other vid just itself; the
		// check below then clears ids unless vid appears in that list.
		String ids = vid==0 ? GPSUtil.getLoginUser().getVids() : new StringBuilder(String.valueOf(vid)).toString();
		//只查本用户看得到的车辆（会话中的车辆）
		if(!(","+GPSUtil.getLoginUser().getVids()+",").contains(","+vid+",")) ids = null;
		// A null or empty id list yields the shared empty list without a query.
		if(ids!=null && ids.length()>0){
			List<VehicleLast> list =toolDao.find(new StringBuilder("from VehicleLast where vhcId in (").append(ids).append(") and stopDefDistance > 0").toString());
			for(VehicleLast v : list)
				v.setVehicle(null);
			return list;
		}
		return Collections.EMPTY_LIST;
	}


}
