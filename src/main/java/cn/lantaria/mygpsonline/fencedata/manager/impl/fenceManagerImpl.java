/*
 * Implements the fence manager on top of one injected ToolDao. Saves, updates and deletes hand
 * each entity to the DAO one at a time. Lookups build HQL, either with a positional "?" parameter
 * or with ids appended to the text. A few operations send native SQL through findSQL or doSql.
 * Comma-separated id strings go through toIdList, which reparses every part as a long before it
 * enters a query. Refresh rows in vhcmodify are always written with type 1 and flag 0.
 */
package cn.lantaria.mygpsonline.fencedata.manager.impl;

import cn.lantaria.mygpsonline.bean.FenceArea;
import cn.lantaria.mygpsonline.bean.FenceName;
import cn.lantaria.mygpsonline.bean.FencePolygon;
import cn.lantaria.mygpsonline.bean.FenceRoute;
import cn.lantaria.mygpsonline.bean.FenceVehicle;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.fencedata.manager.fenceManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

public class fenceManagerImpl implements fenceManager {
	@Resource
	private ToolDao toolDao;
	@Override
	public List<FenceVehicle> findFenceVehicle(String fenceNameIds,
			String fenceVehicleIds) {
		// For example, fenceNameIds "3, 7" and fenceVehicleIds "12" give "... fv.fenceId in(3,7)
		// and fv.vhcId in(12)". A null argument makes toIdList return null, which StringBuilder
		// appends as the text "null".
		String hql = new StringBuilder(
		"select fv from FenceVehicle fv where fv.fenceId in(")
		 .append(toIdList(fenceNameIds))
		 .append(") and fv.vhcId in(")
		 .append(toIdList(fenceVehicleIds))
		 .append(")").toString();
		System.out.println(hql);
		return toolDao.find(hql);
	}
	@Override
	public List<FenceVehicle> findFenceVehicle(Integer id) {		
		Object[] params = {id} ;
		String hql = "select fv from FenceVehicle fv  where fv.id = ?" ;
		System.out.println(hql);
		return toolDao.find(hql,params);
	}
	@Override
	public FenceVehicle addFenceVehicle(FenceVehicle fenceVehicle) {
		Boolean bool = toolDao.save(fenceVehicle);
		if(bool){
			return fenceVehicle;
		}else{
			return fenceVehicle;
		}
	}
	@Override
	public FenceVehicle updateFenceVehicle(FenceVehicle fenceVehicle) {
		Boolean bool = toolDao.update(fenceVehicle);
		if(bool){
			return fenceVehicle;
		}else{
			return fenceVehicle;
		}
	}
	
	@Override
	public FenceName addFenceName(FenceName fenceName) {
		Boolean bool = toolDao.save(fenceName);
		if(bool){
			return fenceName;
		}else{
			return fenceName;
		}
	}
	@Override
	public Boolean addFencePolygon(List<FencePolygon> fencePolygon) {
		// bool keeps only the result of the last save, so earlier results are overwritten. An
		// empty list returns false.
		Boolean bool = false;
		for(FencePolygon fp : fencePolygon){
			bool=toolDao.save(fp);
		}
		return bool;
	}
	
	@Override
	public Boolean addFenceRoute(List<FenceRoute> renceRoute) {
		 Boolean bool= false;
			for(FenceRoute fr : renceRoute){
				bool=toolDao.save(fr);
			}
		return bool;
	}
	@Override
	public Boolean addFenceArea(FenceArea fenceArea) {
		return toolDao.save(fenceArea);
	}
	@Override
	public List<FenceName> findFenceName(String fenceName,Integer id) {
		Object[] params = {fenceName} ;
		System.out.println(fenceName);
		String str="";
		// With id 5 the query becomes "... where fn.name = ? and fn.id != 5". The leading "and"
		// relies on the trailing space in the base query.
		if(id!=null){ //传入id时排除该围栏自身
			  str=new StringBuilder("and fn.id != ").append(id).toString();
		}
		String hql = new StringBuilder("select fn from FenceName fn  where fn.name = ? ").append(str).toString()  ;
		System.out.println(hql);
		return toolDao.find(hql,params);
	}
	@Override
	public List<FenceName> findFenceName(Integer id) {
		Object[] params = {id} ;
		String hql = "select fn from FenceName fn  where fn.id = ?" ;
		System.out.println(hql);
		return toolDao.find(hql,params);
	}
	
	
	@Override
	public List<FenceName> getUserFence(Integer userid,Integer type) {
		// params binds only the "?" queries. The type 1 or 2 branch appends userid into its SQL
		// text instead.
		Object[] params = {userid} ;
		System.out.println(userid);
		
		List<FenceName> fn = new ArrayList<FenceName>();
		//type为-1：取与该用户同一创建者创建的围栏(competence=0)和该用户自己创建的围栏(competence=1)
		if(-1==type){
			// Matches fences whose creater equals the given user's own creater value, that is,
			// fences made by the user's creator. These are marked competence 0.
			String hql = "select fn from FenceName fn ,User u where fn.creater = u.creater and  u.id = ?";
			fn = toolDao.find(hql,params);
			System.out.println(hql);
			if(fn.size()>0){
				for(int i=0;i<fn.size();i++){
					fn.get(i).setCompetence(0);
				}
			}
				
			//获取自己创建的围栏		
			hql = "select fn from FenceName fn ,User u where fn.creater = u.id  and u.id = ?";
			List<FenceName> fn2 = toolDao.find(hql,params)  ;
			fn2 = toolDao.find(hql,params);
			
			if(fn2.size()>0){
				for(int i=0;i<fn2.size();i++){
					fn2.get(i).setCompetence(1);
					fn.add(fn2.get(i));
				}
			}
			
		}
		
		//type为1或2：取下级用户创建的围栏和自己创建的围栏
		if(1==type || 2==type){
			// This is native SQL run through findSQL, where the bracketed [User] quotes the table
			// name. It selects the ids of fences created by users whose creater is this userid.
			String hql = new StringBuilder("select fn.id from FenceName fn ,[User] u where fn.creater = u.id  and u.creater = ")
							.append(userid)
							.toString();
			List lsit =toolDao.findSQL(hql) ;
			String arr="";
			// The ids are joined with commas, so [4, 9, 15] becomes "4,9,15", and then reloaded as
			// FenceName entities through HQL. The block is skipped when none are found, so an
			// empty in() is never built.
			if(lsit.size()>0){
				for(int i=0;i<lsit.size();i++){
					if(i==0){
						arr+=lsit.get(i);
					}else{
						arr+=","+lsit.get(i);
					}
				}				
				hql = new StringBuilder("from FenceName fn where fn.id in(")
					  .append(arr)
					  .append(")")
					  .toString();
				fn = toolDao.find(hql);
				if(fn.size()>0){
					for(int i=0;i<fn.size();i++){
						fn.get(i).setCompetence(1);
					}
				}	
			}
			//获取自己创建的围栏		
			hql = "select fn from FenceName fn ,User u where fn.creater = u.id and u.id = ?";
			List<FenceName> fn4 = toolDao.find(hql,params)  ;
			if(fn4.size()>0){
				for(int i=0;i<fn4.size();i++){
					fn4.get(i).setCompetence(1);
					fn.add(fn4.get(i));
				}
				return fn;
			}						
		}
		return fn;
	}
	
	@Override
	public List<FencePolygon> findFencePolygon(Integer fenceId) {
		Object[] params = {fenceId} ;
		List<FencePolygon> fp = new ArrayList<FencePolygon>();
		// Sorting by pointOrder returns the polygon's points in their stored sequence.
		String hql = "from FencePolygon fp where fp.fenceId = ? ORDER BY fp.pointOrder" ;
		fp = toolDao.find(hql,params)  ;
		return fp;
	}

	@Override
	public List<FenceRoute> findFenceRoute(Integer fenceId) {
		Object[] params = {fenceId} ;
		List<FenceRoute> fr = new ArrayList<FenceRoute>();
		String hql = "from FenceRoute fr where fr.fenceId = ? ORDER BY fr.pointOrder " ;
		fr = toolDao.find(hql,params)  ;
		return fr;
	}

	@Override
	public List<FenceArea> findFenceArea(Integer fenceId) {
		Object[] params = {fenceId} ;
		List<FenceArea> fr = new ArrayList<FenceArea>();
		// Unlike polygons and routes, area records are returned in no set order.
		String hql = "from FenceArea fr where fr.fenceId = ? " ;
		fr = toolDao.find(hql,params)  ;
		return fr;
	}

	@Override
	public List<FenceName> getAllFence(Integer userid) {
		return null;
	}
	
	@Override
	public Boolean delFencePolygon(List<FencePolygon> fpList) {
		Boolean bool = false;
		// Only the last delete's result is returned, and an empty list returns false.
		for(int i = 0 ; i<fpList.size(); i++){
			System.out.println(1);
			bool = toolDao.delete(fpList.get(i));
		}
			
		return bool;
	}
	@Override
	public Boolean delFenceRoute(List<FenceRoute> renceRoute) {
		Boolean bool = false;
		for(int i=0;i<renceRoute.size();i++){
			bool = toolDao.delete(renceRoute.get(i));
		}
		return bool;
	}
	@Override
	public Boolean delFenceArea(List<FenceArea> fenceAreas) {
		Boolean bool = false;
		for(int i=0;i<fenceAreas.size();i++){
			bool = toolDao.delete(fenceAreas.get(i));
		}
		return bool;
	}
	@Override
	public Boolean delFenceName(FenceName fn) {
		return toolDao.delete(fn);
	}
	
	@Override
	public FenceName updateFenceName(FenceName fenceName) {
		Boolean bool = toolDao.update(fenceName);
		if(bool){
			return fenceName;
		}else{
			return fenceName;
		}
	}
	@Override
	public void delFenceVehicle(Integer fenceid) {
		// Removes every vehicle link of the fence in one statement. A null fenceid is appended as
		// the text "null".
		String sql = new StringBuilder("delete FenceVehicle WHERE fenceid =")
		.append(fenceid)
		.toString();
       toolDao.doSql(sql);
	}
	@Override
	public void delFenceVehicle(Integer fenceid, String fenceVehicleIds) {
		// For example, fenceid 8 and "2,5" give "delete FenceVehicle WHERE fenceid =8 and vhcId
		// in(2,5)".
		String sql = new StringBuilder("delete FenceVehicle WHERE fenceid =")
		.append(fenceid)
		.append(" and vhcId in(")
		.append(toIdList(fenceVehicleIds))
		.append(")")
		.toString();
 toolDao.doSql(sql);
	}
	@Override
	public Boolean InsertVhcmodifyData(Integer userid,Integer id){  //向vhcmodify中插入车辆刷新记录，type为1
		// Each new row takes its id from the table's current smallest id minus one. For example, a
		// minimum of -3 gives -4. The row then gets userid, the vehicle id, type 1 and flag 0.
		String sql = new StringBuilder("insert into vhcmodify(id,userid,vhcid,type,flag) ")
					.append("select (select min(id)-1 from vhcmodify),")
					.append(userid)
					.append(",")
					.append(id)
					.append(",")
					.append(1)
					.append(",")
					.append(0)
					.toString();
		System.out.println(sql);
		toolDao.doSql(sql);
		return null;
	}
	@Override
	@SuppressWarnings("unchecked")
	public Boolean InsertFenceVehicle_Vehicle(Integer userid,Integer id){ //根据围栏拿到所有靠此围栏关联的车辆
		
		// id is appended directly. The query reads the vehicle ids linked to this fence.
		String sql = new StringBuilder("select vhcId from FenceVehicle where fenceId= ").append(id).toString();
		List li=toolDao.findSQL(sql);
		String sqls="";
		// Builds one insert per linked vehicle, in the same form as InsertVhcmodifyData, and joins
		// them with spaces into a single batch string.
		for(int i=0;i<li.size();i++){
		 sql =new StringBuilder("insert into vhcmodify(id,userid,vhcid,type,flag) ")
		.append("select (select min(id)-1 from vhcmodify),")
		.append(userid)
		.append(",")
		.append(li.get(i))
		.append(",")
		.append(1)
		.append(",")
		.append(0)
		.toString(); 
		sqls+=" "+sql;
		}
		// When no vehicle is linked to the fence, nothing is sent to the database.
		if(!"".equals(sqls)){
			toolDao.doSql(sqls);
		}
		return null;
	}

	/**
	 * Splits on commas, trims each part, parses it as a long and rejoins the results. For example,
	 * " 3, 07 ,12" becomes "3,7,12". An empty string splits to one empty part, and parseLong
	 * throws NumberFormatException on it.
	 */
	private static String toIdList(String ids) {
		if (ids == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String part : ids.split(",")) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(Long.parseLong(part.trim()));
		}
		return sb.toString();
	}







}
