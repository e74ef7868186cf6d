/*
 * Keeps a list of base stations, each with id, ip, port, activtime and dmnnm, and checks over HTTP
 * whether they answer. updateToURL is the one HTTP helper: the remote list fetch, online and
 * onlinebybs all call it and take a null reply as failure. initfaultlist reads the list from the
 * built-in initstr and updatefaultlist reads it from the remote url. Both map the entries to
 * Bsurllist beans and save them through toolDao, and faultlistByDB reads them back.
 */
package cn.lantaria.utils.fault.impl;

import cn.lantaria.mygpsonline.bean.Bsurllist;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import cn.lantaria.utils.fault.Monitor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;

public class MonitorImpl implements Monitor
{
	//初始基站列表
	public static String initstr="{\"flag\":true,\"data\":[{\"id\":1,\"ip\":\"app.tracking.example\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":1},{\"id\":2,\"ip\":\"weixin.tracking.example\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":1},{\"id\":3,\"ip\":\"interface.tracking.example\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":1},{\"id\":4,\"ip\":\"203.0.113.1\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":0},{\"id\":5,\"ip\":\"203.0.113.2\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":0},{\"id\":6,\"ip\":\"203.0.113.3\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":0},{\"id\":7,\"ip\":\"203.0.113.4\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":0},{\"id\":8,\"ip\":\"203.0.113.5\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":0},{\"id\":9,\"ip\":\"203.0.113.6\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":0},{\"id\":10,\"ip\":\"203.0.113.7\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":0},{\"id\":11,\"ip\":\"203.0.113.8\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":0},{\"id\":12,\"ip\":\"203.0.113.9\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":0},{\"id\":13,\"ip\":\"203.0.113.10\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":0},{\"id\":14,\"ip\":\"203.0.113.11\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":0},{\"id\":15,\"ip\":\"203.0.113.12\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":0},{\"id\":16,\"ip\":\"203.0.113.13\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":0},{\"id\":17,\"ip\":\"www.tracking.example\",\"port\":\"80\",\"activtime\":\"2017-01-03 02:02:02\",\"dmnnm\":1}],\"msg\":\" if flag=false message\"}";
	/**
	 * Set by resource injection; every save and query in this class goes through it.
	 */
	@Resource
	private ToolDao toolDao;
	/**
	 * Endpoint that the no-argument faultlistByHttp fetches the station list from.
	 */
	public static String url="http://www.tracking.example/synthReports/keepalived/urllist.jsp";
	
	@Override
	public String updateToURL(String urlstr)
	{
		String responestr=null;
		URL url=null;
		try
		{
			url = new URL(urlstr); 
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// Both timeouts are 5000 ms, so a host that does not answer fails after about five
			// seconds per phase.
			DataInputStream dis = new DataInputStream(conn.getInputStream());
			String str;
			while ((str = dis.readLine()) != null) 
			{
				// Lines are joined with no separator, and the result stays null until a first line
				// arrives, so an empty body also returns null, which callers read as offline.
				if(responestr==null)responestr="";
				responestr+=str;
			}
			dis.close();
			return responestr;
		} catch (Exception e) 
		{
			System.err.println("MalformedURLException:" + e);
			// Any exception ends here and yields null, including a timeout or an HTTP error status
			// that makes getInputStream throw.
			responestr=null;
		}
		return responestr;
	}

	/**
	 * Parses jsonstr and returns each element of its data array; a null parse or a missing data
	 * key gives an empty list.
	 */
	public List faultlistByHttp(String jsonstr)
	{
		List list=new LinkedList();
		try {
			JSONObject jobj= JSON.parseObject(jsonstr);
			if(jobj==null)return list;
			JSONArray array=(JSONArray) jobj.get("data");
			if(array==null)return list;
			for (int i = 0; i < array.size(); i++) 
			{
				// A non-object element throws here, and the catch then returns the elements
				// already added.
				JSONObject obj=(JSONObject) array.get(i);
				list.add(obj);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
	return list;
	}
	
	@Override
	public List faultlistByHttp()
	{
		String responestr=updateToURL(url);
		System.out.println(responestr);
		String json="{\"flag\":true,"
				+ "\"data\":[{"
				+ "\"id\":1,"
				+ "\"ip\":\"www.tracking.example\","
				+ "\"port\":\"80\","
				+ "\"activtime\":\"2017-01-03 02:02:02\","
				+ "\"dmnnm\":1},"
				+ "{\"id\":2,"
				+ "\"ip\":\"192.168.1.123\","
			+ "\"port\":\"8080\","
				+ "\"activtime\":\"2018-01-03 02:02:02\","
		+ "\"dmnnm\":0}],\"msg:\"如果flag=false的信息说明\"}";
		// The fetched response replaces the literal above, so only the remote reply is parsed, in
		// the same way as faultlistByHttp(String).
		json=responestr;
		
		List list=new LinkedList();
		try {
			JSONObject jobj= JSON.parseObject(json);
			if(jobj==null)return list;
			JSONArray array=(JSONArray) jobj.get("data");
			if(array==null)return list;
			for (int i = 0; i < array.size(); i++) 
			{
				JSONObject obj=(JSONObject) array.get(i);
				list.add(obj);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
	return list;
	}
	/**
	 * Loads settings and runs one remote fetch, printing the raw reply; the parsed list is
	 * discarded.
	 */
	public static void main(String[] args) 
	{
		MyApplicationContextUtil.loadSettings();
		Monitor m=new MonitorImpl();
		m.faultlistByHttp();
		System.out.println("-----------------------------------------");
	}


	@Override
	public boolean online(String ip, String port) {
		// A null or blank port drops the colon, so host h with port 8080 gives h:8080 in the URL
		// and with a blank port gives h alone.
		if(port==null||port.trim().equals(""))
			port="";
		else port=":"+port;
		String url="http://"+ip+port+"/synthReports/keepalived/keepalived.html";
		System.out.println(url);
		String resp=updateToURL(url);
		// Any non-empty reply counts as online; its content is not checked.
		if(resp==null) return false;
		return true;
	}
	
	/**
	 *更新目标 
	 **/
	@Override
	public void updateGoal(Object [] obj)
	{
		//为空
		
	}


	@Override
	public List initfaultlist() {
		List l=new LinkedList<Bsurllist>();
		List list_ = faultlistByHttp(this.initstr); 
		if(list_==null||list_.isEmpty())
		{
		}
		else
		{
			// Each JSON entry becomes one Bsurllist with the same five fields, and one
			// saveOrUpdateAll call stores all of them; an empty list saves nothing.
			for (int i = 0; i < list_.size(); i++) 
			{
				Bsurllist bslt=new Bsurllist();
				JSONObject obj=(JSONObject) list_.get(i);
				bslt.setId(obj.getInteger("id"));
				bslt.setIp(obj.getString("ip"));
				bslt.setPort(obj.getString("port"));
				// activtime must be present and readable as a date, since getTime is called on it
				// directly.
				Date d=obj.getDate("activtime");
				bslt.setActivtime(new Timestamp(d.getTime()));
				bslt.setDmnnm(obj.getInteger("dmnnm"));
				l.add(bslt);
			}
			//更新
			toolDao.saveOrUpdateAll(l);
			return l;
		}
		return l;
	}
	//获取列表
	@Override
	public List updatefaultlist()
	{
		List l=new LinkedList<Bsurllist>();
		// Same mapping as initfaultlist but from the remote list, so a failed fetch saves nothing
		// and returns an empty list.
		List list_ = faultlistByHttp(); 
		if(list_==null||list_.isEmpty())
		{
		}
		else
		{
			for (int i = 0; i < list_.size(); i++) 
			{
				Bsurllist bslt=new Bsurllist();
				JSONObject obj=(JSONObject) list_.get(i);
				
				bslt.setId(obj.getInteger("id"));
				bslt.setIp(obj.getString("ip"));
				bslt.setPort(obj.getString("port"));
				Date d=obj.getDate("activtime");
				bslt.setActivtime(new Timestamp(d.getTime()));
				bslt.setDmnnm(obj.getInteger("dmnnm"));
				l.add(bslt);
			}
			//更新
			toolDao.saveOrUpdateAll(l);
			return l;
		}
		return l;
	}


	@Override
	public List faultlistByDB() {
		// HQL for every Bsurllist row, with no filter or ordering.
		String hql="from Bsurllist ";
		return toolDao.find(hql);
	}


	/**
	 * 通过http检查基站是否在线
	 * 基站url
	 */
	@Override
	public boolean onlinebybs(String url) {
		// Unlike online, the path goes straight after the base URL the caller gives, with no
		// synthReports segment.
		String resp=updateToURL(url+"/keepalived/keepalived.html");
		if(resp==null) return false;
		return true;
	}
}
