/*
 * Serializable pair of an id and a vehCjh string, created empty and filled through setters.
 */
package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;

public class VhcItemize implements Serializable{
	public VhcItemize(){
		
	}
	
	private Integer id;
	private String vehCjh;
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getVehCjh() {
		return vehCjh;
	}
	public void setVehCjh(String vehCjh) {
		this.vehCjh = vehCjh;
	}
	
	
}
