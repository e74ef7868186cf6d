/*
 * Works out, for one user, which vehicle groups and vehicles they may see. It builds SQL text from
 * the user id, user type and server id and runs it through findSQL, which a subclass supplies.
 * getGroupName picks a group query, widening it with role vehicles when UserRole has rows for the
 * user, and turns the rows into Group objects. For types -1 and -10 it first adds the user's
 * userGroup groups and removes duplicate ids, then fills vehicles through the four-argument
 * getVehicleName. The three-argument getVehicleName returns a flat list of permitted vehicle ids,
 * and getnewSQLCount turns a one-cell count query into an int.
 */
package cn.lantaria.user.right;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Subclasses supply findSQL. Count queries here read the first list element as an Integer, and row
 * queries read each element as an Object[] whose column positions the parsing loops depend on.
 */
public abstract  class UserRights {

	/**
	 * 执行sql 
	 * 
	 */
	public abstract List findSQL(String sql);

	/**
	 * Gives 0 when the result is null or empty, or when reading the first element fails. A Long or
	 * Object[] first element fails the cast, and a null first element fails on unboxing. Both
	 * happen inside the try and so also give 0.
	 */
	public int getnewSQLCount(String sql) {
		List list = findSQL(sql);
		if(list == null || list.isEmpty()) {
			return 0;
		}
		try {
			
				return (Integer)list.get(0);
		} catch (Exception e) {
			return 0;
		}
		
	}
	/**
	 * Type codes are compared by value in getGroupName and getVehicleName, where the branches test
	 * 0, 1 and 2 together and -1 together with -10.
	 */
	public static final Integer ADMIN_TYPE = 0;
	/**
	 * 一级用户
	 */
	public static final Integer YJ_TYPE = 1;
	/**
	 * 二级用户
	 */
	public static final Integer EJ_TYPE = 2;
	/**
	 * 普通用户
	 */
	public static final Integer PT_TYPE = -1;
	/**
	 * 演示用户
	 */
	public static final Integer YS_TYPE = 10;
	/**
	 * 得到用户组
	 * @param userId 用户id
	 * @param dataType 为空或为1时同时加载组内车辆
	 * @return
	 */
	protected List getGroupName(Integer userId,Integer userType,Integer serverId,Integer dataType) {
		String groupSql = "  select distinct [group].id as id ,convert(varchar(50),组名) as name,u.id  as pid, case when cg.clientId is null then 0 else cg.clientId end as level,'' as cparam  from [group] with(nolock) inner join    VehicleGroup  with(nolock)  on [group].id =VehicleGroup.GroupId   join [User] u with(nolock)   on [group].creater=u.id  left join client c with(nolock)  on c.id=u.clientID   and [group].serverId="+serverId+" and [group].del=0 left join ClientGroup cg with(nolock)  on [group].id=cg.groupId   where " +
		"  ( [group].seeNext=1 and [group].creater in (select id from [User] with(nolock)  where creater ="+userId+")) or "+
		" VehicleGroup.VehicleID "+
		
		"  in ( select vhcId from UserVehicle with(nolock)  where userId="+userId+") "+
		"  or VehicleGroup.VehicleID in (select id from Vehicle with(nolock)  where   Vehicle.del=0 and creater="+userId+" and Vehicle.serverId="+userId+")";
		
		// Selects distinct undeleted groups that contain a vehicle meeting any of three
		// conditions. The group has seeNext=1 and was created by a user whose creater is userId,
		// or the vehicle is in UserVehicle for userId, or the vehicle is undeleted and was created
		// by userId on serverId. pid and level are constant 0, and only columns 0 (id) and 1
		// (name) are read below.
		groupSql = "  select distinct [group].id as id ,convert(varchar(50),组名) as name,0 as pid,  0  as level,'' as cparam  from [group] with(nolock) inner join    VehicleGroup  with(nolock)  on [group].id =VehicleGroup.GroupId and [group].del=0   where   ( [group].seeNext=1 and [group].creater in (select id from [User] with(nolock)  where creater ="+userId+")) or "+
		" VehicleGroup.VehicleID "+
		
		"  in ( select vhcId from UserVehicle with(nolock)  where userId="+userId+") "+
		"  or VehicleGroup.VehicleID in (select id from Vehicle with(nolock)  where   Vehicle.del=0 and creater="+userId+" and Vehicle.serverId="+serverId+")";
		
		
		// When the user holds at least one role, the same query also admits groups holding
		// vehicles listed in RoleVehicle for those roles.
		if(getnewSQLCount("select count(roleId)  from UserRole where userId="+userId) > 0) {
			groupSql = "  select distinct [group].id as id ,convert(varchar(50),组名) as name,0 as pid,  0  as level,'' as cparam  from [group] with(nolock) inner join    VehicleGroup  with(nolock)  on [group].id =VehicleGroup.GroupId and [group].del=0   where   ( [group].seeNext=1 and [group].creater in (select id from [User] with(nolock)  where creater ="+userId+")) or "+
			" VehicleGroup.VehicleID "+
			
			"  in ( select vhcId from UserVehicle with(nolock)  where userId="+userId+") "+
			"  or VehicleGroup.VehicleID in (select id from Vehicle with(nolock)  where   Vehicle.del=0 and creater="+userId+" and Vehicle.serverId="+serverId+")"+
			"  or VehicleGroup.VehicleID in (select vhcId from RoleVehicle where roleId in(select roleId from UserRole where userId ="+userId+"))";
		}
			
		// Types 0, 1 and 2 get only the query's groups. Vehicles are attached only when dataType
		// is null or 1 (dataType-1 == 0), so dataType 2 returns groups with empty data.
		if(userType.intValue() == 0 || userType.intValue() == 1 || userType.intValue() == 2) {
			List lv_ = findSQL(groupSql);
			List lv = new LinkedList();
			for (int i = 0; i < lv_.size(); i++) {
				Object[] t = (Object[]) lv_.get(i);
				Group g_ = new Group();
				g_.setId((Integer)t[0]);
				
				g_.setGroupName(((String)t[1]).trim());
				
				lv.add(g_);
			}
			if(dataType == null || dataType-1 == 0)
			getVehicleName(lv,userId,userType,serverId);
			return lv;
		}
		// Types -1 and -10 start from the groups linked in userGroup, converting rows to Group
		// objects in place with set(i). The query groups are appended after them, and
		// deduplication keeps the first copy, so a group found both ways keeps its userGroup
		// position. Any other type code falls through to an empty list.
		if(userType.intValue() == -1 || userType.intValue() == -10) {
			
			String hql ="select  g.id , convert(varchar(50),g.组名) as name  from [Group] g, userGroup u where g.id = u.groupid and u.userid = "+userId.intValue();
			List lv = findSQL(hql);
			for (int i = 0; i < lv.size(); i++) {
				Object[] t = (Object[]) lv.get(i);
				Group g_ = new Group();
				g_.setId((Integer)t[0]);
				
				g_.setGroupName(((String)t[1]).trim());
				lv.set(i, g_);
			}
			
			
			
			List lv_ = findSQL(groupSql);
			for (int i = 0; i < lv_.size(); i++) {
				Object[] t = (Object[]) lv_.get(i);
				Group g_ = new Group();
				g_.setId((Integer)t[0]);
				
				g_.setGroupName(((String)t[1]).trim());
				
				lv.add(g_);
			}
			
			lv = removeDuplicateWithOrderGroup(lv);
			
			if(dataType == null || dataType-1 == 0)
			getVehicleName(lv,userId,userType,serverId);
			return lv;
		}
		
		
		return new LinkedList();
	}
	/**
	 * Keeps the first Group seen for each id, in order, then rewrites the argument list in place
	 * and returns that same list, so the caller's list holds the result. Example: ids [5,3,5,7]
	 * become [5,3,7].
	 */
	public static List removeDuplicateWithOrderGroup(List<Group> arlList) {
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
	 * 得到用户车辆组名 车辆名称 vid是否有用户权限
	 * @param lg
	 */
	public void getVehicleName(List<Group> lg,Integer userId,Integer userType,Integer serverId) {
		// Attaches VehicleName entries to the data lists of the groups in lg, matching each row's
		// group id against lg. An empty or null lg returns at once without querying.
		if(lg == null || lg.isEmpty()) {
			return ;
		}
		// Starting with "0" keeps the IN list non-empty and comma-joined. For example, groups 4
		// and 9 give "0,4,9".
		String gids = "0";
		
		for (int i = 0; i < lg.size(); i++) {
			gids += ","+lg.get(i).getId();
		}
		LinkedHashSet lhs = new LinkedHashSet();
		//判断是否有用户组
		if((userType.intValue() == -1 || userType.intValue() == -10) && 
				getnewSQLCount("select count(ug.groupid) from userGroup ug where ug.userid="+userId+" and ug.groupid in("+gids+") ") > 0
		) { 
			// Runs only for types -1 and -10 when at least one group in lg is linked to the user
			// in userGroup. It loads vehicles of those groups that are also userGroup groups of
			// the user. Here the group id is column 2, and the alias column 3 is not copied.
			String hql = "select  distinct v.id ,convert(varchar(50),v.车牌号码) as vehicleName,vg.groupId,'' as Aliases,convert(varchar(50),v.车机号码) as simCode ,convert(varchar(50), v.gprs号码) as gprs, v.icon,v.mobileId,v.vehicleTypeId from Vehicle v ,vehicleGroup vg where v.id = vg.vehicleid and vg.groupid  in("
				+ gids
				+") and vg.groupId in( select ug.groupid from userGroup ug where ug.userid="+userId+") ";
			
			 System.out.println(hql);
				List lv = findSQL(hql);
			
			
			for (int i = 0; i < lv.size(); i++) {
				for (int j = 0; j < lg.size(); j++) {
					
					Object[] obj = (Object[]) lv.get(i);
					Integer gid = (Integer)obj[2];
					
					// The difference of the unboxed ids is non-zero for another group. A match
					// attaches the vehicle and breaks, so each row lands in at most one group, the
					// first in lg with that id.
					if(gid - lg.get(j).getId() != 0) {
						continue;
					}
					VehicleName vn = new VehicleName();
					Integer vid = (Integer)obj[0];
					String vname = (String)obj[1];
					
					vn.setId(vid);
					vn.setVehicleName(vname);
					vn.setSimCode((String)obj[4]);
					vn.setGprsCode((String)obj[5]);
					vn.setIcon((Integer)obj[6]);
					vn.setMobileId((Integer)obj[7]);
					vn.setVehicleTypeId((Integer)obj[8]);
					lg.get(j).getData().add(vn);
					lhs.add(vid);
					
					break;
					
				}			
				
			}
		}
		
		// All five codes 0, 1, 2, -1 and -10 reach this pass, and for -1 and -10 it runs after the
		// userGroup pass above. Other codes return without attaching anything.
		if(userType.intValue() == 0
				||
				userType.intValue() == 1
				||
				userType.intValue() == 2
				||
				(userType.intValue() == -1 
						||
						userType.intValue() == -10 ) 
				) {
				//取出用户自已的车辆名称
				String vhcSql = " select distinct  Vehicle.id as id, convert(varchar(50),Vehicle.车牌号码),convert(varchar(50),Vehicle.Aliases) as Aliases,VehicleGroup.GroupID,convert(varchar(50),Vehicle.车机号码) as sim ,convert(varchar(50),Vehicle.GPRS号码) as gprs,Vehicle.icon as icon,Vehicle.mobileId,Vehicle.vehicleTypeId from Vehicle with(nolock)   join VehicleGroup with(nolock)  on VehicleGroup.VehicleID=Vehicle.ID  and Vehicle.serverId="+serverId+" and Vehicle.del=0  and VehicleGroup.GroupID in("+gids+")  " +
						
						" where Vehicle.creater="+userId+" or VehicleGroup.groupId in(select id from [Group] with(nolock)  where seeNext=1 and " +
						"id  in("+gids+") " +
						" and del=0  and  creater in(select id from [User] with(nolock)  where creater ="+userId+"))   "+
												
						" or Vehicle.id in (select vhcId from UserVehicle uro with(nolock)  where uro.userId="+userId+")";
				
				//添加获取角色下的权限
				if(getnewSQLCount("select count(roleId)  from UserRole where userId="+userId) > 0) {
					// Selects undeleted vehicles on serverId whose groups are in gids, when one of
					// several conditions holds. The vehicle was created by userId, or its group is
					// an undeleted seeNext=1 group in gids created by a user that userId created,
					// or it is in UserVehicle for userId. This role version also admits
					// RoleVehicle vehicles of the user's roles.
					vhcSql = " select distinct  Vehicle.id as id, convert(varchar(50),Vehicle.车牌号码),convert(varchar(50),Vehicle.Aliases) as Aliases,VehicleGroup.GroupID ,convert(varchar(50),Vehicle.车机号码) as sim ,convert(varchar(50),Vehicle.GPRS号码) as gprs,Vehicle.icon as icon,Vehicle.mobileId,Vehicle.vehicleTypeId from Vehicle with(nolock)   join VehicleGroup with(nolock)  on VehicleGroup.VehicleID=Vehicle.ID  and Vehicle.serverId="+serverId+" and Vehicle.del=0  and VehicleGroup.GroupID in("+gids+") " +
							
							" where Vehicle.creater="+userId+" or VehicleGroup.groupId in(select id from [Group] with(nolock)  where seeNext=1 and " +
							"id in("+gids+") " +
							" and del=0  and  creater in(select id from [User] with(nolock)  where creater ="+userId+"))   "+
													
							" or Vehicle.id in (select vhcId from UserVehicle uro with(nolock)  where uro.userId="+userId+")"+"" +
													
							" or Vehicle.id in (select vhcId from RoleVehicle where roleId in(select roleId from UserRole where userId ="+userId+"))";
					
				}


				System.out.println(vhcSql);
				List lv_ = findSQL(vhcSql);
				// In this query the group id is column 3, not 2 as in the userGroup query, and
				// each row again goes to the first matching group only.
				for (int i = 0; i < lv_.size(); i++) {
					Object[] t = (Object[]) lv_.get(i);
					
					for (int j = 0; j < lg.size(); j++) {
						Integer gid = (Integer)t[3];
						
						if(gid - lg.get(j).getId() != 0) {
							continue;
						}
						VehicleName vn = new VehicleName();
						vn.setId((Integer)t[0]);
						vn.setVehicleName((String)t[1]);
						vn.setSimCode((String)t[4]);
						vn.setGprsCode((String)t[5]);
						vn.setIcon((Integer)t[6]);
						vn.setMobileId((Integer)t[7]);
						vn.setVehicleTypeId((Integer)t[8]);
						lg.get(j).getData().add(vn);
						lhs.add(vn.getId());
						break;
					}
					
				}
			
		} else {
			return ;
		}
	}
	
	
	
	
	/**
	 * 得到用户车辆名称
	 * @param userId
	 * @param userType
	 * @return
	 */
	public List getVehicleName(Integer userId,Integer userType,Integer serverId) {
		// Collects vehicle ids as Integer in query order. Each row is read into a VehicleName, but
		// only its id is added.
		List lhs = new LinkedList();
		//判断是否有用户组
		if((userType.intValue() == -1 || userType.intValue() == -10) && 
				getnewSQLCount("select count(ug.groupid) from userGroup ug where ug.userid="+userId) > 0
		) {
			
			// Vehicles are undeleted, on serverId and in any of the user's userGroup groups.
			// Because groupId is a selected column, a vehicle in two such groups yields its id
			// twice.
			String hql = "select  distinct v.id ,convert(varchar(50),v.车牌号码) as vehicleName,vg.groupId,'' as Aliases,convert(varchar(50),v.车机号码) as simCode ,convert(varchar(50), v.gprs号码) as gprs, v.icon,v.mobileId,v.vehicleTypeId from Vehicle v ,vehicleGroup vg where v.id = vg.vehicleid and v.del=0 and v.serverId="+serverId
				+" and vg.groupId in( select ug.groupid from userGroup ug where ug.userid="+userId+") ";
			
			 System.out.println(hql);
				List lv = findSQL(hql);
			
			
			for (int i = 0; i < lv.size(); i++) {
				
					
					Object[] obj = (Object[]) lv.get(i);
					Integer gid = (Integer)obj[2];
					
					
					VehicleName vn = new VehicleName();
					Integer vid = (Integer)obj[0];
					String vname = (String)obj[1];
					
					vn.setId(vid);
					vn.setVehicleName(vname);
					vn.setAliases((String)obj[3]);
					vn.setSimCode((String)obj[4]);
					vn.setGprsCode((String)obj[5]);
					vn.setIcon((Integer)obj[6]);
					vn.setMobileId((Integer)obj[7]);
					vn.setVehicleTypeId((Integer)obj[8]);
					lhs.add(vid);
					
					
								
				
			}
		}
		
		
		// This pass runs for types 0, 1 and 2, or for any type whose user has no userGroup rows.
		// For example, type 10 with no links still gets vehicles here. Given the same count both
		// times, at most one of the two passes runs.
		if(userType.intValue() == 0
				||
				userType.intValue() == 1
				||
				userType.intValue() == 2
				||
				getnewSQLCount("select count(ug.groupid) from userGroup ug where ug.userid="+userId+" ") < 1) {
				//取出用户自已的车辆名称
	
				String vhcSql = " select distinct  Vehicle.id as id, convert(varchar(50),Vehicle.车牌号码) as vhcname,convert(varchar(50),Vehicle.Aliases) as Aliases,0  as gid,convert(varchar(50),Vehicle.车机号码) as sim ,convert(varchar(50),Vehicle.GPRS号码) as gprs,Vehicle.icon as icon,Vehicle.mobileId,Vehicle.vehicleTypeId from Vehicle with(nolock)   join VehicleGroup with(nolock)  on VehicleGroup.VehicleID=Vehicle.ID  and Vehicle.serverId="+serverId+" and Vehicle.del=0    " +
						
						" where Vehicle.creater="+userId+" or VehicleGroup.groupId in(select id from [Group] with(nolock)  where seeNext=1 " +
						
						" and del=0  and  creater in(select id from [User] with(nolock)  where creater ="+userId+"))   "+
												
						" or Vehicle.id in (select vhcId from UserVehicle uro with(nolock)  where uro.userId="+userId+") order by vhcname";
				
				// The gid column is the constant 0, so distinct collapses a vehicle reached
				// through several groups, and the ids come back in plate-name order. The role
				// version adds RoleVehicle vehicles.
				if(getnewSQLCount("select count(roleId)  from UserRole where userId="+userId) > 0) {
					vhcSql = " select distinct  Vehicle.id as id, convert(varchar(50),Vehicle.车牌号码) as vhcname,convert(varchar(50),Vehicle.Aliases) as Aliases, 0 as gid ,convert(varchar(50),Vehicle.车机号码) as sim ,convert(varchar(50),Vehicle.GPRS号码) as gprs,Vehicle.icon as icon,Vehicle.mobileId,Vehicle.vehicleTypeId from Vehicle with(nolock)   join VehicleGroup with(nolock)  on VehicleGroup.VehicleID=Vehicle.ID  and Vehicle.serverId="+serverId+" and Vehicle.del=0 " +
							
							" where Vehicle.creater="+userId+" or VehicleGroup.groupId in(select id from [Group] with(nolock)  where seeNext=1 " +
							
							" and del=0  and  creater in(select id from [User] with(nolock)  where creater ="+userId+"))   "+
													
							" or Vehicle.id in (select vhcId from UserVehicle uro with(nolock)  where uro.userId="+userId+")"+"" +
													
							" or Vehicle.id in (select vhcId from RoleVehicle where roleId in(select roleId from UserRole where userId ="+userId+"))  order by vhcname";
					
				}


				System.out.println(vhcSql);
				List lv_ = findSQL(vhcSql);
				for (int i = 0; i < lv_.size(); i++) {
					Object[] t = (Object[]) lv_.get(i);
					
					
						VehicleName vn = new VehicleName();
						vn.setId((Integer)t[0]);
						vn.setVehicleName((String)t[1]);
						vn.setAliases((String)t[2]);
						vn.setSimCode((String)t[4]);
						vn.setGprsCode((String)t[5]);
						vn.setIcon((Integer)t[6]);
						vn.setMobileId((Integer)t[7]);
						vn.setVehicleTypeId((Integer)t[8]);
						lhs.add(vn.getId());
						
					
				}
				return lhs;
		} else {
			return lhs;
		}
	}
	
}
