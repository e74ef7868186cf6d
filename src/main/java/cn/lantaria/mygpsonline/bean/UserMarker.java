/*
 * Map marker row: title, text, icon, three coordinate pairs, type and group ids, creator, client
 * code, sharing mode and marker kind, plus two fields filled only for sending. Every field is a
 * nullable wrapper or an object with plain accessors, so no defaults or checks apply here.
 */
package cn.lantaria.mygpsonline.bean;

/**
 * 用户标注 (map marker). Table UserMarker. competence and userMarkerArea are not stored: the
 * managers set them before the marker is sent to the client.
 */
public class UserMarker implements java.io.Serializable {

	private Integer id;
	private String title;//标注名称
	private String text;//描述
	private String icon;//图标
	/**
	 * Three coordinate pairs sit side by side: lat2/lng2, blat/blng and zlat/zlng. Nothing in this
	 * class keeps them in step, so code that moves a marker must set each pair it uses.
	 */
	private Double lat2;
	private Double lng2;
	private Double blat;//百度坐标
	private Double blng;
	private Double zlat;
	private Double zlng;
	private Integer markType;//1:标注
	private Integer groupid;//标注组 UserMarker_Group.id
	private Integer creater;//创建者 User.id
	private String markcode;//客户编号
	/**
	 * shareType, markType and bzType are Integers, so null differs from 0, and unboxing a null
	 * value for an int comparison throws NullPointerException.
	 */
	private Integer shareType;//0:共享
	private Integer bzType;//标注类型
	/**
	 * competence starts null, not 0, so a marker whose competence was never set matches neither 1
	 * nor 0 in a check against those values.
	 */
	private Integer competence;//1:可编辑 0:只读
	/**
	 * Stored and returned by reference, so changes to the returned object show up in this marker.
	 */
	private UserMarkerArea userMarkerArea;

	public UserMarker() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Double getLat2() {
		return lat2;
	}

	public void setLat2(Double lat2) {
		this.lat2 = lat2;
	}

	public Double getLng2() {
		return lng2;
	}

	public void setLng2(Double lng2) {
		this.lng2 = lng2;
	}

	public Double getBlat() {
		return blat;
	}

	public void setBlat(Double blat) {
		this.blat = blat;
	}

	public Double getBlng() {
		return blng;
	}

	public void setBlng(Double blng) {
		this.blng = blng;
	}

	public Double getZlat() {
		return zlat;
	}

	public void setZlat(Double zlat) {
		this.zlat = zlat;
	}

	public Double getZlng() {
		return zlng;
	}

	public void setZlng(Double zlng) {
		this.zlng = zlng;
	}

	public Integer getMarkType() {
		return markType;
	}

	public void setMarkType(Integer markType) {
		this.markType = markType;
	}

	public Integer getGroupid() {
		return groupid;
	}

	public void setGroupid(Integer groupid) {
		this.groupid = groupid;
	}

	public Integer getCreater() {
		return creater;
	}

	public void setCreater(Integer creater) {
		this.creater = creater;
	}

	public String getMarkcode() {
		return markcode;
	}

	public void setMarkcode(String markcode) {
		this.markcode = markcode;
	}

	public Integer getShareType() {
		return shareType;
	}

	public void setShareType(Integer shareType) {
		this.shareType = shareType;
	}

	public Integer getBzType() {
		return bzType;
	}

	public void setBzType(Integer bzType) {
		this.bzType = bzType;
	}

	public Integer getCompetence() {
		return competence;
	}

	public void setCompetence(Integer competence) {
		this.competence = competence;
	}

	public UserMarkerArea getUserMarkerArea() {
		return userMarkerArea;
	}

	public void setUserMarkerArea(UserMarkerArea userMarkerArea) {
		this.userMarkerArea = userMarkerArea;
	}
}
