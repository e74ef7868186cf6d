/*
 * Loads the vehicle groups a logged-in user may see, and the vehicles inside them, for a GPS
 * tracking service. getGroupName(loginUser, ...) calls groupsql to build a native SQL union of
 * group ids and names reachable through several visibility paths, runs it through toolDao, and
 * turns each row into a Group. When dataType is null or 1, it fills each group's data list through
 * getVehicleName(List, loginUser). That call also stores the ordered set of attached vehicle ids
 * on the login user from GPSUtil. User types -100 and 10 skip the SQL group lookup and return one
 * synthetic group. Every query is built by concatenating the user's id, server id and group ids
 * into the statement text.
 */
package cn.lantaria.mygpsonline.groupdata.service.impl;

import cn.lantaria.mygpsonline.bean.Group;
import cn.lantaria.mygpsonline.bean.VehicleName;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.groupdata.service.groupService;
import cn.lantaria.mygpsonline.listener.PositionLastData;
import cn.lantaria.mygpsonline.util.DateUtil;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.system.out;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

public class groupServiceImpl implements groupService{
	
	/**
	 * Keeps the first occurrence of each element, judged by equals and hashCode, and drops later
	 * ones. For example, [3,1,3,2] becomes [3,1,2]. The argument itself is rewritten and returned.
	 */
	public static List removeDuplicateWithOrder(List arlList){
		Set set = new HashSet();
		List newList = new ArrayList();
		for (Iterator iter = arlList.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		// Clearing and refilling the same list, rather than returning newList, lets callers
		// holding the original reference see the de-duplicated contents.
		arlList.clear();
		arlList.addAll(newList);
		return arlList;
	}
	
	/**
	 * Same as removeDuplicateWithOrder, but keyed on getId(). Two Group objects with the same id
	 * and different names collapse to the first one.
	 */
	public static List removeDuplicateWithOrderGroup(List<Group> arlList){
		Set set = new HashSet();
		List newList = new ArrayList();
		for (Iterator iter = arlList.iterator(); iter.hasNext();) {
			Group element = (Group) iter.next();
			if (set.add(element.getId()))
				newList.add(element);
		}
		arlList.clear();
		arlList.addAll(newList);
		return arlList;
	}
	
	/**
	 * Injected DAO through which every query in this class, HQL or native SQL, is run.
	 */
	@Resource
	private ToolDao toolDao;
	/* (non-Javadoc)
	 * @see cn.lantaria.mygpsonline.groupdata.service.groupService#getGroupName(java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public List<Group> getGroupName(Integer id,Integer userType){
		String hql ="";
		Object [] params = new Object[1];
		// userType is unboxed for these comparisons, so a null userType throws
		// NullPointerException before any query is built.
		if(userType==0||userType==1||userType==2){
		 params[0] = id;
		 hql = "Group g uv where creater = ?  or g.see ";
		}else if(userType==-1||userType==-10){
		 params[0] = id;
		 // For types -1 and -10, groups are reached only through the userGroup link table keyed by
		 // the user id.
		 hql = "select g from Group g, userGroup u where g.id = u.groupid and u.userid = ?";
		}
		else{
			hql=null;
		}
		return toolDao.find(hql, params);
	}

	/**
	 * Returns native SQL text selecting five columns: id, name, pid, level and cparam. The rows
	 * are groups visible to the user through the union built in groupSql_. With haveClient equal
	 * to 1, pid carries the group's client id. A count on UserRole decides whether a role-based
	 * branch is added.
	 */
	@Override
	public String groupsql(loginUser user ,Integer userType, Integer dataType,String[] names,Integer haveClient)
	{
		
		Integer id = user.getId();
		String groupSql="  select distinct [group].id as id ,convert(varchar(50),组名) as name,u.id  as pid, case when cg.clientId is null then 0 else cg.clientId end as level,'' as cparam  from [group] with(nolock) inner join    VehicleGroup  with(nolock)  on [group].id =VehicleGroup.GroupId   join [User] u with(nolock)   on [group].creater=u.id  left join client c with(nolock)  on c.id=u.clientID   and [group].serverId="+user.getServerId()+" and [group].del=0 left join ClientGroup cg with(nolock)  on [group].id=cg.groupId   where "+"  ( [group].seeNext=1 and [group].creater in (select id from [User] with(nolock)  where creater ="+user.getId()+")) or "+" VehicleGroup.VehicleID " +
				"  in ( select vhcId from UserVehicle with(nolock)  where userId="+user.getId()+") " +
				"  or VehicleGroup.VehicleID in (select id from Vehicle with(nolock)  where   Vehicle.del=0 and creater="+user.getId()+" and Vehicle.serverId="+user.getServerId()+")";
		groupSql="  select distinct [group].id as id ,convert(varchar(50),组名) as name,0 as pid,  0  as level,'' as cparam  from [group] with(nolock) inner join    VehicleGroup  with(nolock)  on [group].id =VehicleGroup.GroupId and [group].del=0   where   ( [group].seeNext=1 and [group].creater in (select id from [User] with(nolock)  where creater ="+user.getId()+")) or "+" VehicleGroup.VehicleID " +
				"  in ( select vhcId from UserVehicle with(nolock)  where userId="+user.getId()+") " +
				"  or VehicleGroup.VehicleID in (select id from Vehicle with(nolock)  where   Vehicle.del=0 and creater="+user.getId()+" and Vehicle.serverId="+user.getServerId()+") order by name";
		// First union branch: groups holding non-deleted vehicles on the user's server that the
		// user created.
		String groupSql_=" select g.id as id ,g.组名 as name from Vehicle v with(nolock) join VehicleGroup vg with(nolock) on v.id=vg.vehicleid and v.del=0  "
					+	" and  v.serverid="+user.getServerId()+" and  v.creater ="+user.getId()
					+	" join  [Group] g with(nolock) on vg.groupid=g.id and g.del=0";
		// UNION removes duplicate id/name rows, so a group reachable through several branches
		// appears once.
		groupSql_+=" union ";
		// Second branch: groups holding vehicles assigned to the user through UserVehicle, limited
		// to non-deleted groups on the user's server.
		groupSql_+="select g.id as id ,g.组名 from ("
			 +" select distinct vg.groupid as gid from VehicleGroup vg with(nolock) join "
			 +"(select distinct uv_.vhcid  as vhcid,uv_.userid as userid  "
			 +"from Vehicle v with(nolock) join UserVehicle uv_ with(nolock) on v.id =uv_.vhcid and v.serverid="+user.getServerId()+" and v.del=0"
			 +" and uv_.userid="+user.getId()+") uv on vg.vehicleid =uv.vhcid and uv.userid="+user.getId()+") uvg "
			 +" join [Group] g with(nolock) on uvg.gid = g.id "
			 +" and g.del=0 and g.serverid="+user.getServerId()
			 +" ";
		groupSql_+=" union ";
		// Third branch: groups marked seeNext=1 whose creator is a non-deleted user created by
		// this user, restricted to live vehicles on the same server.
		groupSql_+=" select g.id as id ,g.组名 as name  from Vehicle v with(nolock) join  VehicleGroup vg with(nolock)  on vg.vehicleid=v.id and v.del=0 "
			 		+	" and v.serverid="+user.getServerId()
			 		+	" join  [group] g with(nolock) on g.id =vg.groupid and  g.del=0"
			 		+	" and g.serverid="+user.getServerId()
			 		+" and g.seeNext=1 join [User] u  with(nolock) on  u.creater ="+user.getId()
			 		+" and u.del=0"
			 		+ " and u.serverid="+user.getServerId()
			 		+ " and u.id=g.creater ";
		groupSql_+=" union ";
		// Fourth branch: groups linked directly to the user through UserGroup that contain a live
		// vehicle on the user's server.
		groupSql_+=" select g.id as id ,g.组名 as name from Vehicle v with(nolock) join  VehicleGroup vg with(nolock)  on vg.vehicleid=v.id and v.del=0 "
				+	" and v.serverid="+user.getServerId()+" join  UserGroup ug with(nolock) on ug.userid="+user.getId()+" and ug.groupid=vg.groupid join  [Group] g with(nolock) on vg.groupid=g.id and g.del=0 ";
		
		// users with roles also see the groups of their role vehicles
		if(toolDao.getnewSQLCount("select count(roleId)  from UserRole where userId="+id)>0)
		{
			groupSql="  select distinct [group].id as id ,convert(varchar(50),组名) as name,0 as pid,  0  as level,'' as cparam  from [group] with(nolock) inner join    VehicleGroup  with(nolock)  on [group].id =VehicleGroup.GroupId and [group].del=0   where   ( [group].seeNext=1 and [group].creater in (select id from [User] with(nolock)  where creater ="+user.getId()+")) or "+" VehicleGroup.VehicleID " + "  in ( select vhcId from UserVehicle with(nolock)  where userId="+user.getId()+") " + "  or VehicleGroup.VehicleID in (select id from Vehicle with(nolock)  where   Vehicle.del=0 and creater="+user.getId()+" and Vehicle.serverId="+user.getServerId()+")"
			 		+ "  or VehicleGroup.VehicleID in (select vhcId from RoleVehicle where roleId in(select roleId from UserRole where userId ="+user.getId()+")) order by name";
			// Fifth branch: groups of vehicles reachable through the user's roles via RoleVehicle.
			// It is added only when the role count above is positive.
			groupSql_+=" union ";
			groupSql_+=" select g.id as id ,g.组名 as name  from Vehicle v with(nolock) join  RoleVehicle rv with(nolock)  on v.id=rv.vhcid and  v.del=0"
				 		+	" and v.serverid="+user.getServerId()
				 		+	"  join UserRole ur with(nolock) on ur.userid="+user.getId()+" and ur.roleId=rv.roleId join VehicleGroup vg with(nolock) on v.id=vg.vehicleid and v.del=0 "
				 		+ " and  v.serverid="+user.getServerId()
				 		+ " join  [Group] g with(nolock) on vg.groupid=g.id and g.del=0 ";
		}
		 
		
		
		// Wraps the union as derived table t and fills pid and level with 0 and cparam with an
		// empty string. No ORDER BY is added here; getGroupName appends "order by t.name", which
		// depends on this alias.
		groupSql = " select distinct id,name,0 as pid,  0  as level,'' as cparam from ( "+groupSql_+" ) t  ";
		// Comparing the Integer to 1 unboxes it, so a null haveClient throws NullPointerException.
		// The left join makes pid 0 when a group has no ClientGroup row. A group with several
		// client rows yields one row per distinct client id.
		if(haveClient==1)
			groupSql = " select distinct t.id as id,name, case  when cp.clientid is NULL  then 0 else cp.clientid end  as pid,  0  as level,'' as cparam from ( "+groupSql_+" ) t  "
					+" left join ClientGroup cp on cp.groupid = t.id ";
		out.println("EXBSLOG:"+groupSql);
		return groupSql;
	}

	
	/**
	 * Returns the groups a user may see, chosen by userType. Types 0, 1, 2, -1 and -10 run the
	 * groupsql query. Type -100 builds one personal group and type 10 builds one group of recently
	 * active vehicles. Any other type gets an empty list. Vehicles are attached only when dataType
	 * is null or 1.
	 */
	@Override
	public List<Group> getGroupName(loginUser user ,Integer userType, Integer dataType,String[] names,Integer haveClient){
		Integer id = user.getId();
		String hql ="";
		String groupSql=groupsql( user , userType,  dataType, names, haveClient);
		// Appended after the wrapper's closing alias, so it only works on text that ends with the
		// derived table t, as groupsql returns.
		groupSql = groupSql+" order by t.name ";
		Object [] params = new Object[1];
		if(userType==0||userType==1||userType==2){
			 params[0] = id;
			 hql = "from Group where creater = ? ";
			 // Each row is an Object array in select order: [0] id, [1] name, [2] pid. With
			 // haveClient 1, pid holds the client id or 0.
			 List  lv_ =toolDao.findSQL(groupSql);
			 List lv = new LinkedList();
			 for(int i=0;i<lv_.size();i++){
				 Object [] t = (Object[])lv_.get(i);
				 Group g_ = new Group();
				 g_.setId((Integer)t[0]);
				 // Names are trimmed before use; a null name column would throw
				 // NullPointerException here.
				 g_.setGroupName(((String)t[1]).trim());
				 // haveClient-1==0 is an integer test for haveClient equal to 1, done on unboxed
				 // values rather than Integer identity.
				 if(haveClient-1==0)
					 g_.setClientid((Integer)t[2]);
				 lv.add(g_);
			 }
			 // Loading vehicles here also replaces the vehicle-id set on the login user held by
			 // GPSUtil, as a side effect of getVehicleName.
			 if(dataType ==null ||dataType-1==0)
				 getVehicleName(lv,user);
			 return lv;
		}
		else if(userType==-10||userType==-1){
			 params[0] = id;
			 hql = "select g from Group g, userGroup u where g.id = u.groupid and u.userid = ?";
			 // Same row mapping as the branch above, with typed lists. The query text is identical
			 // for both branches because groupsql ignores userType.
			 List <Object [] > lv_ = toolDao.findSQL(groupSql);
			 List<Group> lv = new LinkedList<Group>();
			 for(int i=0;i<lv_.size();i++){
				 Object [] t = lv_.get(i);
				 Group g_ = new Group();
				 g_.setId((Integer)t[0]);
				 g_.setGroupName(((String)t[1]).trim());
				 if(haveClient-1==0)
					 g_.setClientid((Integer)t[2]);
				 lv.add(g_);
			 }
			 if(dataType ==null ||dataType-1==0)
				 getVehicleName(lv,user);		 
			 return lv;
		}
		else if(userType==-100){
			List lv =new LinkedList();
			Group e=new Group();
			e.setId(userType);
			// For user type -100 a single group is built whose id is -100 itself. A non-null
			// names array needs at least one element.
			e.setGroupName(names!=null&&names[0]!=null?names[0]:"个人组");
			// Vehicles are looked up where the VehicleName id equals the user's own id.
			List<VehicleName> grlist= toolDao.find("from VehicleName where id ="+user.getId());
			e.setData(grlist);
			lv.add(e);
			
			// The set receives only the first vehicle's id, or stays empty when none was found. It
			// is stored on the user argument, not on GPSUtil's login user.
			LinkedHashSet  lhs= new LinkedHashSet();
		    if(!grlist.isEmpty())
		    {
			lhs.add(e.getData().get(0).getId());
		    }
			user.setVhcset(lhs);
			return lv;
		}
		else if(userType==10){
			List lv =new LinkedList();
			Group e=new Group();
			e.setId(userType);
			// A non-null names array needs at least two elements here.
			e.setGroupName(names!=null&&names[1]!=null?names[1]:"体验组");
			// Builds VehicleName projections whose two name fields are both replaced by
			// GPSUtil.YANSHI_USERTYPE_VHCSTR. Ids come from PositionLastData for a cutoff 600000
			// ms (60*10*1000) before now. Overduetime is kept as is.
			List<VehicleName> grlist= toolDao.find(
					"select new VehicleName(id,'"+GPSUtil.YANSHI_USERTYPE_VHCSTR+"','"+GPSUtil.YANSHI_USERTYPE_VHCSTR+"',overduetime) from VehicleName where id in("+PositionLastData.getVehicleNameByidsYanshi(new Date(new Date().getTime()-60*10*1000))+")");
			e.setData(grlist);
			
			// Starting from "0" keeps the list non-empty. For example, vehicles 5 and 7 give
			// "0,5,7", which is then handed to GPSUtil.setYanshi_vids.
			String vids="0";
		    for(int i=0;i<e.getData().size();i++){
				VehicleName vhcTemp= e.getData().get(i);
				vids+=(","+vhcTemp.getId());
				}
			GPSUtil.setYanshi_vids(vids);
			lv.add(e);
			return lv;
		}
		// User types matched by no branch get an empty list rather than null.
		return new LinkedList();
	}
	
	/* (non-Javadoc)
	 * @see cn.lantaria.mygpsonline.groupdata.service.groupService#getVehicleName(java.lang.Integer)
	 */
	@Override
	public List<VehicleName> getVehicleName(Integer groupid){
		Object [] params = new Object[1];
		params[0] = groupid;
		String hql = "select v from VehicleName v ,vehicleGroup vg where v.id = vg.vehicleid and vg.groupid = ?";
		return toolDao.find(hql, params);
	}
	
	@Override
	public List<VehicleName> getVehicleName(Integer groupid, loginUser user){
		Integer userType = user.getUserType();
		if((userType == -1||userType == -10)&&toolDao.getnewCount("select count(ug.groupid) from userGroup ug where ug.userid="+user.getId()+" and ug.groupid="+groupid)>0){
			 
			Object [] params = new Object[1];
			 params[0] = groupid;
			 String hql = "select  distinct v from VehicleName v ,vehicleGroup vg where v.id = vg.vehicleid and vg.groupid = ? ";				 
			 return toolDao.find(hql,params);
		}else if(userType!=0&&userType!=1&&userType!=2 && toolDao.getnewCount("select count(ug.groupid) from userGroup ug where ug.userid="+user.getId()+" and ug.groupid="+groupid)>=1){
			return new LinkedList();

		}else{
			// Joins to the requested group on the user's server and excludes deleted vehicles. A
			// vehicle qualifies if the user created it, if the group has seeNext=1 and was created
			// by one of the user's sub-users, or if it is assigned in UserVehicle.
			String vhcSql = " select distinct  Vehicle.id as id, convert(varchar(50),Vehicle.车牌号码) as vhcname,convert(varchar(50),Vehicle.Aliases) as Aliases from Vehicle with(nolock)  " +
			" join VehicleGroup with(nolock)  on VehicleGroup.VehicleID=Vehicle.ID  and Vehicle.serverId="+user.getServerId()+" and Vehicle.del=0 "  +
			" and VehicleGroup.GroupID="+groupid +
			" where Vehicle.creater="+user.getId()+" or VehicleGroup.groupId in(select id from [Group] with(nolock)  where seeNext=1 and id ="+groupid+" and del=0 "
							+" and  creater in(select id from [User] with(nolock)  where creater ="+user.getId()+"))   "
							+" or Vehicle.id in (select vhcId from UserVehicle uro with(nolock)  where uro.userId="+user.getId()+") " +
							"order by vhcname";
			// Users with at least one role also see vehicles granted through RoleVehicle for any
			// of their roles.
			if(toolDao.getnewSQLCount("select count(roleId)  from UserRole where userId="+user.getId())>0)
				vhcSql = " select distinct  Vehicle.id as id, convert(varchar(50),Vehicle.车牌号码) as vhcname,convert(varchar(50),Vehicle.Aliases) as Aliases from Vehicle with(nolock)  " +
						" join VehicleGroup with(nolock)  on VehicleGroup.VehicleID=Vehicle.ID  and Vehicle.serverId="+user.getServerId()+" and Vehicle.del=0 "
						+" and VehicleGroup.GroupID="+groupid + 
						" where Vehicle.creater="+user.getId()+" or VehicleGroup.groupId in(select id from [Group] with(nolock)  where seeNext=1 and id ="+groupid+" and del=0 "
										+" and  creater in(select id from [User] with(nolock)  where creater ="+user.getId()+"))   "
										+" or Vehicle.id in (select vhcId from UserVehicle uro with(nolock)  where uro.userId="+user.getId()+")" +
										" or Vehicle.id in (select vhcId from RoleVehicle where roleId in(select roleId from UserRole where userId ="+user.getId()+"))  " + 
										"order by vhcname";

			// Rows are [0] id, [1] the column aliased vhcname, [2] Aliases, already ordered by
			// vhcname.
			List <Object [] > lv_ = toolDao.findSQL(vhcSql);
			List<VehicleName> lv = new LinkedList();
			for(int i=0;i<lv_.size();i++){
				 Object [] t = lv_.get(i);
				 VehicleName g_ = new VehicleName();
				 g_.setId((Integer)t[0]);
				 g_.setVehicleName((String)t[1]);
				 g_.setAliases((String)t[2]);
				 lv.add(g_);
			 }
			return lv;
		}
	}

	
	
	/**
	 * Fills the data list of each given group with the visible, enabled vehicles of that group in
	 * one query. It then records their ids on GPSUtil's login user. A null or empty list returns
	 * at once and leaves that user's set untouched.
	 */
	public  void getVehicleName( List<Group> lg,loginUser user){
		if(lg==null||lg.isEmpty())
			return ;
		String vhcSql="";
		// The leading "0" keeps the IN list valid. For example, groups 4 and 9 produce "0,4,9".
		String gids="0";
		for(int i=0;i<lg.size();i++){
			gids+=","+lg.get(i).getId();
		}
		LinkedHashSet lhs= new LinkedHashSet();
		Integer userType = user.getUserType();
		if(userType == -1||userType == -10){
		}
		String tempsql="";		 
		if(userType == 0||userType == 1||userType == 2){
		}
		if(userType == -1||userType == -10){
		}
	     // Set for every user type: also admits vehicles of any group linked to the user through
	     // UserGroup.
	     tempsql=" or VehicleGroup.groupId in (select groupId from UserGroup ug with(nolock)  where ug.userId="+user.getId()+") ";

		// Adds Vehicle.isenable>0 to the filters used in getVehicleName(Integer, loginUser).
		// Result columns are [0] id, [1] vhcname, [2] Aliases, [3] GroupID, [4] sim, [5] gprs, [6]
		// icon, [7] mobileId, [8] vehicleTypeId, [9] overduetime.
		vhcSql = " select distinct  Vehicle.id as id, convert(varchar(50),Vehicle.车牌号码) as vhcname,convert(varchar(50),Vehicle.Aliases) as Aliases,VehicleGroup.GroupID,convert(varchar(50),Vehicle.车机号码) as sim ,convert(varchar(50),Vehicle.GPRS号码) as gprs,Vehicle.icon as icon,Vehicle.mobileId,Vehicle.vehicleTypeId,Vehicle.overduetime  from Vehicle with(nolock)  " +
						" join VehicleGroup with(nolock)  on VehicleGroup.VehicleID=Vehicle.ID  and Vehicle.serverId="+user.getServerId()+" and Vehicle.del=0 and  Vehicle.isenable>0 " +
						" and VehicleGroup.GroupID in("+gids+")  " + 
						" where Vehicle.creater="+user.getId()+" or VehicleGroup.groupId in(select id from [Group] with(nolock)  where seeNext=1 and id  in("+gids+") "
						+" and del=0 "
						+" and  creater in(select id from [User] with(nolock)  where creater ="+user.getId()+"))   "
						+" or Vehicle.id in (select vhcId from UserVehicle uro with(nolock)  where uro.userId="+user.getId()+") " + tempsql + 
						" order by vhcname";
		// Same query with the role clause added when the user has any UserRole row.
		if(toolDao.getnewSQLCount("select count(roleId)  from UserRole where userId="+user.getId())>0)
		{
			vhcSql = " select distinct  Vehicle.id as id, convert(varchar(50),Vehicle.车牌号码) as vhcname,convert(varchar(50),Vehicle.Aliases) as Aliases,VehicleGroup.GroupID ,convert(varchar(50),Vehicle.车机号码) as sim ,convert(varchar(50),Vehicle.GPRS号码) as gprs,Vehicle.icon as icon,Vehicle.mobileId,Vehicle.vehicleTypeId,Vehicle.overduetime from Vehicle with(nolock)  " +
					" join VehicleGroup with(nolock)  on VehicleGroup.VehicleID=Vehicle.ID  and Vehicle.serverId="+user.getServerId()+" and Vehicle.del=0 and  Vehicle.isenable>0  " +
					" and VehicleGroup.GroupID in("+gids+") " + 
					" where Vehicle.creater="+user.getId()+" or VehicleGroup.groupId in(select id from [Group] with(nolock)  where seeNext=1 and id in("+gids+") "
					+" and del=0 "
					+" and  creater in(select id from [User] with(nolock)  where creater ="+user.getId()+"))   "
					+" or Vehicle.id in (select vhcId from UserVehicle uro with(nolock)  where uro.userId="+user.getId()+")" + tempsql + 
					" or Vehicle.id in (select vhcId from RoleVehicle where roleId in(select roleId from UserRole where userId ="+user.getId()+")) " + 
					"order by vhcname";
		}
		System.out.println(vhcSql);
		List <Object [] > lv_ = toolDao.findSQL(vhcSql);
		  // DISTINCT includes GroupID, so a vehicle in two requested groups arrives as two rows
		  // and is attached to both groups.
		  for(int i=0;i<lv_.size();i++){
			 Object [] t = lv_.get(i);
			 // attach the vehicle to the first group with its group id
			 for(int j=0;j<lg.size();j++)
			 {
				   // Subtraction compares unboxed values instead of Integer references. A null
				   // GroupID or group id would throw NullPointerException.
				   Integer gid =(Integer)t[3];  
				   if(gid-lg.get(j).getId()==0)
				   {
					 VehicleName g_ = new VehicleName();
					 g_.setId((Integer)t[0]);
					 g_.setVehicleName((String)t[1]);
					 g_.setAliases((String)t[2]);
					 g_.setSimCode((String)t[4]);
					 g_.setGprsCode((String)t[5]);
					 g_.setIcon((Integer)t[6]);
					 g_.setMobileId((Integer)t[7]);
					 g_.setVehicleTypeId((Integer)t[8]);
					 // The overdue timestamp is stored as text in yyyy-MM-dd form.
					 g_.setOverduetime(DateUtil.convetDateToString((Timestamp)t[9], "yyyy-MM-dd"));
					 lg.get(j).getData().add(g_);
					 // The linked set keeps each vehicle id once, in the first-seen order of the
					 // vhcname sort.
					 lhs.add(g_.getId());
					 break;
				   }
			 }
		 }
		  
		  // The collected ids go to the login user returned by GPSUtil.getLoginUser() and replace
		  // its previous set. Nothing is stored when that returns null.
		  if(GPSUtil.getLoginUser()!=null)
		  {
			  GPSUtil.getLoginUser().setVhcset(lhs);
		  }
	}
	
}
