/*
 * Serves JSON data on online records for charts, and only to sessions that carry a superlogin
 * attribute. Struts runs validateView before view(). It checks the submitted lu credentials
 * through interfaceLoginUserManager and stores lu in the session only when the returned userType
 * is "1000". Any field error sends the request to the superlogin result. ollist, ollist_huiYuan
 * and olxx each check that attribute first, then fill flag and data, which form the JSON output
 * together with msg and totalcount. sqlDate builds the list of days that the per-day queries
 * left-join against, so days without records still appear with zeros.
 */
package cn.lantaria.mygpsonline.chart.action;

import cn.lantaria.interfacemanager.bean.LoginUserForm;
import cn.lantaria.interfacemanager.login.manager.ILoginUserManager;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.DateUtil;
import cn.lantaria.mygpsonline.util.ReportsForm;

import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.interceptor.annotations.InputConfig;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.json.annotations.JSON;

public class ChartAction extends ActionSupport {
	@Resource
	private ToolDao toolDao;

	@Resource
	private ILoginUserManager interfaceLoginUserManager;

	/**
	 * Paging start passed to the DAO; it is used only when pagesize is also set.
	 */
	private Integer offset;

	@JSON(serialize = false)
	public Integer getOffset() {
		return this.offset;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

	/**
	 * Date range and server filter for the per-day queries; sqlDate may overwrite its st and ed.
	 */
	private ReportsForm rf;

	private Integer pagesize;

	@JSON(serialize = false)
	public Integer getPagesize() {
		return this.pagesize;
	}

	public void setPagesize(Integer pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * Response fields. flag is set true just before a query runs, so it stays false and data stays
	 * null when the session check fails.
	 */
	private boolean flag = false;

	private String msg = "";

	private List data;

	private Integer totalcount = 0;

	public boolean isFlag() {
		return this.flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return this.msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List getData() {
		return this.data;
	}

	public void setData(List data) {
		this.data = data;
	}

	public Integer getTotalcount() {
		return this.totalcount;
	}

	public void setTotalcount(Integer totalcount) {
		this.totalcount = totalcount;
	}

	@JSON(serialize = false)
	public ReportsForm getRf() {
		return this.rf;
	}

	public void setRf(ReportsForm rf) {
		this.rf = rf;
	}

	/**
	 * Credentials bound from the request and checked only by validateView.
	 */
	private loginUser lu;

	private String date;

	/**
	 * The session check comes first, so an already logged-in session skips the login call
	 * entirely.
	 */
	public void validateView() {
		clearFieldErrors();		//清空错误
		if (ServletActionContext.getRequest().getSession().getAttribute("superlogin") == null) {
			// A null lu adds an error and returns at once; a null name or password also adds an
			// error and makes no login call.
			if (lu == null) {
				this.addFieldError("userName", "请输入用户名密码");
				return;
			} else if (lu.getUserName() == null) {
				this.addFieldError("userName", "用户名不能为空！");
			} else if (lu.getPassword() == null) {
				this.addFieldError("userName", "密码不能为空！");
			} else {
				// pt and serverId are fixed at 1 for this login, and the name and password are
				// trimmed before sending.
				LoginUserForm form = new LoginUserForm();
				form.setPt(1);
				form.setServerId(1);
				form.setUserName(lu.getUserName().trim());
				System.out.println(lu.getUserName().trim());
				form.setUserPassword(lu.getPassword().trim());
					String msg = interfaceLoginUserManager.login(form);
			    	// "".endsWith(msg) is true only for an empty msg, so any non-empty response is
			    	// parsed as JSON, and a null or empty one reports bad credentials.
			    	if(msg!=null && !"".endsWith(msg)){
				    	System.out.println(msg);
				    	JSONObject job = new JSONObject();
				    	job = JSONObject.fromObject(msg);
				    	if("false".equals(job.get("flag").toString())){
				    		this.addFieldError("userName", job.get("msg").toString());
				    	}else{
				    		System.out.println(job.getJSONArray("data"));
				    		// Only the first element of the data array is read; its userType
				    		// decides whether lu is stored as superlogin.
				    		JSONObject data = JSONObject.fromObject(job.getJSONArray("data").get(0));
				    		if("1000".equals(data.get("userType").toString())){
					    		ServletActionContext.getRequest().getSession().setAttribute("superlogin", lu);
					    	}else{
					    		this.addFieldError("userName", "对不起，您无此权限。");
					    	}
				    	}
			    	}else{
			    		this.addFieldError("userName", "用户名或密码错误");
			    	}
			}
		}
	}

	public loginUser getLu() {
		return this.lu;
	}

	public void setLu(loginUser lu) {
		this.lu = lu;
	}

	/**
	 * When validateView leaves field errors, the superlogin result is returned instead of view.
	 */
	@InputConfig(resultName = "superlogin")				//输入
	public String view() {
		return "view";
	}

	@InputConfig(resultName = "superlogin")				//输入
	public String out() {
		// Removing the attribute makes every data method return the error until the next
		// successful login.
		ServletActionContext.getRequest().getSession().removeAttribute("superlogin");
		return "superlogin";
	}

	public String ollist() {
		Object superlogin = ServletActionContext.getRequest().getSession()
				.getAttribute("superlogin");
		if (superlogin == null) {
			addFieldError("userName", "用户名或密码错误");
			return "json";
		}
		String sql = "select sum( case WHEN user_type=1 THEN 1 else 0 END) as q,sum( case WHEN user_type=0 THEN 1 else 0 END) as g ,date as d from OnlineRecord where app_type=10  and mobile_type=10 and  receiveTime>getdate()-10 and receiveTime<getdate()+10  GROUP BY [date]";

		// Counts users per day. The innermost query groups rows by date and userID. The middle
		// query sets zs to the users of that day, and q or g to the users with at least one
		// user_type 1 or 0 row. For example, user A with types 1,1,0 and user B with 0 give zs 2,
		// q 1, g 2. The left join on the sqlDate list keeps empty days, turns their nulls into 0
		// and orders the rows by day.
		sql = "select case when c.q is null then 0 else  c.q end as q,case when c.g is null then 0 else  c.g end as g,t.d,case when c.zs is null then 0 else  c.zs end as  zs  from  ("
				+ sqlDate(this.rf)
				+ " ) t left join (select t.date as d ,count(userID) as zs,sum(case when t.q>0 then 1 else 0 end)  as q,sum(case when t.g>0 then 1 else 0 end)  as g from (select date,userID , sum(case WHEN user_type=1 THEN 1 else 0 END) as q,sum(case WHEN user_type=0 THEN 1 else 0 END) as g from OnlineRecord where app_type=10 and mobile_type=10  GROUP BY [date],userID) t  GROUP BY t.date) c on c.d=t.d order by t.d ";

		this.flag = true;
		// Paging applies only when both offset and pagesize are sent; otherwise every day of the
		// range is returned.
		if ((this.offset != null) && (this.pagesize != null))
			this.data = this.toolDao.findSQL(sql, this.offset.intValue(), this.pagesize.intValue());
		else {
			this.data = this.toolDao.findSQL(sql);
		}
		return "json";
	}

	public String ollist_huiYuan() {
		if (ServletActionContext.getRequest().getSession().getAttribute("superlogin") == null) {
			addFieldError("userName", "用户名或密码错误");
			return "json";
		}
		// A fresh form lets getServerId be called here, and sqlDate then fills in its default
		// range.
		if (this.rf == null) {
			this.rf = new ReportsForm();
		}
		String sql = "select case when c.q is null then 0 else  c.q end as q,case when c.g is null then 0 else  c.g end as g,t.d,case when c.zs is null then 0 else  c.zs end as  zs  from  ("
				+ sqlDate(this.rf)
				+ " ) t left join (select t.date as d ,count(userID) as zs,sum(case when t.q>0 then 1 else 0 end)  as q,sum(case when t.g>0 then 1 else 0 end)  as g from (select date,userID , sum(case WHEN user_type=1 THEN 1 else 0 END) as q,sum(case WHEN user_type=0 THEN 1 else 0 END) as g from OnlineRecord where app_type=10 and mobile_type=10 and serverId = "
				+ this.rf.getServerId()
				+ "  GROUP BY [date],userID) t  GROUP BY t.date) c on c.d=t.d order by t.d ";
		// A serverId of 0 replaces the query with one over all servers, the same as in ollist.
		if (this.rf.getServerId() == 0) {
			sql = "select case when c.q is null then 0 else  c.q end as q,case when c.g is null then 0 else  c.g end as g,t.d,case when c.zs is null then 0 else  c.zs end as  zs  from  ("
					+ sqlDate(this.rf)
					+ " ) t left join (select t.date as d ,count(userID) as zs,sum(case when t.q>0 then 1 else 0 end)  as q,sum(case when t.g>0 then 1 else 0 end)  as g from (select date,userID , sum(case WHEN user_type=1 THEN 1 else 0 END) as q,sum(case WHEN user_type=0 THEN 1 else 0 END) as g from OnlineRecord where app_type=10 and mobile_type=10  GROUP BY [date],userID) t  GROUP BY t.date) c on c.d=t.d order by t.d ";
		}
		this.flag = true;
		if ((this.offset != null) && (this.pagesize != null))
			this.data = this.toolDao.findSQL(sql, this.offset.intValue(), this.pagesize.intValue());
		else {
			this.data = this.toolDao.findSQL(sql);
		}
		return "json";
	}

	@JSON(serialize = false)
	public String getDate() {
		return this.date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String olxx() {
		if (ServletActionContext.getRequest().getSession().getAttribute("superlogin") == null) {
			addFieldError("userName", "用户名或密码错误");
			return "json";
		}
		if (this.date == null) {
			// Without a date, only today's records are listed.
			this.date = DateUtil.convetDateToString(new Date(), "yyyy-MM-dd");
		}
		// HQL on entity properties with one positional parameter, bound from values; records come
		// back in receiveTime order.
		String sql = "from OnlineRecord where appType=10  and mobileType=10 and  date=? order by receiveTime";
		Object[] values = new Object[] { this.date };
		this.flag = true;
		if ((this.offset != null) && (this.pagesize != null))
			this.data = this.toolDao.find(sql, this.offset.intValue(), this.pagesize.intValue(), values);
		else {
			this.data = this.toolDao.find(sql, values);
		}
		return "json";
	}

	/**
	 * Returns a union of one-column selects, one 'yyyy-MM-dd' literal per day. A null form, or one
	 * missing st or ed, gives the last seven days ending now (604800000 ms is 7 × 86400000). Any
	 * st or ed in the future is clamped to now. For a non-null form, both the defaults and the
	 * clamping are written back into the caller's form.
	 */
	public static String sqlDate(ReportsForm rf) {
		if ((rf == null) || (rf.getSt() == null) || (rf.getEd() == null)) {
			if (rf == null) {
				rf = new ReportsForm();
			}
			rf.setSt(new Date(new Date().getTime() - 604800000L));
			rf.setEd(new Date());
		} else {
			if (rf.getSt().getTime() - new Date().getTime() > 0L) {
				rf.setSt(new Date());
			}
			if (rf.getEd().getTime() - new Date().getTime() > 0L) {
				rf.setEd(new Date());
			}
		}
		String sql = "";
		int i = 0;
		// Step i is st plus i days. A step past ed that lands on a later calendar day stops
		// without appending. A step past ed on ed's own day is appended and then stops, so ed's
		// day is included even when its time is earlier than st's. Example: st is day 1 at 10:00
		// and ed is day 3 at 08:00; this appends day 1, then day 2, then day 3 (10:00 is past ed
		// but on the same day). When st is after ed, the loop condition fails at once.
		for (Date temp = rf.getSt(); (temp.getTime() <= rf.getEd().getTime())
				&& (rf.getSt().getTime() <= rf.getEd().getTime()); i++) {
			temp = new Date(rf.getSt().getTime() + i * 86400000L);
			if ((temp.getTime() > rf.getEd().getTime())
					&& (!DateUtil.convetDateToString(temp, "yyyyMMdd").equals(
							DateUtil.convetDateToString(rf.getEd(), "yyyyMMdd"))))
				break;
			sql = sql + " union select '" + DateUtil.convetDateToString(temp, "yyyy-MM-dd") + "' as d ";
			if ((temp.getTime() > rf.getEd().getTime())
					&& (DateUtil.convetDateToString(temp, "yyyyMMdd").equals(
							DateUtil.convetDateToString(rf.getEd(), "yyyyMMdd")))) {
				break;
			}
		}

		// 结束早于开始时没有日期：给一个无行的日期子查询
		if (sql.length() == 0) {
			sql = " select '' as d where 1=0";
		}
		System.out.println(sql.replaceFirst("union", " "));
		// Only the first union is removed, so the text starts with a plain select.
		return sql.replaceFirst("union", " ");
	}

	/**
	 * Prints the default seven-day date list built by sqlDate.
	 */
	public static void main(String[] args) {
		sqlDate(null);
	}
}
