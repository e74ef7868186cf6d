/*
 * Carries report query parameters (a start and end time, a list of ids and a server id) and turns
 * them into a comma-separated id string or into per-day time boundaries.
 */
package cn.lantaria.mygpsonline.util;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ReportsForm {
	private Date st;
	private Date ed;
	private List<Integer> ids;
	
	private int serverId;
	
	public Date getSt() {
		return st;
	}
	
	public ReportsForm() {
		super();
	}
	
	public ReportsForm(Date st, Date ed, List<Integer> ids) {
		super();
		this.st = st;
		this.ed = ed;
		this.ids = ids;
	}

	public void setSt(Date st) {
		this.st = st;
	}
	public Date getEd() {
		return ed;
	}
	public void setEd(Date ed) {
		this.ed = ed;
	}
	public List<Integer> getIds() {
		return ids;
	}
	public void setIds(List<Integer> ids) {
		this.ids = ids;
	}
	/**
	 * 将id集合转化成字符串
	 */
	public String idsstr(){
		// Example: ids [3, 7, 9] build ",3,7,9", and replaceFirst drops the leading comma to give
		// "3,7,9"; null or empty ids give null.
		if(ids!=null&&!ids.isEmpty()){
			String str="";
			for(int i=0;i<ids.size();i++){
				str+=","+ids.get(i);
			}
			return str.replaceFirst(",","");
		}else{
			return null;
		}
	}
	
	/**
	 * 按天分割时间段返回
	 */
	public List<Date> dayjg(){
		// An end before the start, or either date null, returns null; a range within one calendar
		// day returns just [st, ed].
		if(st!=null&&ed!=null&&ed.getTime()-st.getTime()>=0){
			List<Date> re=new LinkedList<Date>();
			
			Calendar cst=Calendar.getInstance();
			cst.setTime(st);
			Calendar ced=Calendar.getInstance();
			ced.setTime(ed);
			//相隔的天数（跨年时按日历日计算）
			int y=(int)(localDay(ced)-localDay(cst));
			
			if(y==0){
				re.add(st);
				re.add(ed);
				return re;
			}else{
				//以当天的0:0:0为起点
				Date qidian=DateUtil.convertStringToDate(DateUtil.convetDateToString(st));
				re.add(st);
				for(int i=1;i<=y;i++){
					// Each boundary is one second before the following midnight: for st 05-01
					// 10:00 and ed 05-03 08:00, y is 2 and the list is st, 05-01 23:59:59, 05-02
					// 23:59:59, ed.
					Date d_=new Date(qidian.getTime()+i*24*60*60*1000L-1000);
					re.add(d_);
				}
				re.add(ed);
				return re;
			}
		}else{
			return null;
		}
	}

	/**
	 * Adding the zone and DST offsets before dividing by a day numbers local calendar days, so
	 * 23:00 and 01:00 the next day differ by one.
	 */
	private static long localDay(Calendar c){
		return (c.getTimeInMillis()+c.get(Calendar.ZONE_OFFSET)+c.get(Calendar.DST_OFFSET))/(24*60*60*1000L);
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	
	public static void main(String[] args) {
		ReportsForm rf=new ReportsForm();
		
		rf.setSt(DateUtil.convertStringToDate2("2014-05-01 00:00:00"));
		rf.setEd(DateUtil.convertStringToDate2("2014-05-31 00:00:00"));
		List<Date> list=rf.dayjg();
		for(int i=0;i<list.size();i++){
			System.out.println("==="+DateUtil.convetDateToString(list.get(i), "yyyy-MM-dd HH:mm:ss"));
		}
	}
}
