/*
 * Client operations returning JSON reply strings; export returns either such a string or a
 * spreadsheet stream.
 */
package cn.lantaria.interfacemanager.client.manager;

import cn.lantaria.interfacemanager.bean.ClientForm;

public interface IClientManager {
	
	public String add(ClientForm form);
	
	public String delete(String id);
	
	public String update(ClientForm form);
	
	public String query(ClientForm form);
	
	public Object export(ClientForm form);
}
