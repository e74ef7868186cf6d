/*
 * Static helpers for Struts JSON responses, choosing a port by vehicle id, and converting between
 * Date and the yyyy-MM-dd HH:mm:ss or yyyy-MM-dd text forms. Every converter builds a new
 * SimpleDateFormat per call. Some day-level helpers compare or cut the text before the first space
 * instead of parsing it.
 */
package cn.lantaria.mygpsonline.util;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class DateUtil {
	
	/**
	 * Must run inside a Struts request, because it writes to the current action's response.
	 * println adds a line terminator after the JSON.
	 */
	public static void backJson(String json){
		HttpServletResponse response = ServletActionContext.getResponse();  
		response.setContentType("text/json");  
		response.setCharacterEncoding("UTF-8"); 
		try {
			response.getWriter().println(json);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Picks a port by id modulo the port count; for example, id 7 with 3 ports gives 1. A
	 * non-numeric id or an empty port array falls back to 0.
	 */
	public static int backIndex(String ids){
	      int index=0;
		  try{
			   int vhcid=Integer.valueOf(ids);
			   index=vhcid%(MyApplicationContextUtil.gpsonlinePorts.length);
		  }catch(Exception e){
			  index=0;
		  }
	      return index;
	}
	
	public static String jsonRult(boolean flag,String msg){
		JSONObject json=new JSONObject();
		json.put("flag", flag);
		json.put("msg", msg);
		return json.toJSONString();
	}
	
	// True when the given time lies within the last 24 hours
    public static Boolean dateChoose(String date ) { 
    	// Tries the full pattern first, then the date-only pattern, which means midnight. A future
    	// time gives false. Otherwise 24 hours are added, and the result is true only if that time
    	// is still after now; for example, 30 hours ago plus 24 hours is 6 hours ago, so the
    	// result is false.
    	try{
    		Calendar dangqian=Calendar.getInstance();
        	dangqian.setTime(new Date());
        	Calendar share=Calendar.getInstance();
        	try{
        		share.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
        	}catch(Exception e){
        		share.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        	}
        	if(share.getTimeInMillis()>dangqian.getTimeInMillis()){
        		return false;
        	}else{
        		share.add(Calendar.HOUR_OF_DAY, 24);
            	if(share.getTimeInMillis()>dangqian.getTimeInMillis())return true;
        	}
    	}catch(Exception e){
    		e.printStackTrace();
    		return false;
    	}
    	return false;
    }
	
	public static String DataBaseDayName(Date d) {
		if (d == null) {
			return null;
		}
		String start_time = convetDateToString(d, "yyyy-MM-dd HH:mm:ss");
		// Keeps the date part without dashes, which gives an eight-digit yyyyMMdd string.
		return start_time.split(" ")[0].replaceAll("-", "");
	}
	
	public static String DataBaseMonthName(Date d) {
		if (d == null) {
			return null;
		}
		String start_time = convetDateToString(d, "yyyy-MM-dd HH:mm:ss");
		String date = start_time.split(" ")[0].replaceAll("-", "");
		// Keeps six digits, year and month, so every day of a month maps to the same gserver_
		// name.
		return "gserver_"+date.substring(0,6);
	}

	/**
	 * Both patterns are public and mutable, so reassigning them changes every method that reads
	 * them.
	 */
	public static String   pattern  = "yyyy-MM-dd HH:mm:ss";   
	public static String   dateFMT  = "yyyy-MM-dd";
  public static String    convetDateToString(Date date){   
 	  String result = null;   
	  SimpleDateFormat formatter = new SimpleDateFormat(dateFMT);   
	  if(date!=null)result = formatter.format(date);
	  return        result;   
  }
  
public static String    convetDateToString(Date date,String ymd){   
	  String result = null;   
	  SimpleDateFormat formatter = new SimpleDateFormat(ymd);   
	  if(date!=null)result = formatter.format(date);
	  return        result;   
  }
  
	
	  public static Date convertStringToDate(String  dateSrc){
		  Date result=null;
		  SimpleDateFormat formatter = new SimpleDateFormat(dateFMT);
		 try{
			  // Null or empty text returns null. parse stops at the end of the pattern, so any
			  // trailing time text is ignored rather than rejected.
			  if(dateSrc!=null&&!"".equals(dateSrc))result=formatter.parse(dateSrc);
		  }catch(ParseException pe){
			  pe.printStackTrace();
		  }
		 return  result;
	  }
	 
	 // Parses date and time, falling back to a date-only parse
	 public static Date convertStringToDate2(String  dateSrc){
		  Date result=null;
		  SimpleDateFormat  formatter= new SimpleDateFormat(pattern);  
		 try{
			 // Null or empty input returns null directly, without trying the date-only fallback.
			 if(dateSrc!=null&&!"".equals(dateSrc))result=formatter.parse(dateSrc);
		  }catch(ParseException pe){
			  pe.printStackTrace();
			  return convertStringToDate(dateSrc);
		  }
		  return result;
	  }
	 
	  public static String convetDateToString_ymd(Date date) {   
	        String result = null;   
	        // Despite its suffix, this method uses the full date-time pattern. Unlike
	        // convetDateToString it has no null check, so date must be non-null.
	        SimpleDateFormat formatter  = new SimpleDateFormat(pattern);   
	        result = formatter.format(date);   
	        return result;   
	 } 
	  
	  
	
	 public static String convetDateToStringYMD(Date date) {   
	        String result = null;   
	        SimpleDateFormat formatter  = new SimpleDateFormat(dateFMT);   
	        result = formatter.format(date);   
	        return result;   
	 }
	
	    public static String dateStr_fh_ty(String date) {
	    	String str = null;
	    	SimpleDateFormat sdf = new SimpleDateFormat(
	    	"yyyy-MM-dd HH:mm:ss", Locale.US);
	    	Calendar car = Calendar.getInstance();
	    	try {
	    	// Text that fails to parse yields null after the stack trace is printed.
	    	car.setTime(sdf.parse(date));
	    	SimpleDateFormat sdfsdf = new SimpleDateFormat("yyyyMMdd");
	    	str = sdfsdf.format(car.getTime());
	    	} catch (ParseException e) {
	    	e.printStackTrace();
	    	}
	    	return str;
	    	}
	
	    public static boolean isSameDay(String start,String end){
	    	// Compares only the text before the first space, without parsing, so both arguments
	    	// must be non-null and written in the same format.
	    	start=start.split(" ")[0];
	    	end=end.split(" ")[0];
	    	if(start.equals(end)){
	    		return true;
	    	}
	    	return false;
	    }
	
	// Lists every day from dateFirst to dateSecond inclusive
	public static List<String> dateIntervalEveryDay(String dateFirst,String dateSecond){
		List<String> result =new ArrayList<String>();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
			Date dateOne = dateFormat.parse(dateFirst);
			Date dateTwo = dateFormat.parse(dateSecond);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateOne);
			// The date-only parse ignores the times, as main shows. If the first day is after the
			// second, the loop does not run and the list is empty. Adding to DAY_OF_MONTH carries
			// over month and year ends.
			while (!calendar.getTime().after(dateTwo)) {
				result.add(dateFormat.format(calendar.getTime()));
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
	}
	
	public static void main(String[] args) {
		// Prints five consecutive days, then true.
		List<String> days =dateIntervalEveryDay("2015-03-04 00:01:03","2015-03-08 00:01:00");
		for(String day:days){
			System.out.println(day);
		}
		System.out.println(isSameDay("2015-03-04 00:01:03","2015-03-04 00:01:00"));
	}
}
