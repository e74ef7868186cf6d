/*
 * Serves marker, marker-area, marker-group, marker-vehicle and client-prefix data for users
 * through one injected ToolDao, using HQL via find and native SQL via findSQL or doSql. Several
 * list methods first fetch ids with native SQL, join them into a comma-separated string and then
 * load the entities with an HQL "in" query. Each loaded marker or group is tagged with a
 * competence of 1 or 0, depending on whether the caller created the row or manages its creator,
 * and the queries chosen depend on a user type of -1, 1 or 2. The three-argument getMarkerGroup
 * calls getUserMarker to learn which groups hold markers the caller can see.
 */
package cn.lantaria.mygpsonline.markerdata.manager.impl;

import cn.lantaria.mygpsonline.bean.MarkerCLientPrefixion;
import cn.lantaria.mygpsonline.bean.PredictCmd;
import cn.lantaria.mygpsonline.bean.User;
import cn.lantaria.mygpsonline.bean.UserMarker;
import cn.lantaria.mygpsonline.bean.UserMarkerArea;
import cn.lantaria.mygpsonline.bean.UserMarkerGroup;
import cn.lantaria.mygpsonline.bean.UserMarkerVehicle;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.markerdata.manager.markerManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

/**
 * Implements markerManager; the add, update and delete methods hand entities straight to ToolDao,
 * and the lookups return the first match or null.
 */
public class markerManagerImpl implements markerManager {
	/**
	 * Filled by resource injection; every query and write in this class goes through it.
	 */
	@Resource
	private ToolDao toolDao;

	@Override
	public String XmlCmd(PredictCmd pc, String gpsId, List<String> ls) {
		return null;
	}

	@Override
	public List cmd() {
		return null;
	}

	@Override
	public List cmdBymidcid(Integer mid, Integer cid) {
		return null;
	}

	@Override
	public String sendUDPXml(String xml) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<UserMarker> getAllUserMarker(Integer higherid) {
		// The array is used only by the second query; the first one puts higherid directly into
		// its SQL text.
		Object[] params = new Object[] { higherid };
		List<UserMarker> um = new ArrayList<UserMarker>();
		// Native SQL, hence the bracketed [User]: ids of markers whose creator is a user that
		// higherid created.
		String hql = "select um.id from UserMarker um ,[User] u where um.creater = u.id and u.creater = " + higherid;
		List lsit = toolDao.findSQL(hql);
		String arr = "";
		// Skipping the second query when no ids came back avoids building an empty "in()" list;
		// ids 4, 7 and 9 give "4,7,9".
		if (lsit.size() > 0) {
			for (int i = 0; i < lsit.size(); i++) {
				if (i == 0) {
					arr += lsit.get(i);
				} else {
					arr += "," + lsit.get(i);
				}
			}

			hql = "from UserMarker um where um.id in(" + arr + ")";
			// Replaces the empty starting list, so the markers of managed users come first, each
			// with competence 1.
			um = toolDao.find(hql);
			if (um.size() > 0) {
				for (int i = 0; i < um.size(); i++) {
					um.get(i).setCompetence(1);
				}
			}

		}

		// Appends the markers higherid created itself, also with competence 1. Both return paths
		// give back the same list.
		hql = "select um from UserMarker um ,User u where um.creater = u.id  and u.id = ?";
		List<UserMarker> um4 = toolDao.find(hql, params);
		if (um4.size() > 0) {
			for (int i = 0; i < um4.size(); i++) {
				um4.get(i).setCompetence(1);
				um.add(um4.get(i));
			}

			return um;
		}
		return um;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<UserMarker> getUserMarker(Integer userid, Integer type) {
		Object[] params = new Object[] { userid };
		System.out.println("userid:" + userid);
		System.out.println("type:" + type);
		List<UserMarker> um = new ArrayList<UserMarker>();
		// Type -1 gathers three read sources in order: the creator's shared markers, the user's
		// own markers and markers from group-mates. A null type throws NullPointerException when
		// it is unboxed here.
		if (-1 == type) {
			// Markers created by this user's own creator, excluding markType -1 and limited to
			// shareType 0; they get competence 0.
			String hql = "select um from UserMarker um ,User u where um.creater = u.creater and um.markType!=-1 and um.shareType=0 and u.id = ?";
			um = toolDao.find(hql, params);
			if (um.size() > 0) {
				for (int i = 0; i < um.size(); i++) {
					um.get(i).setCompetence(0);
				}
			}

			// The user's own markers with markType other than -1, appended with competence 1.
			hql = "select um from UserMarker um ,User u where um.creater = u.id and um.markType!=-1 and u.id = ?";
			List<UserMarker> um2 = toolDao.find(hql, params);
			um2 = toolDao.find(hql, params);
			if (um2.size() > 0) {
				for (int i = 0; i < um2.size(); i++) {
					um2.get(i).setCompetence(1);
					um.add(um2.get(i));
				}
			}

			// Native SQL: ids of titled markers created by other users who share a non-zero
			// GroupID with userid. Markers found this way get competence 0.
			hql = "select um.id from UserMarker um where um.creater in(" + "    SELECT UserID  FROM UserGroup "
					+ "WHERE GroupID IN    (SELECT GroupID FROM   UserGroup "
					+ " WHERE   (UserID = " + userid + ") AND (GroupID != 0))" + "and UserID != " + userid + " "
					+ "   ) and um.title != ''";

			List li = toolDao.findSQL(hql);
			String arr = "";
			if (li.size() > 0) {
				for (int i = 0; i < li.size(); i++) {
					if (i == 0) {
						arr += li.get(i);
					} else {
						arr += "," + li.get(i);
					}
				}

				hql = "from UserMarker um where um.id in(" + arr + ")";
				List<UserMarker> um4 = toolDao.find(hql);
				if (um4.size() > 0) {
					for (int i = 0; i < um4.size(); i++) {
						um4.get(i).setCompetence(0);
						um.add(um4.get(i));
					}
				}

			}
		}
		// Types 1 and 2 see markers of users they created, capped by "top 30" on those users and
		// limited to share_Type 0 and mark_Type 1, then their own markers; any other type value
		// returns an empty list.
		if (1 == type || 2 == type) {
			String hql = "SELECT id from UserMarker where creater in (SELECT top 30 id from [user] where creater = "
					+ userid + " ) and share_Type=0 and mark_Type = 1";
			List lsit = toolDao.findSQL(hql);
			String arr = "";
			if (lsit.size() > 0) {
				for (int i = 0; i < lsit.size(); i++) {
					if (i == 0) {
						arr += lsit.get(i);
					} else {
						arr += "," + lsit.get(i);
					}
				}

				hql = "from UserMarker um where um.id in(" + arr + ")";
				um = toolDao.find(hql);
				if (um.size() > 0) {
					for (int i = 0; i < um.size(); i++) {
						um.get(i).setCompetence(1);
					}
				}

			}

			hql = "select um from UserMarker um ,User u where um.creater = u.id and u.id = ?";
			List<UserMarker> um4 = toolDao.find(hql, params);
			if (um4.size() > 0) {
				for (int i = 0; i < um4.size(); i++) {
					um4.get(i).setCompetence(1);
					um.add(um4.get(i));
				}

				return um;
			}
		}

		return um;
	}

	@Override
	public List<UserMarkerArea> getUserMarkerArea(Integer userid, Integer type) {
		// params[0] starts as userid and, for type -1, is later overwritten with the creator's id.
		Object[] params = new Object[] { userid };
		List<UserMarkerArea> um = new ArrayList<UserMarkerArea>();
		if (-1 == type) {
			// Areas whose userId equals the user's creator.
			String hql = "select uma from UserMarkerArea uma ,User u where uma.userId = u.creater and u.id = ?";
			um = toolDao.find(hql, params);
			hql = " from User where " + " id = ?";
			List<User> us = toolDao.find(hql, params);
			if (us.size() > 0) {
				// Switching the parameter to the creator's id makes the next query return the
				// areas of every user that creator made, the caller included.
				params[0] = us.get(0).getCreater();
				hql = "select uma from UserMarkerArea uma ,User u where uma.userId = u.id and u.creater = ?";
				List<UserMarkerArea> um4 = toolDao.find(hql, params);
				if (um4.size() > 0) {
					for (int i = 0; i < um4.size(); i++) {
						um.add(um4.get(i));
					}
				}
			}

		}
		if (1 == type || 2 == type) {
			// Types 1 and 2: areas of users created by userid, then the caller's own areas
			// appended.
			String hql = "select uma from UserMarkerArea uma ,User u where uma.userId = u.id and u.creater = ?";
			um = toolDao.find(hql, params);
			hql = "select uma from UserMarkerArea uma ,User u where uma.userId = u.id and u.id = ?";
			List<UserMarkerArea> um4 = toolDao.find(hql, params);
			if (um4.size() > 0) {
				for (int i = 0; i < um4.size(); i++) {
					if (um4.get(i).getUserId().equals(userid) || um4.get(i).getUserId() == userid) {
						um.add(um4.get(i));
					}
				}
				return um;
			}
		}
		return um;
	}

	@Override
	public UserMarker getMarker(Integer markerid) {
		Object[] params = new Object[] { markerid };
		String hql = " from UserMarker where " + " id = ?";
		List<UserMarker> us = toolDao.find(hql, params);
		if (us.size() > 0) {
			return us.get(0);
		}
		return null;
	}

	@Override
	public Boolean delMarker(UserMarker marker, UserMarkerArea uma) {
		// The marker is deleted first, and only its result is returned; the area's delete result
		// is ignored, and a null area is skipped.
		Boolean us = toolDao.delete(marker);
		if (uma != null) {
			toolDao.delete(uma);
		}
		return us;

	}

	@Override
	public Boolean delUserMarkerGroup(UserMarkerGroup umg) {
		return toolDao.delete(umg);
	}

	@Override
	public UserMarkerArea getUserMarkerArea(Integer markerid) {
		Object[] params = new Object[] { markerid };
		// Looks up the area by its markId, so this overload finds a marker's area rather than an
		// area by its own id.
		String hql = " from UserMarkerArea where " + " markId = ?";
		List<UserMarkerArea> us = toolDao.find(hql, params);
		if (us.size() > 0) {
			return us.get(0);
		}
		return null;
	}

	@Override
	public Boolean delUserMarkerArea(UserMarkerArea uma) {
		return toolDao.delete(uma);

	}

	@SuppressWarnings("unchecked")
	@Override
	public List<UserMarker> getUserMarker(String markerName, Integer id) {
		Object[] params = new Object[] { markerName };
		System.out.println(markerName);
		String str = "";
		if (id != null) {
			str = "and um.id != " + id;
		}
		String hql = "select um from UserMarker um  where um.title = ? " + str;
		System.out.println(hql);
		return toolDao.find(hql, params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<UserMarkerGroup> getUserMarkerGroup(Integer userid) {
		Object[] params = new Object[] { userid };
		String hql = "select umg from UserMarkerGroup umg  where umg.creater = ?";
		return toolDao.find(hql, params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public UserMarkerGroup getMarkerGroup(Integer groupid) {
		Object[] params = new Object[] { groupid };
		String hql = "select umg from UserMarkerGroup umg  where id = ?";
		List<UserMarkerGroup> umg = toolDao.find(hql, params);
		if (umg.size() > 0) {
			return umg.get(0);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public UserMarkerGroup getMarkerGroup(Integer groupid, loginUser user) {
		Object[] params = new Object[] { groupid };
		String hql = "select umg from UserMarkerGroup umg  where id = ?";
		List<UserMarkerGroup> umg = toolDao.find(hql, params);
		if (umg.size() > 0) {
			// User type -1 gets edit competence only on groups it created; types 1 and 2 always
			// get 1, and other types keep the value as it was loaded.
			if (user.getUserType() == -1) {
				if (user.getId().equals(umg.get(0).getCreater())) {
					umg.get(0).setCompetence(1);
				} else {
					umg.get(0).setCompetence(0);
				}
			} else if (user.getUserType() == 1 || user.getUserType() == 2) {
				// 分组编辑权限细分 1为ture 0 为false
				umg.get(0).setCompetence(1);
			}
			return umg.get(0);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<UserMarkerGroup> getMarkerGroup(Integer userid, String groupName,
			Integer type) {
		Object[] params = new Object[] { userid };
		List<UserMarkerGroup> um1 = new ArrayList<UserMarkerGroup>();
		UserMarkerGroup umu = new UserMarkerGroup();
		// ids collects the group ids of every marker getUserMarker returns, so the later "in(ids)"
		// filter keeps only groups holding visible markers.
		List<UserMarker> ums = this.getUserMarker(userid, type);
		String ids = "";
		if (ums.size() > 0) {
			for (int i = 0; i < ums.size(); i++) {
				if (i == 0) {
					ids += ums.get(i).getGroupid();
				} else {
					ids += "," + ums.get(i).getGroupid();
				}
			}
		}
		umu.setId(0);
		umu.setGroupName(groupName);
		umu.setCompetence(0);
		umu.setCreater(0);
		um1.add(umu);

		if (type == -1) {
			// Type -1, first source: groups created by the user's creator, each given competence
			// 1.
			String hql = "select umg.id from UserMarker_Group umg ,[User] u where umg.creater = u.creater and u.id = "
					+ userid;
			List um = toolDao.findSQL(hql);
			String arr = "";
			if (um.size() > 0) {
				for (int i = 0; i < um.size(); i++) {
					if (i == 0) {
						arr += um.get(i);
					} else {
						arr += ("," + um.get(i));
					}
				}

				hql = "from UserMarkerGroup umg where umg.id in(" + arr + ")";
				List<UserMarkerGroup> um3 = toolDao.find(hql);
				System.out.println(um3.size());
				if (um3.size() > 0) {
					for (int i = 0; i < um3.size(); i++) {
						um3.get(i).setCompetence(1);

						um1.add(um3.get(i));
					}
				}

			}

			hql = " from User where " + " id = ?";
			List<User> us = toolDao.find(hql, params);
			if (us.size() > 0) {
				// The creator's id replaces userid so the query finds groups made by any user
				// under the same creator.
				params[0] = us.get(0).getCreater();
				hql = "select umg.id from UserMarker_Group umg ,[User] u where umg.creater = u.id and u.creater = "
						+ params[0];
				um = toolDao.findSQL(hql);
				arr = "";
				// Requiring a non-empty ids avoids an empty "in()" clause; with no visible
				// markers, these sibling groups are left out.
				if (um.size() > 0 && !"".equalsIgnoreCase(ids)) {
					for (int i = 0; i < um.size(); i++) {
						if (i == 0) {
							arr += um.get(i);
						} else {
							arr += ("," + um.get(i));
						}
					}

					hql = "from UserMarkerGroup umg where umg.id in(" + arr
							+ ") and umg.id in(" + ids + ")";
					List<UserMarkerGroup> um4 = toolDao.find(hql);
					System.out.println(um4.size());
					if (um4.size() > 0) {
						for (int i = 0; i < um4.size(); i++) {
							// Among sibling groups, only those the caller created get competence
							// 1; the rest are read-only with 0.
							if (um4.get(i).getCreater().equals(userid) || um4.get(i).getCreater() == userid) {
								um4.get(i).setCompetence(1);
							} else {
								um4.get(i).setCompetence(0);
							}
							um1.add(um4.get(i));
						}
					}
				}

			}

		}
		if (type == 1 || type == 2) {
			// Types 1 and 2: groups of at most 30 users that userid created, all with competence
			// 1.
			String hql = "SELECT id from UserMarker_Group where creater in (SELECT top 30 id from [user] where creater = "
					+ userid + " )";
			List um = toolDao.findSQL(hql);
			String arr = "";
			if (um.size() > 0) {
				for (int i = 0; i < um.size(); i++) {
					if (i == 0) {
						arr += um.get(i);
					} else {
						arr += ("," + um.get(i));
					}
				}

				hql = "from UserMarkerGroup umg where umg.id in(" + arr + ")";
				List<UserMarkerGroup> um3 = toolDao.find(hql);
				System.out.println(um3.size());
				if (um3.size() > 0) {
					for (int i = 0; i < um3.size(); i++) {
						um3.get(i).setCompetence(1);
						// 分组编辑权限细分 1为ture 0 为false

						um1.add(um3.get(i));
					}
				}

			}

			// Then the caller's own groups, kept only if they also appear in ids.
			hql = "select umg.id from UserMarker_Group umg ,[User] u where umg.creater = u.id and u.id = "
					+ userid;
			um = toolDao.findSQL(hql);
			arr = "";
			if (um.size() > 0 && !"".equals(ids)) {
				for (int i = 0; i < um.size(); i++) {
					if (i == 0) {
						arr += um.get(i);
					} else {
						arr += ("," + um.get(i));
					}
				}

				hql = "from UserMarkerGroup umg where umg.id in(" + arr
						+ ") and umg.id in(" + ids + ")";
				List<UserMarkerGroup> um4 = toolDao.find(hql);
				if (um4.size() > 0) {
					for (int i = 0; i < um4.size(); i++) {
						um4.get(i).setCompetence(1);
						// 分组编辑权限细分 1为ture 0 为false

						um1.add(um4.get(i));
					}

					return um1;
				}
			}
		}

		return um1;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<UserMarkerGroup> getMarkerGroup(String groupName, Integer groupid) {
		// Same title check as the marker version: groups named groupName, excluding groupid when
		// it is non-null.
		Object[] params = new Object[] { groupName };
		String str = "";
		if (groupid != null) {
			str = "and umg.id != " + groupid;
		}
		String hql = "select umg from UserMarkerGroup umg  where umg.groupName = ? " + str;
		return toolDao.find(hql, params);
	}

	@Override
	public UserMarkerGroup updateUserMarkerGroup(UserMarkerGroup umg) {
		// The outcome of update is not used; the same object is returned either way. The add and
		// update wrappers below follow the same pattern.
		Boolean bool = toolDao.update(umg);
		if (bool) {
			return umg;
		}
		return umg;
	}

	@Override
	public UserMarker addUserMarker(UserMarker marker) {
		Boolean bool = toolDao.save(marker);
		if (bool) {
			return marker;
		}
		return marker;
	}

	@Override
	public UserMarker updateUserMarker(UserMarker marker) {
		Boolean bool = toolDao.update(marker);
		if (bool) {
			return marker;
		}
		return marker;
	}

	@Override
	public UserMarkerArea addUserMarkerArea(UserMarkerArea uma) {
		Boolean bool = toolDao.save(uma);
		if (bool) {
			return uma;
		}
		return uma;
	}

	@Override
	public UserMarkerArea updateUserMarkerArea(UserMarkerArea uma) {
		Boolean bool = toolDao.update(uma);
		if (bool) {
			return uma;
		}
		return uma;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<UserMarker> getMarkerGroupToMarker(Integer groupid) {
		Object[] params = new Object[] { groupid };
		// Markers whose groupid matches the given group, found by joining through UserMarkerGroup.
		String hql = "select um from UserMarkerGroup umg,UserMarker um  where um.groupid = umg.id and umg.id = ?";
		return toolDao.find(hql, params);
	}

	@Override
	public UserMarkerGroup addUserMarkerGroup(UserMarkerGroup markerGroup) {
		Boolean bool = toolDao.save(markerGroup);
		if (bool) {
			return markerGroup;
		}
		return markerGroup;
	}

	@Override
	public Boolean InsertMarkerUserMarker_Vehicle(Integer userid, Integer markerid) {
		// Each vehicle linked to the marker gets one insert into vhcmodify with type 1 and flag 0.
		// The id is computed as one less than the table's current smallest id.
		String sql = "select vhcId from UserMarker_Vehicle where markId= " + markerid;
		List li = toolDao.findSQL(sql);
		String sqls = "";
		for (int i = 0; i < li.size(); i++) {
			sql = "insert into vhcmodify(id,userid,vhcid,type,flag) select (select min(id)-1 from vhcmodify)," + userid + ","
					+ li.get(i) + ",1,0";
			// The statements are joined with spaces and sent in a single doSql call; for vehicles
			// 3 and 5 that is two insert statements in one string.
			sqls += " " + sql;
		}
		// Without any linked vehicles, nothing is executed. The method returns null in every case.
		if (!"".equals(sqls)) {
			toolDao.doSql(sqls);
		}
		return null;
	}

	@Override
	public UserMarkerVehicle addUserMarkerVehicle(UserMarkerVehicle umv) {
		Boolean bool = toolDao.save(umv);
		if (bool) {
			return umv;
		}
		return umv;
	}

	@Override
	public UserMarkerVehicle getUserMarkerVehicle(Integer id) {
		Object[] params = new Object[] { id };
		String hql = " from UserMarkerVehicle u where " + " u.id = ?";
		List<UserMarkerVehicle> us = toolDao.find(hql, params);
		if (us.size() > 0) {
			return us.get(0);
		}
		return null;
	}

	@Override
	public UserMarkerVehicle updateUserMarkerVehicle(UserMarkerVehicle umv) {
		Boolean bool = toolDao.update(umv);
		if (bool) {
			return umv;
		}
		return umv;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<UserMarkerVehicle> getUserMarkerVehicle(Integer userid, Integer markerid) {
		Object[] params = new Object[] { userid, markerid };
		// Both userId and markId must match, so this returns only one user's links to the marker.
		String hql = " from UserMarkerVehicle u where " + " u.userId = ? and u.markId = ?";
		return toolDao.find(hql, params);
	}

	@Override
	public Boolean delUserMarkerVehicle(Integer userid, Integer markerid) {
		// Removes every link row for this user and marker pair in a single native delete and
		// returns null.
		String sql = "delete from UserMarker_Vehicle where  userid = " + userid + " and markId = " + markerid;
		toolDao.doSql(sql);
		return null;
	}

	@Override
	public Boolean delUserMarkerVehicle(UserMarkerVehicle umv) {
		return toolDao.delete(umv);

	}

	@SuppressWarnings("unchecked")
	@Override
	public MarkerCLientPrefixion getMarkerCLientPrefixionByUserId(int id) {
		// The int id cannot be null and is placed straight into the HQL; only the first match is
		// returned.
		List<MarkerCLientPrefixion> list = toolDao.find("from MarkerCLientPrefixion where userId =" + id);
		if (list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean saveOrUpdateClientPrefix(MarkerCLientPrefixion markerCLientPrefixion) {
		// A null argument returns false. A non-zero id means an update; otherwise an existing row
		// for the same userId is reused by copying its id, so this path writes at most one new row
		// per userId.
		if (markerCLientPrefixion != null) {
			if (markerCLientPrefixion.getId() != null && markerCLientPrefixion.getId().intValue() != 0) {
				return toolDao.update(markerCLientPrefixion);
			} else {
				List<MarkerCLientPrefixion> list = toolDao.find("from MarkerCLientPrefixion where userId ="
						+ markerCLientPrefixion.getUserId());
				if (list.size() > 0) {
					markerCLientPrefixion.setId(list.get(0).getId());
					return toolDao.update(markerCLientPrefixion);
				} else {
					return toolDao.save(markerCLientPrefixion);
				}
			}
		}

		return false;
	}

}
