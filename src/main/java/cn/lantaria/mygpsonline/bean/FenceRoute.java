/*
 * One waypoint of a route fence. It has the same fields as FencePolygon but is a separate class,
 * so a change to one leaves the other unchanged. Rows are taken in pointOrder, so rows stored as 1
 * then 0 are read as 0 then 1.
 */
package cn.lantaria.mygpsonline.bean;

/**
 * 路线围栏的路点. Table FenceRoute; points of one fence are read in pointOrder.
 */
public class FenceRoute implements java.io.Serializable {

	private Integer id;
	private Integer fenceId;//FenceName.id
	private Integer pointOrder;//顺序
	private Double lat;
	private Double lng;

	public FenceRoute() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getFenceId() {
		return fenceId;
	}

	public void setFenceId(Integer fenceId) {
		this.fenceId = fenceId;
	}

	public Integer getPointOrder() {
		return pointOrder;
	}

	public void setPointOrder(Integer pointOrder) {
		this.pointOrder = pointOrder;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}
}
