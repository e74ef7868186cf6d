/*
 * Form bean with one client's data, paging values and a company-name query string. It has plain
 * accessors and no checks, so unset Strings read null and the unset int paging fields read 0.
 */
package cn.lantaria.interfacemanager.bean;

/**
 * 客户表单
 *
 */
public class ClientForm {
	
	//////////////客户资料///////////////////////
	private String id;//客户ID,删除时可为逗号分隔的多个ID
	private String companyName;//公司名称
	private String phone;//电话
	/**
	 * This field is spelled officeaddres here but officeaddrs in ClientDataBean, and companyName
	 * there is compyname. Copying properties by name between the two classes skips these fields.
	 */
	private String officeaddres;//办公地址
	
	////////////////查询分页///////////////////
	private int pageOffset;
	private int pageSize;
	private String queryValue;//按公司名称查询的值

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getOfficeaddres() {
		return officeaddres;
	}

	public void setOfficeaddres(String officeaddres) {
		this.officeaddres = officeaddres;
	}

	public int getPageOffset() {
		return pageOffset;
	}

	public void setPageOffset(int pageOffset) {
		this.pageOffset = pageOffset;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getQueryValue() {
		return queryValue;
	}

	public void setQueryValue(String queryValue) {
		this.queryValue = queryValue;
	}

}
