/*
 * Defines alarm kinds as single-bit flags and matches a vehicle state text against a mask of
 * enabled kinds. Callers OR the constants together into a mask, and outAlam reports whether any
 * enabled kind's Chinese alarm text appears in the state string.
 */
package cn.lantaria.mygpsonline.util;

public class AlarmType {
	
	/**
	 * Each constant is a distinct power of two from 1 up to 1048576, so any subset fits in one int
	 * mask without overlap.
	 */
	public static final Integer ALARM_OVERSPEED=1;
	public static final Integer ALARM_LOWSPEED=2;
	public static final Integer ALARM_SOS=4;
	public static final Integer ALARM_POWEROFF=8;
	public static final Integer ALARM_OUTREGION=16;
	public static final Integer ALARM_INREGION=32;
	public static final Integer ALARM_TIREDDRIVE=64;
	public static final Integer ALARM_LINEAWAY=128;
	public static final Integer ALARM_LINEOFF=256;
	
	public static final Integer ALARM_TEMPERATURE=512;
	public static final Integer ALARM_UNLAWOPENDOOR=1024;
	public static final Integer ALARM_UNLAWFIRE=2048;
	public static final Integer ALARM_STOPDEF=4096;
	public static final Integer ALARM_TINGCHECHAOSHI=8192;
	
	public static final Integer ALARM_LOUYOU_VAL=16384;
	public static final Integer ALARM_LOWPOWER_ORDER=32768;
	public static final Integer ALARM_TURNOFF_ORDER=65536;
	public static final Integer ALARM_FANZHUAN_ORDER=131072;
	
	
	public static final Integer ALARM_VHCONLINE=262144;
	
	public static final Integer ALARM_VHCOFFLINE=524288;
	
	public static final Integer ALARM_ZHENDONGBJ=1048576;

    /**
     * A null state gives false, and a null mask gives true, meaning no filtering. Otherwise a
     * check matches only when its bit is set in t and its text occurs in cstate, and the first
     * match returns true. Example: t = 5 enables overspeed and SOS, so a state holding only the
     * low-speed text gives false. A mask of 0 always gives false, while ~0 enables every kind.
     * Some kinds accept several alternative texts.
     */
    public static boolean outAlam(String cstate,Integer t){
		if(cstate==null) return false;
		if(t==null) return true;
		if((t&ALARM_OVERSPEED)>0&&cstate.indexOf("超速报警")>-1) return true;
		if((t&ALARM_LOWSPEED)>0&&cstate.indexOf("低速报警")>-1) return true;
		if((t&ALARM_SOS)>0&&cstate.indexOf("防劫报警")>-1) return true;
		if((t&ALARM_POWEROFF)>0&&(cstate.indexOf("断电报警")>-1||cstate.indexOf("电瓶拆除")>-1)) return true;
		if((t&ALARM_OUTREGION)>0&&(cstate.indexOf("出区域报警")>-1||cstate.indexOf("驶出行政区域")>-1)) return true;
		if((t&ALARM_INREGION)>0&&(cstate.indexOf("进区域报警")>-1||cstate.indexOf("入区域报警")>-1||cstate.indexOf("进入行政区域")>-1)) return true;
		if((t&ALARM_TIREDDRIVE)>0&&cstate.indexOf("疲劳驾驶")>-1) return true;
		if((t&ALARM_TINGCHECHAOSHI)>0&&cstate.indexOf("停车超时报警")>-1) return true;
		if((t&ALARM_LINEAWAY)>0&&cstate.indexOf("偏离路线报警")>-1) return true;
		if((t&ALARM_LINEOFF)>0&&cstate.indexOf("天线开路报警")>-1) return true;
		if((t&ALARM_TEMPERATURE)>0&&cstate.indexOf("温度报警")>-1) return true;
		if((t&ALARM_UNLAWOPENDOOR)>0&&cstate.indexOf("非法开门")>-1) return true;
		if((t&ALARM_UNLAWFIRE)>0&&cstate.indexOf("非法点火报警")>-1) return true;
		if((t&ALARM_STOPDEF)>0&&cstate.indexOf("原地设防报警")>-1) return true;
		if((t&ALARM_LOUYOU_VAL)>0&&cstate.indexOf("漏油报警")>-1) return true;
		if((t&ALARM_LOWPOWER_ORDER)>0&&cstate.indexOf("低电压报警")>-1) return true;
		if((t&ALARM_TURNOFF_ORDER)>0&&cstate.indexOf("关机报警")>-1) return true;
		if((t&ALARM_FANZHUAN_ORDER)>0&&cstate.indexOf("反转报警")>-1) return true;
		
		if((t&ALARM_VHCONLINE)>0&&cstate.indexOf("车辆上线报警")>-1) return true;
		if((t&ALARM_VHCOFFLINE)>0&&(cstate.indexOf("车辆掉线报警")>-1||cstate.indexOf("掉线报警")>-1)) return true;
		if((t&ALARM_ZHENDONGBJ)>0&&cstate.indexOf("震动报警")>-1) return true;
		return false;
	}
    
	public static void main(String[] args) {
		// Prints 2, because masking the all-ones value keeps just the low-speed bit.
		System.out.println(~0&ALARM_LOWSPEED);
	}
}
