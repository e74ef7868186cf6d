/*
 * Result subtype whose payload is an array of client records. getData returns that array reference
 * as stored.
 */
package cn.lantaria.interfacemanager.bean.result;

public class ClientQueryResult extends Result {

	private ClientDataBean[] data;

	public ClientDataBean[] getData() {
		return data;
	}

	public void setData(ClientDataBean[] data) {
		this.data = data;
	}

	
	
	
}
