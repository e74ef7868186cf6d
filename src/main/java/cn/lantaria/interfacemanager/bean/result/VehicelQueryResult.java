/*
 * Result subtype whose payload is an array of VehicelDataBean records, stored and returned without
 * copying.
 */
package cn.lantaria.interfacemanager.bean.result;

public class VehicelQueryResult extends Result {

	private VehicelDataBean data[];

	public VehicelDataBean[] getData() {
		return data;
	}

	public void setData(VehicelDataBean[] data) {
		this.data = data;
	}
	
	
	
}
