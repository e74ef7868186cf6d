/*
 * Keeps a shared in-memory cache of vehicles keyed by id, and answers map and list queries about
 * their last positions, online status and recent messages from it. `afterPropertiesSet` fills
 * `map` from the database once Spring has injected `toolDao`, if `startloadAlldata` is set. Most
 * query methods split a comma-separated id string, drop duplicates, empty entries and "0", then
 * look each id up in `map`. They keep vehicles whose receive time is after an optional date and
 * whose position lies in an optional lat/lng box. A position is marked online when its receive or
 * GPS time falls within the vehicle's own offline minutes, or `VehicleServiceImpl.ONLINE_M_2` when
 * none is set. Ids absent from `map` are handed to `PositionLastThread.updateVehicleData` as a
 * VHCMODIFY command so the vehicle can be loaded.
 */
package cn.lantaria.mygpsonline.listener;

import cn.lantaria.mygpsonline.bean.Msg;
import cn.lantaria.mygpsonline.bean.PLatLng;
import cn.lantaria.mygpsonline.bean.PositionLast;
import cn.lantaria.mygpsonline.bean.Vehicle;
import cn.lantaria.mygpsonline.bean.VehicleLast;
import cn.lantaria.mygpsonline.bean.VehicleName;
import cn.lantaria.mygpsonline.bean.VhcState;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.AlarmType;
import cn.lantaria.mygpsonline.util.GPS;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import cn.lantaria.mygpsonline.util.system.out;
import cn.lantaria.mygpsonline.vehicledata.service.impl.VehicleServiceImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.springframework.beans.factory.InitializingBean;

public class PositionLastData implements InitializingBean {

	/**
	 * Static cache from vehicle id to `Vehicle`, shared by every method here. Lookups use
	 * `Integer` keys parsed from id strings, so entries must be stored under the same key type to
	 * be found.
	 */
	public static ConcurrentHashMap map=new ConcurrentHashMap();
	/**
	 * Per-vehicle message cache read by `getMsg2`, where each value is cast to a `List` of `Msg`
	 * for that vehicle id.
	 */
	public static ConcurrentHashMap msgmap=new ConcurrentHashMap();

	/**
	 * Injected before `afterPropertiesSet` runs, and used only there to load every `Vehicle`.
	 */
	@Resource
	private ToolDao toolDao;
	
	/**
	 * Joins the ids of the vehicles chosen by `getVehicleByidsYanshi` after a leading "0", so the
	 * result is never empty. For example, vehicles 5 and 9 give "0,5,9". `removeChongfu` drops
	 * that "0" if the string is fed back into an id query.
	 */
	public static String getVehicleNameByidsYanshi(Date d) {
		List l=getVehicleByidsYanshi(d);

		String str="0";
			for (int i = 0; i < l.size(); i++) {
				str+=","+((Vehicle) l.get(i)).getId().intValue();
			}
			
		return str;
	}
	
	
	
	/**
	 * Scans the whole cache rather than a given id list, collecting vehicles received after `d`
	 * until `GPSUtil.YANSHI_USERTYPE_VHCCOUNT` are found. The order follows `ConcurrentHashMap`
	 * iteration, so which vehicles are picked is not fixed. If none qualify, a second pass ignores
	 * `d`, so any vehicle with a receive time can be returned.
	 */
	public static List getVehicleByidsYanshi(Date d) {
		List list = new LinkedList();
		
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object v=entry.getValue();
			if (v!=null) {
				Vehicle v_=(Vehicle)v;
			    // 如果比最后位置早，则不返回
				Integer online_temp = VehicleServiceImpl.ONLINE_M_2;
				if(v_ != null && 
						v_.getVehicleLast() != null &&
						v_.getVehicleLast().getVhcofflinemin()!=null ){
					online_temp = v_.getVehicleLast().getVhcofflinemin();
				}
				
				// Receive time must be strictly later than `d`. The online flag is only ever
				// raised to 1 here, never cleared.
				if (v_!=null && v_.getPositionLast()!=null && v_.getPositionLast().getRecvtime()!=null&&
						(d==null||(v_.getPositionLast().getRecvtime().getTime()-d.getTime()>0))
						 ) {
				    // 最后位置时间在离线时限内，则设置为在线
				    if((new Date().getTime()-v_.getPositionLast().getRecvtime().getTime()) < (1000*60*online_temp)){
				    	v_.getPositionLast().setOnline(1);
				    }
					list.add(v_);
				}
				
			}
			// Checked after every entry, including skipped ones. Once the list reaches the
			// configured count the scan stops; a count of zero or less stops it after the first
			// entry.
			if(GPSUtil.YANSHI_USERTYPE_VHCCOUNT-list.size()<=0)
				break;
		}
		out.print("list.size()1 :"+list.size());
		// Fallback for when no vehicle was received after `d`.
		if(list.size()-0==0 ){
		
			 // With `d` cleared, the time test passes for every vehicle that has a receive time.
			 d=null;
			  iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Object v=entry.getValue();
				if (v!=null) {
					Vehicle v_=(Vehicle)v;
				    // 如果比最后位置早，则不返回
					if (v_!=null && v_.getPositionLast()!=null && v_.getPositionLast().getRecvtime()!=null&&
							(d==null||(v_.getPositionLast().getRecvtime().getTime()-d.getTime()>0))
							 ) {
					    // 最后位置时间在离线时限内，则设置为在线
						Integer online_temp = VehicleServiceImpl.ONLINE_M_2;
						if(v_.getVehicleLast() != null && v_.getVehicleLast().getVhcofflinemin()!=null ){
							online_temp = v_.getVehicleLast().getVhcofflinemin();
						}
					    if((new Date().getTime()-v_.getPositionLast().getRecvtime().getTime()) < (1000*60*online_temp)){
					    	v_.getPositionLast().setOnline(1);
					    }
						list.add(v_);
					}
					
				}
				if(GPSUtil.YANSHI_USERTYPE_VHCCOUNT-list.size()<=0)
					break;
			}
		}
		out.print("list.size()2 :"+list.size());
		return list;
	}

	
	/**
	 * True when `state2` contains either of the two offline state markers. Callers then count the
	 * vehicle offline whatever its times are. A missing vehicle, position or `state2` gives false.
	 */
	public static boolean checkposStats(Vehicle v_){
	    if(v_==null || v_.getPositionLast()==null || v_.getPositionLast().getState2()==null){
	    	return false;
	    }else{
	    	if(v_.getPositionLast().getState2().indexOf("不在线")>=0 ||
	    			v_.getPositionLast().getState2().indexOf("掉线")>=0
	    		){
	    		return true;
	    	}else{
	    		return false;
	    	}
	         
	    }
	}
	
	/**
	 * Returns `Vehicle` objects, not positions, for the given ids. It optionally fills `onlines`
	 * and `unonlines` when both lists are given. A `vids` of "-1" is replaced by the logged-in
	 * user's id list. `vids` must be non-null, and every kept entry must parse as an integer. The
	 * box test uses strict bounds, so a latitude exactly equal to `latArray[0]` is excluded.
	 */
	public static List getVehicleByids(String vids, Date d, GPS p, List<Integer> onlines, List<Integer> unonlines, loginUser user) {
	    if(vids != null && vids.equals("-1")){
	        vids = GPSUtil.getLoginUser().getVids();
	    }
		String[] arr = vids.split(",");
		arr = PositionLastData.removeChongfu(arr);
		List list = new LinkedList();
		for (int i = 0; i < arr.length; i++) {
			Integer k = Integer.parseInt(arr[i]);
			Object v=map.get(k);
			// 判断默认在线时间
			Integer online_temp = VehicleServiceImpl.ONLINE_M_2;
			if (v!=null) {
				Vehicle v_=(Vehicle)v;
			    // 如果比最后位置早，则不返回
			    if (v_!=null && v_.getPositionLast()!=null && v_.getPositionLast().getRecvtime()!=null&&
					    (d==null||(v_.getPositionLast().getRecvtime().getTime()-d.getTime()>0))
					    &&(p==null ||
					    (v_.getPositionLast().getLat()>p.getLatArray()[0]&&v_.getPositionLast().getLat()<p.getLatArray()[1] &&
					     v_.getPositionLast().getLng()>p.getLngArray()[0]&&v_.getPositionLast().getLng()<p.getLngArray()[1])
				     )
			        ){
				     // 最后位置时间在离线时限内，则设置为在线
				    if(onlines != null && unonlines != null){
						//判断状态
					    if(checkposStats(v_)){
					    	// A state marker makes the vehicle offline before any time check.
					    	unonlines.add(v_.getId());
					    }else{
	                        online_temp = VehicleServiceImpl.ONLINE_M_2;
	                        if(v_.getVehicleLast() != null &&
                                       v_.getVehicleLast().getVhcofflinemin()!=null ){
                                   online_temp = v_.getVehicleLast().getVhcofflinemin();
                               }
					    	    // Offline only when both the GPS time and the receive time are at
					    	    // least `online_temp` + 1 minutes old. With 10 minutes, a GPS time
					    	    // 12 minutes old and a receive time 3 minutes old still count as
					    	    // online. `getGpstime()` must be non-null on this path.
					    	    if(
                                   (new Date().getTime()-v_.getPositionLast().getGpstime().getTime()) 
                                   >= (1000*60*(online_temp + 1))
                                   && (new Date().getTime() - v_.getPositionLast().getRecvtime().getTime()) >= (1000*60*(online_temp + 1))
                                   ){
					    		unonlines.add(v_.getId());
					    	}else{
					    		v_.getPositionLast().setOnline(1);
                                   onlines.add(v_.getId());
					    	}
					    }
				    }

					// User type 10 gets a cloned vehicle with its vehicle, GPRS and SIM codes
					// replaced by `YANSHI_USERTYPE_VHCSTR`. The setters act on the object returned
					// by `clone` rather than on the cached `v_`. If cloning throws, that vehicle
					// is left out of the result.
					if(user!=null && (user.getUserType()-10==0)){
                        /**加数据过滤**/
                        Vehicle v_c = null;
                        try {
                            v_c = (Vehicle)v_.clone();
                            v_c.setVhcCode(GPSUtil.YANSHI_USERTYPE_VHCSTR);
                            v_c.setGprsCode(GPSUtil.YANSHI_USERTYPE_VHCSTR);
                            v_c.setSimCode(GPSUtil.YANSHI_USERTYPE_VHCSTR);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                        if(v_c != null) {
                            list.add(v_c);
                        }
                    }else{
					    list.add(v_);
                    }
				}else if(v_.getPositionLast()!=null && v_.getPositionLast().getGpstime()!=null){
			        // Vehicles outside the time or box filter are still counted as online or
			        // offline but are not returned. This branch judges only the GPS time, again
			        // with the one-minute grace. A vehicle without a GPS time is left uncounted.
			        if(onlines != null && unonlines != null){
                        // 最后位置时间在离线时限内，则设置为在线
                        //判断状态
                        if(checkposStats(v_)){
                            unonlines.add(v_.getId());
                        }else{
                            online_temp = VehicleServiceImpl.ONLINE_M_2;
                            if(v_.getVehicleLast() != null &&
                                       v_.getVehicleLast().getVhcofflinemin()!=null ){
                                   online_temp = v_.getVehicleLast().getVhcofflinemin();
                               }
                                // 状态往后延一分钟
                                if((new Date().getTime()-v_.getPositionLast().getGpstime().getTime()) 
                                        < (1000*60*(online_temp + 1))){
                                    v_.getPositionLast().setOnline(1);
                                    onlines.add(v_.getId());
                                }else{
                                    unonlines.add(v_.getId());
                                }
                        }
                    }
					
				}
			}else{
			    //添加车辆位置缓存
			    String str = "#EX,,VHCMODIFY,"+k+","+1+"#";
			    // An id not in the cache builds "#EX,,VHCMODIFY,<id>,1#" and passes its
			    // comma-split parts on. For id 42 these are "#EX", "", "VHCMODIFY", "42", "1#".
			    // The vehicle is still absent from this call's result.
			    PositionLastThread.updateVehicleData(str.split(","));
			}
		}
		
		return list;
	}
	
	
	/**
	 * Returns `PositionLast` objects for ids passing the time and box filters. Online status uses
	 * only the receive time against the plain threshold, with no state check and no extra minute.
	 * The online and offline id lists are local to this method. Vehicles outside the filters still
	 * get their online flag raised but are not returned.
	 */
	public static List getVids(String vids, Date d, GPS p) {
		String[] arr = vids.split(",");
		arr = PositionLastData.removeChongfu(arr);
		List list = new LinkedList();
		// 判断默认在线时间
		Integer online_temp = VehicleServiceImpl.ONLINE_M_2;
		List<Integer> onlines = new ArrayList<Integer>();
		List<Integer> unonlines = new ArrayList<Integer>();
		for (int i = 0; i < arr.length; i++) {
			Integer k = Integer.parseInt(arr[i]);
			Object v=map.get(k);
			if (v!=null) {
				Vehicle v_=(Vehicle)v;
			    // 如果比最后位置早，则不返回
			    if (v_!=null && v_.getPositionLast()!=null && v_.getPositionLast().getRecvtime()!=null&&
					    (d==null||(v_.getPositionLast().getRecvtime().getTime()-d.getTime()>0))
					    &&(p==null ||
					    (v_.getPositionLast().getLat()>p.getLatArray()[0]&&v_.getPositionLast().getLat()<p.getLatArray()[1] &&
					     v_.getPositionLast().getLng()>p.getLngArray()[0]&&v_.getPositionLast().getLng()<p.getLngArray()[1])
				     )
			        ){
				     // 最后位置时间在离线时限内，则设置为在线
					online_temp = VehicleServiceImpl.ONLINE_M_2;
					if(v_.getVehicleLast() != null && 
							v_.getVehicleLast().getVhcofflinemin()!=null ){
						online_temp = v_.getVehicleLast().getVhcofflinemin();
					}
					// Strict comparison: with a 10-minute threshold, a receive time 9 min 59 s ago
					// is online and one exactly 10 minutes ago is not.
					if((new Date().getTime()-v_.getPositionLast().getRecvtime().getTime()) 
					        < (1000*60*online_temp)){
						v_.getPositionLast().setOnline(1);
						onlines.add(v_.getId());
					}else{
						unonlines.add(v_.getId());
					}
					list.add(v_.getPositionLast());
				}else if(v_.getPositionLast()!=null && v_.getPositionLast().getRecvtime()!=null){
					online_temp = VehicleServiceImpl.ONLINE_M_2;
					if(v_.getVehicleLast() != null && 
							v_.getVehicleLast().getVhcofflinemin()!=null ){
						online_temp = v_.getVehicleLast().getVhcofflinemin();
					}
					if((new Date().getTime()-v_.getPositionLast().getRecvtime().getTime()) 
                            < (1000*60*online_temp)){
                        v_.getPositionLast().setOnline(1);
						onlines.add(v_.getId());
                    }else{
                        unonlines.add(v_.getId());
                    }
				}
			}else{
				// 防止数据加载时有异常数据，在此处理
				String str = "#EX,,VHCMODIFY,"+k+","+1+"#";
				// Same refresh request as in `getVehicleByids` for an id the cache does not hold.
				PositionLastThread.updateVehicleData(str.split(","));
			}
		}
		return list;
	}
	
	public static List getVids(String vids, Date d, GPS p, List<Integer> onlines, List<Integer> unonlines, List<VhcState> st) {
		// Same as the paged variant with no group filter and no paging.
		return getVids(vids, d, p, onlines, unonlines, st, null);
	}
	
	/***根据车类别、车座标车状态***/
	public static List getVids(String vids, Date d, GPS p, List<Integer> onlines, List<Integer> unonlines, List<VhcState> st, String gids) {
		// Passing null offset and page size makes the page cover every id.
		return getVids( vids,  d,  p,  onlines,  unonlines,  st, gids, null, null);
	}
	/***根据车类别、车座标车状态 分页***/
	public static List getVids(String vids, Date d, GPS p, List<Integer> onlines, List<Integer> unonlines, List<VhcState> st, String gids,
	        Integer offset, Integer pagesize) {
		// Without a logged-in user nothing is returned, and `st` stays untouched. Otherwise
		// returns the `PositionLast` of each vehicle in the page that passes the filters and, when
		// `gids` is set, appears in it. For every cached vehicle in the page that has both last
		// records, a `VhcState` is added to `st`, so `st` must be non-null. That `VhcState`
		// carries no data when `onlines` or `unonlines` is null.
		List list = new LinkedList();
		if(GPSUtil.getLoginUser()==null) return list;
		if(vids != null && vids.equals("-1")){
		    vids = GPSUtil.getLoginUser().getVids();
		}
		String[] arr = vids.split(",");
		int begin = offset == null?0:offset;
		// The default page size is the id count before duplicates are removed. Paging indexes the
		// deduplicated array: offset 20 with page size 10 covers indices 20 to 29.
		int psize = pagesize == null?arr.length:pagesize;
		arr = PositionLastData.removeChongfu(arr);
		// A non-blank `gids` narrows only the returned positions. It does not narrow `st` or the
		// online and offline lists.
		boolean b = false;
		if (gids != null && !gids.trim().equals("")) {
		    b = true;
		}
		// 判断默认在线时间
		Integer online_temp = VehicleServiceImpl.ONLINE_M_2;
		for (int i = 0; i < arr.length; i++) {
		    // 判断取的车辆是否在所取的数据范围内
		    if(i < begin){
		        continue;
		    }else{
		        if(i >= begin + psize){
		            break;
		        }else{
		            Integer k = Integer.parseInt(arr[i]);
		            Object v=map.get(k);
		            if (v!=null) {
		                Vehicle v_=(Vehicle)v;
		                // Reset for each vehicle so one vehicle's own offline minutes do not carry
		                // over to the next.
		                online_temp = VehicleServiceImpl.ONLINE_M_2;
		                // Vehicles lacking either last record are skipped entirely: not counted,
		                // not returned and given no `VhcState`.
		                if(v_.getPositionLast() == null || v_.getVehicleLast() == null){
		                    continue;
		                }
		                VhcState vs = new VhcState();
		                // 如果比最后位置早，则不返回
		                if (v_!=null && v_.getPositionLast()!=null && v_.getPositionLast().getRecvtime()!=null&&
		                        (d==null||(v_.getPositionLast().getRecvtime().getTime()-d.getTime()>0))
		                        &&(p==null ||
		                        (v_.getPositionLast().getLat()>p.getLatArray()[0]&&v_.getPositionLast().getLat()<p.getLatArray()[1] &&
		                         v_.getPositionLast().getLng()>p.getLngArray()[0]&&v_.getPositionLast().getLng()<p.getLngArray()[1])
		                     )
		                    ){
		                     // 最后位置时间在离线时限内，则设置为在线
		                    if(onlines != null && unonlines != null){
		                        //判断状态
		                        if(checkposStats(v_)){
		                            unonlines.add(v_.getId());
		                            vs.setId(v_.getId());
		                            vs.setOnline(false);
		                            vs.setT(v_.getPositionLast().getRecvtime());
		                            vs.setV(v_.getPositionLast().getSpeed());
		                            vs.setVhcname(v_.getVhcCode());
		                            vs.setRemark(v_.getRemark());
		                            // `P` is true only when the absolute latitude exceeds 0.1, so
		                            // a position at latitude 0 reports false.
		                            if(Math.abs(v_.getPositionLast().getLat().floatValue()) > 0.1){
		                            	vs.setP(true); 
		                            }else{
		                            	vs.setP(false);
		                            }
		                        }else{
		                            if(v_.getVehicleLast() != null &&
			                                       v_.getVehicleLast().getVhcofflinemin()!=null ){
			                            online_temp = v_.getVehicleLast().getVhcofflinemin();
			                        }
		                                // Inside the filters a vehicle is offline only when both
		                                // times are stale. A single fresh GPS or receive time
		                                // keeps it online.
		                                if((new Date().getTime()-v_.getPositionLast().getGpstime().getTime()) 
		                                        >= (1000*60*(online_temp + 1))
		                                        && (new Date().getTime() - v_.getPositionLast().getRecvtime().getTime()) >= (1000*60*(online_temp + 1))
		                                        ){
		                                    unonlines.add(v_.getId());
		                                    vs.setId(v_.getId());
		                                    vs.setOnline(false);
		                                    vs.setT(v_.getPositionLast().getRecvtime());
		                                    vs.setV(v_.getPositionLast().getSpeed());
		                                    vs.setVhcname(v_.getVhcCode());
		                                    vs.setRemark(v_.getRemark());
		                                    if(Math.abs(v_.getPositionLast().getLat().floatValue()) > 0.1){
				                            	vs.setP(true); 
				                            }else{
				                            	vs.setP(false);
				                            }
		                                }else{
		                                    v_.getPositionLast().setOnline(1);
		                                    onlines.add(v_.getId());
		                                    vs.setId(v_.getId());
		                                    vs.setOnline(true);
		                                    vs.setT(v_.getPositionLast().getRecvtime());
		                                    vs.setV(v_.getPositionLast().getSpeed());
		                                    vs.setVhcname(v_.getVhcCode());
		                                    vs.setRemark(v_.getRemark());
		                                    if(Math.abs(v_.getPositionLast().getLat().floatValue()) > 0.1){
				                            	vs.setP(true); 
				                            }else{
				                            	vs.setP(false);
				                            }
		                                }
		                        }
		                    }
		                    if(!b) {
		                        list.add(v_.getPositionLast());
		                    } else {
		                        // Wrapping both sides in commas matches whole ids only. With
		                        // `gids` "3,17", id 7 is not found but id 17 is.
		                        if(b && (","+gids+",").indexOf(","+v_.getId()+",") > -1) {
		                            list.add(v_.getPositionLast());
		                        }
		                    }
		                }else{
	                        // Outside the filters the rule is stricter: online needs both times
	                        // fresh. With a 10-minute threshold, a GPS time 3 minutes old and a
	                        // receive time 15 minutes old count as online inside the filters but
	                        // offline here.
	                        if(onlines != null && unonlines != null){
                                // 最后位置时间在离线时限内，则设置为在线
                                //判断状态
                                if(checkposStats(v_)){
                                    unonlines.add(v_.getId());
                                    vs.setId(v_.getId());
                                    vs.setOnline(false);
                                    vs.setT(v_.getPositionLast().getRecvtime());
                                    vs.setV(v_.getPositionLast().getSpeed());
                                    vs.setVhcname(v_.getVhcCode());
                                    vs.setRemark(v_.getRemark());
                                    if(Math.abs(v_.getPositionLast().getLat().floatValue()) > 0.1){
		                            	vs.setP(true); 
		                            }else{
		                            	vs.setP(false);
		                            }
                                }else{
                                    if(v_.getVehicleLast() != null &&
			                                   v_.getVehicleLast().getVhcofflinemin()!=null ){
			                            online_temp = v_.getVehicleLast().getVhcofflinemin();
			                        }
                                // 判断最后的GPS时间与接收时间
                                if((new Date().getTime()-v_.getPositionLast().getGpstime().getTime()) 
                                        < (1000*60*(online_temp + 1))
                                        && (new Date().getTime() - v_.getPositionLast().getRecvtime().getTime()) < (1000*60*(online_temp + 1))
                                        ){
                                    v_.getPositionLast().setOnline(1);
                                    onlines.add(v_.getId());
                                    vs.setId(v_.getId());
                                    vs.setOnline(true);
                                    vs.setT(v_.getPositionLast().getRecvtime());
                                    vs.setV(v_.getPositionLast().getSpeed());
                                    vs.setVhcname(v_.getVhcCode());
                                    vs.setRemark(v_.getRemark());
                                    if(Math.abs(v_.getPositionLast().getLat().floatValue()) > 0.1){
		                            	vs.setP(true); 
		                            }else{
		                            	vs.setP(false);
		                            }
                                }else{
                                    unonlines.add(v_.getId());
                                    vs.setId(v_.getId());
                                    vs.setOnline(false);
                                    vs.setT(v_.getPositionLast().getRecvtime());
                                    vs.setV(v_.getPositionLast().getSpeed());
                                    vs.setVhcname(v_.getVhcCode());
                                    vs.setRemark(v_.getRemark());
                                    if(Math.abs(v_.getPositionLast().getLat().floatValue()) > 0.1){
		                            	vs.setP(true); 
		                            }else{
		                            	vs.setP(false);
		                            }
                                }
                            }
                        }
		                }
		                // Added whether or not the position passed the filters or the group test.
		                st.add(vs);
		            }else{
		                // 防止数据加载时有异常数据，在此处理
	                    String str = "#EX,,VHCMODIFY,"+k+","+1+"#";
	                    // Same refresh request for an id the cache does not hold.
	                    PositionLastThread.updateVehicleData(str.split(","));
		            }
		            
		            
		        }
		    }
			
		}
		return list;
	}
	
	/**
	 * Returns positions passing the filters and, when both lists are given, classifies by receive
	 * time only against the plain threshold, with no state check. Vehicles outside the filters are
	 * counted but not returned. Ids absent from the cache are skipped without a refresh request.
	 */
	public static List getVids(String vids, Date d, GPS p, List<Integer> onlines, List<Integer> unonlines) {
		if(vids != null && vids.equals("-1")){
		    vids = GPSUtil.getLoginUser().getVids();
		}
		String[] arr = vids.split(",");
		arr = PositionLastData.removeChongfu(arr);
		List list = new LinkedList();
		// 判断默认在线时间
		Integer online_temp = VehicleServiceImpl.ONLINE_M_2;
		for (int i = 0; i < arr.length; i++) {
			Integer k = Integer.parseInt(arr[i]);
			Object v=map.get(k);
			if (v!=null) {
				Vehicle v_=(Vehicle)v;
				// Reset per vehicle so a previous vehicle's offline minutes are not reused.
				online_temp = VehicleServiceImpl.ONLINE_M_2;
			    // 如果比最后位置早，则不返回
			    if (v_!=null && v_.getPositionLast()!=null && v_.getPositionLast().getRecvtime()!=null&&
					    (d==null||(v_.getPositionLast().getRecvtime().getTime()-d.getTime()>0))
					    &&(p==null ||
					    (v_.getPositionLast().getLat()>p.getLatArray()[0]&&v_.getPositionLast().getLat()<p.getLatArray()[1] &&
					     v_.getPositionLast().getLng()>p.getLngArray()[0]&&v_.getPositionLast().getLng()<p.getLngArray()[1])
				     )
			        ){
				     // 最后位置时间在离线时限内，则设置为在线
				    if(v_.getVehicleLast() != null && 
				                    v_.getVehicleLast().getVhcofflinemin()!=null ){
				                online_temp = v_.getVehicleLast().getVhcofflinemin();
				            }
				    if(onlines != null && unonlines != null){
                        if((new Date().getTime()-v_.getPositionLast().getRecvtime().getTime()) 
                                < (1000*60*online_temp)){
                            v_.getPositionLast().setOnline(1);
                            onlines.add(v_.getId());
                        }else{
                            unonlines.add(v_.getId());
                        }
				    }
					list.add(v_.getPositionLast());
				}else if(v_.getPositionLast()!=null && v_.getPositionLast().getRecvtime()!=null){
					// 判断默认在线时间
					if(v_.getVehicleLast() != null && 
							v_.getVehicleLast().getVhcofflinemin()!=null ){
						online_temp = v_.getVehicleLast().getVhcofflinemin();
					}
					if(onlines != null && unonlines != null){
                        if((new Date().getTime()-v_.getPositionLast().getRecvtime().getTime()) 
                                < (1000*60*online_temp)){
                            v_.getPositionLast().setOnline(1);
                            onlines.add(v_.getId());
                        }else{
                            unonlines.add(v_.getId());
                        }
                    }
				}
			}
		}
		return list;
	}

	/**
	 * Copies each alias onto the cached vehicle with the same id. Ids not in the cache are
	 * ignored, and a null or empty list does nothing.
	 */
	public static void upatVhcAliases(List<VehicleName> aliaseslist) {
		if(aliaseslist==null || aliaseslist.isEmpty()) {
			return;
		}
		for(int i=0;i<aliaseslist.size();i++) {
			Object v=map.get(aliaseslist.get(i).getId());
			if (v!=null) {
				Vehicle v_=(Vehicle)v;
				v_.setAliases(aliaseslist.get(i).getAliases());
			}
		}
		
		
	}

	public static int top = 200;
	/**
	 * Scans the whole cache for online vehicles inside the filters whose latitude and longitude
	 * both exceed 1. It returns at most `ONLINE_HOMT_VHCCOUNT` points, moving vehicles first.
	 * Stopped vehicles are buffered and appended only when moving ones fall short. For example,
	 * with a count of 100, 30 moving and 70 stopped found stops the scan and returns the 30
	 * followed by the 70.
	 */
	public static List<PLatLng> getVids(Date d, GPS p) {
		List<PLatLng> list = new LinkedList<PLatLng>();
		List<PLatLng> stoplist = new LinkedList<PLatLng>();
		// 判断默认在线时间
		Integer online_temp = VehicleServiceImpl.ONLINE_M_2;
		if (map!=null) {
			
		Iterator it = map.entrySet().iterator(); 

		while (it.hasNext()) {
			  Map.Entry entry = (Map.Entry) it.next();
			  Object v=entry.getValue();
				if (v!=null) {
					Vehicle v_=(Vehicle)v;
					// 判断默认在线时间
					online_temp = VehicleServiceImpl.ONLINE_M_2;
					if(v_.getVehicleLast() != null && 
							v_.getVehicleLast().getVhcofflinemin()!=null ){
						online_temp = v_.getVehicleLast().getVhcofflinemin();
					}
					// 如果比最后位置早，则不返回
					if (v_!=null && v_.getPositionLast()!=null && v_.getPositionLast().getRecvtime()!=null &&
						(d==null || (v_.getPositionLast().getRecvtime().getTime()-d.getTime()>0))
						 &&(p==null ||
						 (v_.getPositionLast().getLat()>p.getLatArray()[0]&&v_.getPositionLast().getLat()<p.getLatArray()[1] &&
						 v_.getPositionLast().getLng()>p.getLngArray()[0]&&v_.getPositionLast().getLng()<p.getLngArray()[1])
						 )
						 && (v_.getPositionLast().getLat()-1>0)
						 && (v_.getPositionLast().getLng()-1>0)
					    ){

					    if((new Date().getTime()-v_.getPositionLast().getRecvtime().getTime()) < (1000*60*online_temp)){
					    	v_.getPositionLast().setOnline(1);
					    	// Positive speed counts as moving. Zero-speed points go to the stop
					    	// buffer only while it holds fewer than the count.
					    	if(v_.getPositionLast().getSpeed()-0>0){
					    		PLatLng pll = new PLatLng(v_.getPositionLast().getVehicleId(), v_.getPositionLast().getRecvtime(),v_.getPositionLast().getLat(), v_.getPositionLast().getLng(), v_.getPositionLast().getSpeed(), v_.getPositionLast().getDirect());

					    		list.add(pll);
					    	} else if (stoplist.size()<VehicleServiceImpl.ONLINE_HOMT_VHCCOUNT) {
					    		PLatLng pll = new PLatLng(v_.getPositionLast().getVehicleId(), v_.getPositionLast().getRecvtime(),v_.getPositionLast().getLat(), v_.getPositionLast().getLng(), v_.getPositionLast().getSpeed(), v_.getPositionLast().getDirect());

								stoplist.add(pll);
							}
					    }

						// Each pass adds at most one point, so breaking as soon as the total
						// reaches the count keeps the combined size at or below it.
						if (list.size() >= VehicleServiceImpl.ONLINE_HOMT_VHCCOUNT
								|| (list.size()+stoplist.size()) >= VehicleServiceImpl.ONLINE_HOMT_VHCCOUNT 	                   
								) {

							break;
						}
					} 
				}
			}
		}
		// Reached when the scan ended early or ran out. The stopped points always follow the
		// moving ones.
		if (list.size() < VehicleServiceImpl.ONLINE_HOMT_VHCCOUNT && !stoplist.isEmpty()) {

			list.addAll(stoplist);
		}
		return list;
	}
	
	
	
	public static List getVids(String vids, Date d) {
		// No box filter.
		return getVids(vids, d, null);
	}
	
	public static List getVids(String vids) {
		// No time filter and no box filter.
		return getVids(vids, null);
	}
	
	
	
	/**
	 * 根据vids获取，然后去掉一小时
	 */
	public static List getMsg2(String vids, Date d) {
		// No alarm type is passed to the message filter.
		return getMsg2(vids, d, null);
	}
	
	/**
	 * Collects cached messages for the given ids that pass `AlarmType.outAlam`. Without `d`, it
	 * keeps those created within the last hour; with `d`, those created strictly after it. Any
	 * exception while handling one id, such as a non-numeric id or a null create time, silently
	 * skips that id's remaining messages.
	 */
	public static List getMsg2(String vids, Date d, Integer alarmType) {
		if(vids != null && vids.equals("-1")){
		    vids = GPSUtil.getLoginUser().getVids();
		}
		String[] arr = vids.split(",");
		arr = PositionLastData.removeChongfu(arr);
		List list = new LinkedList();
		
		
		// A blank id string gives an empty list. A string like "  " passes the split above and
		// ends here.
		if(vids != null && vids.trim().equals("")){
			return list;
		}
		
		for (int i = 0; i < arr.length; i++) {
			try {
			Integer k = Integer.parseInt(arr[i]);
			Object v=msgmap.get(k);

			if (v!=null) {
				List<Msg> v_=(List)v;
				for (int j = 0; j < v_.size(); j++) {
					
					 // 过滤格式
					if(!AlarmType.outAlam(v_.get(j).getContent(),alarmType))continue;
					if(d==null){
						// Now minus one hour minus the create time is negative only for messages
						// newer than one hour. At 10:00, a message from 09:30 is kept and one from
						// 08:50 is not.
						if(
								new Date().getTime() - 1000*60*60 -  v_.get(j).getCreatetime().getTime() < 0
								  ){ 
							list.add(v_.get(j));
						}//当前时间减一小时
					}else{
						if(
								d.getTime()-  v_.get(j).getCreatetime().getTime() < 0         
								  ){
							list.add(v_.get(j));
						}//指定的时间前有数据
					}
				}
			}
			} catch (Exception e) {
				//防止msg对象里面参数可能错误
			}
		}
		return list;
	}
	
	/**
	 * 在配置完此项目的一些配置之后执行该函数
	 * 把数据库中的车辆数据放入到map集合中
	 */
	public void afterPropertiesSet() throws Exception {
		// Spring calls this after injection. When the load flag is off, `map` stays as it is.
		out.println("系统:"+MyApplicationContextUtil.startloadAlldata);
		//判断是否允许在启动时加载所有的车辆信息
		if(!MyApplicationContextUtil.startloadAlldata) return;
		String hql = "select v from Vehicle v ";
		// Loads every `Vehicle` row through `toolDao`. A null or empty result leaves `map` as it
		// is.
		List list = toolDao.find(hql);
		if(list == null || list.isEmpty()) return;
		for (int i=0;i<list.size();i++) {
		    Vehicle v_=(Vehicle)list.get(i);
		    try {
	            PositionLast pl = v_.getPositionLast();
	            VehicleLast vl = v_.getVehicleLast();
	            if(vl != null && pl != null){
	                // 矫正加密数据情况
	                if(pl.getLat() != null){
	                	// The raw values are copied to `ilat`/`ilng`, and `blat`/`blng` are
	                	// computed, before `lat`/`lng` are shifted, so both derive from the
	                	// unshifted value. For example, lat 30.0 with `lat3` 0.006 and `latXz`
	                	// -0.002 gives `ilat` 30.0, `blat` 30.006 and `lat` 29.998.
	                	pl.setIlat(pl.getLat());//保存原始数据
	                }
	                if(pl.getLng() != null){
	                	pl.setIlng(pl.getLng());//保存原始数据
	                }
	                if(pl.getLat() != null && vl.getLat3() != null){
	                	pl.setBlat(pl.getLat() + vl.getLat3());
	                }
	                if(pl.getLng() != null && vl.getLng3() != null){
	                	pl.setBlng(pl.getLng() + vl.getLng3());
	                }
                    if(pl.getLat() != null && vl.getLatXz() != null){
                        pl.setLat(pl.getLat() + vl.getLatXz());
                    }
                    if(pl.getLng() != null && vl.getLngXz() != null){
                    	pl.setLng(pl.getLng() + vl.getLngXz());
                    }
	            }
                // Vehicles lacking either last record are cached unchanged. An exception for one
                // vehicle is printed and that vehicle is left out, while the rest still load.
                map.put(v_.getId(), v_);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}
	
	/**数组去重**/
    public static String[] removeChongfu(String[] str){
	    List<String> list = new ArrayList<String>();
        for(int i=0;i<str.length;i++){
            if(!"".equals(str[i]) && !"0".equals(str[i]) && !list.contains(str[i])){
                list.add(str[i]);
            }
        }
     
        String[] newStr = list.toArray(new String[0]);
        return newStr;
    }
	
	
	
	
}
