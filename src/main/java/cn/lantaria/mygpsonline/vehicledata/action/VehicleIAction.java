/*
 * Looks up vehicles in PositionLastData.map, the in-memory map of latest vehicle data, read
 * directly rather than through a service. vehicle finds one vehicle by id or, when the id is 0, by
 * code. vehicles takes comma-separated ids or codes. Both put matches in data and set flag only
 * when something was found.
 */
package cn.lantaria.mygpsonline.vehicledata.action;

import cn.lantaria.mygpsonline.bean.Vehicle;
import cn.lantaria.mygpsonline.listener.PositionLastData;

import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.struts2.json.annotations.JSON;

public class VehicleIAction extends ActionSupport {
	

	private boolean flag = false;
	private String msg = "";
	private List data;

public String vehicle(){
	// The map is looked up with Integer keys, either the autoboxed vehicleId or the parsed ids.
	Map  vehicleMap=PositionLastData.map;
	Vehicle vehicle=null;
	// An id of 0 means "not given", since the int field defaults to 0 when unbound.
	if(vehicleId==0){
		if(vehicleName==null||"".equals(vehicleName)){
			msg="设备Id或者设备名称不能为空";
			return  "json";
			
		}else{
			Iterator iterator = vehicleMap.entrySet().iterator();
			Vehicle temp=null;
			while (iterator.hasNext()){
				 Map.Entry entry = (Map.Entry)iterator.next();
				 temp=(Vehicle)entry.getValue();
				
				// Both sides are trimmed, and if codes repeat, the first matching entry in map
				// iteration order wins.
				if(temp.getVhcCode().trim().equals(vehicleName.trim())){
					vehicle=temp;	
					break;
				}
			}
		}
	}else{
		 vehicle=(Vehicle)vehicleMap.get(vehicleId);
	}
	if(vehicle!=null){
		List list=new ArrayList();
		list.add(vehicle);
		data=list;
		flag=true;
		
	}else{
		msg="设备不存在";
	}
	return  "json";

	
}
public String vehicles(){
	Map  vehicleMap=PositionLastData.map;
	Vehicle vehicle=null;
	if(vehicleIds==null||"".equals(vehicleIds)){
		if(vehicleNames==null||"".equals(vehicleNames)){
			msg="设备Id或者设备名称不能为空";
			return  "json";
		}else{
			String[] vNames = vehicleNames.split(",");
			List list=new ArrayList();
			  Iterator iterator = vehicleMap.entrySet().iterator();
			  Vehicle temp=null;
			  while (iterator.hasNext()){
				  Map.Entry entry = (Map.Entry)iterator.next();
				  temp =(Vehicle)entry.getValue();
				  // Only the stored code is trimmed, so the input "A1, B2" yields " B2", which
				  // matches no code "B2". Each vehicle is added at most once, in map order.
				  for (String name : vNames) {
					if(temp.getVhcCode().trim().equals(name)){
						list.add(temp);
						break;
					}
				  }
			  }
			  data=list;
		}

	}else{

		// Ids take precedence over names when both are given. Results follow input order, and a
		// repeated id adds the vehicle twice.
		String[] vids = vehicleIds.split(",");
		List list=new ArrayList();
		try {
			for(String id:vids){
			vehicle=(Vehicle)vehicleMap.get(Integer.parseInt(id));
			if(vehicle!=null){
				list.add(vehicle);
				vehicle=null;
			}			
		}
		 // data is assigned only after every id parses, so "12,x" throws on "x", the empty catch
		 // drops the partial list, data stays null and the reply is "device not found".
		 data=list;
		} catch (Exception e) {
		}
		
	}
	if(data!=null&&data.size()!=0){
		flag=true;
		
	}else{
	    msg="设备不存在";
	}
	return  "json";

	
}
private String vehicleNames;

@JSON(serialize=false)
public String getVehicleNames() {
	return vehicleNames;
}
public void setVehicleNames(String vehicleNames) {
	this.vehicleNames = vehicleNames;
}

private String vehicleIds;
private int vehicleId;
private String vehicleName;
@JSON(serialize=false)
public String getVehicleIds() {
	return vehicleIds;
}
public void setVehicleIds(String vehicleIds) {
	this.vehicleIds = vehicleIds;
}
@JSON(serialize=false)
public int getVehicleId() {
	return vehicleId;
}
public void setVehicleId(int vehicleId) {
	this.vehicleId = vehicleId;
}

@JSON(serialize=false)
public String getVehicleName() {
	return vehicleName;
}
public void setVehicleName(String vehicleName) {
	this.vehicleName = vehicleName;
}

public List getData() {
	return data;
}
public void setData(List data) {
	this.data = data;
}

public String getMsg() {
	return msg;
}
public void setMsg(String msg) {
	this.msg = msg;
}

public boolean isFlag() {
	return flag;
}
public void setFlag(boolean flag) {
	this.flag = flag;
}

}
