/*
 * Resolves client id and name lists. client() joins clients to their group links and to the group
 * subquery built by groupService. list() fetches clients by a comma-separated id string after
 * parsing each id as a number. Both map rows through tooldao using a Client instance.
 */
package cn.lantaria.mygpsonline.clientdata.manager.impl;

import cn.lantaria.mygpsonline.bean.Client;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.clientdata.manager.ClientManager;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.groupdata.service.groupService;

import java.util.List;

import javax.annotation.Resource;

public class ClientManagerImpl implements ClientManager {

	@Resource
	private groupService groupService;

	@Resource
	private ToolDao tooldao;

	public List client(loginUser user, Integer userType, Integer dataType, String[] language) {
		String groupsql = this.groupService.groupsql(user, userType, dataType, language, 0);

		// distinct keeps one row per client when it belongs to several matched groups; deleted
		// clients and clients of other servers are excluded.
		String clientsql = " select  distinct c.id as id ,c.Compyname as name from Client c join ClientGroup cp on c.del=0 and  c.serverid="
				+ user.getServerId()
				+ " and  c.id=cp.clientid"
				+ " join ("
				+ groupsql
				+ ") g on cp.groupid=g.id order by c.Compyname";
		System.out.println(clientsql);
		return this.tooldao.findSQL(clientsql, new Client());
	}

	public List list(String clients) {
		if ((clients != null) && (!clients.trim().equals(""))) {
			String ids = idList(clients);
			// Input made only of commas or spaces, such as " , ", yields no ids, so null is
			// returned instead of querying with an empty in().
			if (ids.length() == 0) {
				return null;
			}
			String clientsql = " select  id as id,Compyname as name from Client where id in(" + ids + ")";
			return this.tooldao.findSQL(clientsql, new Client());
		}
		return null;
	}

	/**
	 * Parses each trimmed part as a long, so a non-numeric id throws NumberFormatException; "3,
	 * ,7" becomes "3,7".
	 */
	private static String idList(String clients) {
		StringBuilder sb = new StringBuilder();
		for (String part : clients.split(",")) {
			String id = part.trim();
			if (id.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(Long.parseLong(id));
		}
		return sb.toString();
	}
}
