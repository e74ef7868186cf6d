package cn.lantaria.interfacemanager.bean.result;

public class GroupQueryResult extends Result {

	/**
	 * Group rows from the query; only the id of each row is kept.
	 */
	private DataBean[] data;

	public DataBean[] getData() {
		return data;
	}

	public void setData(DataBean[] data) {
		this.data = data;
	}

}
