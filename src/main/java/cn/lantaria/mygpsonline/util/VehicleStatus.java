/*
 * Turns an integer heading into a localized label by choosing one of eight direction message keys
 * and looking it up through InternationalizationUtil.
 */
package cn.lantaria.mygpsonline.util;

public class VehicleStatus {

	public static String direction(int t) {
		String dir = "";
		// Each sector is 45 wide, with the lower bound excluded and the upper included, e.g. t=72
		// gives northeast and t=73 gives east; any value of 27 or less, or above 342, including
		// negatives and values past 360, falls through to north.
		if(t>27 &&t<=72){
			//'东北';
			dir = InternationalizationUtil.getText("mygpsonline.trackfile.vehicle.direction.dongbei");
		}else if(t>72&&t<=117){
			//'东';
			dir = InternationalizationUtil.getText("mygpsonline.trackfile.vehicle.direction.dong");
		}else if(t>117&&t<=162){
			//'东南';
			dir = InternationalizationUtil.getText("mygpsonline.trackfile.vehicle.direction.dongnan");
		}else if(t>162&&t<=207){
			//'南';
			dir = InternationalizationUtil.getText("mygpsonline.trackfile.vehicle.direction.nan");
		}else if(t>207&&t<=252){
			//'西南';
			dir = InternationalizationUtil.getText("mygpsonline.trackfile.vehicle.direction.xinan");
		}else if(t>252&&t<=297){
			//'西';
			dir = InternationalizationUtil.getText("mygpsonline.trackfile.vehicle.direction.xi");
		}else if(t>297&&t<=342){
			//'西北';
			dir = InternationalizationUtil.getText("mygpsonline.trackfile.vehicle.direction.xibei");
		}else{
			//'北';
			dir = InternationalizationUtil.getText("mygpsonline.trackfile.vehicle.direction.bei");
		}
		return dir;
	}
}
