/*
 * One client row: DataBean's id plus company name, phone and office address. The property names
 * compyname and officeaddrs must match reply keys exactly for name-based binding to fill them.
 */
package cn.lantaria.interfacemanager.bean.result;

/**
 * 客户资料,键名与提交的client.*参数相同
 *
 */
public class ClientDataBean extends DataBean {
	
	private String compyname;//公司名称
	private String phone;//电话
	private String officeaddrs;//办公地址

	public String getCompyname() {
		return compyname;
	}

	public void setCompyname(String compyname) {
		this.compyname = compyname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getOfficeaddrs() {
		return officeaddrs;
	}

	public void setOfficeaddrs(String officeaddrs) {
		this.officeaddrs = officeaddrs;
	}

}
