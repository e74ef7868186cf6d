/*
 * Four text fields: date, contacts, phone and address. The date is a String, so no parsing or
 * format check happens here. Unlike the other beans in this package, this class is not
 * Serializable.
 */
package cn.lantaria.mygpsonline.bean;

public class ExcelBean {

	private String date;
	private String contacts;
	private String phone;
	private String address;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
