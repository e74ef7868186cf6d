/*
 * Serializable holder for one fence area owned by a user. It has no logic: each getter returns its
 * field, and each setter replaces it with the argument, null included. The full constructor fills
 * the creation time, type, state, owner and mark ids, the leftLat/leftLon/rightLat/rightLon
 * corners and the three size fields. It leaves id and both the b_ and g_ corner sets null, so
 * callers must fill those through their setters afterwards.
 */
package cn.lantaria.mygpsonline.bean;

public class UserMarkerArea implements java.io.Serializable {

	// Fields

	private Integer id;
	private java.sql.Timestamp createtime;
	/**
	 * Boxed Integer, so it may be null. Nothing here checks the value against the listed codes or
	 * ties the shape fields to it.
	 */
	private Integer type;//围栏类型 ： 1 长方形 ； 2 圆型 ； 3 多边形
	private Integer state;//0:创建围栏 1 加载到服务器，载入内存 ； 2 :删除
	private Integer userId;//用户ID
	private Integer markId;//围栏ID

	/**
	 * Two corner points in the unprefixed set. The b_ and g_ groups below hold the same four slots
	 * as separate fields, and nothing here converts or syncs one set from another.
	 */
	private Double leftLat;
	private Double leftLon;
	private Double rightLat;
	private Double rightLon;
	
	/**
	 * None of the three size fields is validated or derived from the corners. Each stays null
	 * unless it is given to the constructor or a setter.
	 */
	private Double markerRadius;//圆形半径
	private Double markerLength;//长度
	private Double markerWidth;//宽度
	
	/**
	 * Not set by the full constructor, so this group stays null until the four setters right below
	 * are called.
	 */
	private Double b_leftLat;
	private Double b_leftLon;
	private Double b_rightLat;
	private Double b_rightLon;
	
	/**
	 * Like the b_ group, filled only through its own setters.
	 */
	private Double g_leftLat;//火星坐标
	private Double g_leftLon;
	private Double g_rightLat;
	private Double g_rightLon;
	

	public Double getB_leftLat() {
		return b_leftLat;
	}

	public void setB_leftLat(Double bLeftLat) {
		b_leftLat = bLeftLat;
	}

	public Double getB_leftLon() {
		return b_leftLon;
	}

	public void setB_leftLon(Double bLeftLon) {
		b_leftLon = bLeftLon;
	}

	public Double getB_rightLat() {
		return b_rightLat;
	}

	public void setB_rightLat(Double bRightLat) {
		b_rightLat = bRightLat;
	}

	public Double getB_rightLon() {
		return b_rightLon;
	}

	public void setB_rightLon(Double bRightLon) {
		b_rightLon = bRightLon;
	}

	public Double getG_leftLat() {
		return g_leftLat;
	}

	public void setG_leftLat(Double gLeftLat) {
		g_leftLat = gLeftLat;
	}

	public Double getG_leftLon() {
		return g_leftLon;
	}

	public void setG_leftLon(Double gLeftLon) {
		g_leftLon = gLeftLon;
	}

	public Double getG_rightLat() {
		return g_rightLat;
	}

	public void setG_rightLat(Double gRightLat) {
		g_rightLat = gRightLat;
	}

	public Double getG_rightLon() {
		return g_rightLon;
	}

	public void setG_rightLon(Double gRightLon) {
		g_rightLon = gRightLon;
	}

	/** default constructor */
	public UserMarkerArea() {
	}

	/** full constructor */
	public UserMarkerArea(java.sql.Timestamp createtime, Integer type,
			Integer state, Integer userId, Integer markId, Double leftLat,
			Double leftLon, Double rightLat, Double rightLon,
			Double markerRadius, Double markerLength,
			Double markerWidth) {
		// id is not a parameter, so an object built here has a null id until setId is called.
		this.createtime = createtime;
		this.type = type;
		this.state = state;
		this.userId = userId;
		this.markId = markId;
		this.leftLat = leftLat;
		this.leftLon = leftLon;
		this.rightLat = rightLat;
		this.rightLon = rightLon;
		this.markerRadius = markerRadius;
		this.markerLength = markerLength;
		this.markerWidth = markerWidth;
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public java.sql.Timestamp getCreatetime() {
		return this.createtime;
	}

	public void setCreatetime(java.sql.Timestamp createtime) {
		this.createtime = createtime;
	}

	public Integer getType() {
		return this.type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getState() {
		return this.state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getUserId() {
		return this.userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getMarkId() {
		return this.markId;
	}

	public void setMarkId(Integer markId) {
		this.markId = markId;
	}

	public Double getLeftLat() {
		return this.leftLat;
	}

	public void setLeftLat(Double leftLat) {
		this.leftLat = leftLat;
	}

	public Double getLeftLon() {
		return this.leftLon;
	}

	public void setLeftLon(Double leftLon) {
		this.leftLon = leftLon;
	}

	public Double getRightLat() {
		return this.rightLat;
	}

	public void setRightLat(Double rightLat) {
		this.rightLat = rightLat;
	}

	public Double getRightLon() {
		return this.rightLon;
	}

	public void setRightLon(Double rightLon) {
		this.rightLon = rightLon;
	}

	public Double getMarkerRadius() {
		return this.markerRadius;
	}

	public void setMarkerRadius(Double markerRadius) {
		this.markerRadius = markerRadius;
	}

	public Double getMarkerLength() {
		return this.markerLength;
	}

	public void setMarkerLength(Double markerLength) {
		this.markerLength = markerLength;
	}

	public Double getMarkerWidth() {
		return this.markerWidth;
	}

	/**
	 * Setters store the value as given, so null or negative sizes pass through unchecked.
	 */
	public void setMarkerWidth(Double markerWidth) {
		this.markerWidth = markerWidth;
	}

}
