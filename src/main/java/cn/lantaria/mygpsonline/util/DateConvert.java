/*
 * OGNL converter between request text and Date. A Date is parsed from the first array element with
 * T replaced by a space, a String is written in the date-only format, and any other target type
 * gets null.
 */
package cn.lantaria.mygpsonline.util;

import java.util.Date;
import java.util.Map;

import ognl.DefaultTypeConverter;

public class DateConvert extends DefaultTypeConverter{

	@Override
	public Object convertValue(Map context, Object value, Class toType) {
		if(toType==Date.class){
			String[] src=(String[])(value);
			return DateUtil.convertStringToDate2(src[0].replace("T", " "));
		}else if(toType==String.class){
			Date date=(Date)value;
			return DateUtil.convetDateToString(date);
		}else{
			return null;
		}
	}

}
