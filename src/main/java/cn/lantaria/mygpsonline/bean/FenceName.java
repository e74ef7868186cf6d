/*
 * Describes one fence as a serializable bean: timestamps, an owner id and a cluster id, display
 * settings, and integer codes whose values are listed beside each field. Its geometry sits in
 * three child lists of FencePolygon, FenceRoute and FenceArea objects that no constructor sets, so
 * they stay null until their setters run. The long constructor covers every scalar field except id
 * and competence, which also stay null. Getters and setters pass values and list references
 * straight through with no checks.
 */
package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

/**
 * 围栏
 */
public class FenceName implements Serializable {
	/**
	 * Neither constructor sets this; only setId assigns it.
	 */
	private Integer id;
    /**
     * These are java.sql.Timestamp values, so they can carry nanosecond precision beyond the
     * milliseconds of java.util.Date.
     */
    private Timestamp createtime;
    private Timestamp overduetime;
    private Timestamp updatetime;
    //数据创建者,也就是拥有者
    private Integer creater;
    //创建者所在的簇
    private String gserverid;
    //名称
    private String name;
    //描述
    private String memo;
    //0:园区，1:导航路线
    private Integer fenceType;
    //共享类型(1:公开围栏；2:私有围栏)
    private Integer shareType;
    //0:不进不出电子围栏；1:不进入电子围栏；2:不出电子围栏
    private Integer fenceAttr;
    //0：启用；1：停用
    private Integer state;
    // 浏览次数
    private Integer visitCounter;
    /// 出行方式，1：驾车，2：步行
    private Integer travelMode;
    /// 可避开高速
    private Integer avoidHighway;
    //线颜色
    private String color;
    //线宽
    private Integer thickness;
    //内部ID，每个围栏一个编码
    private String remark;
    /// 设备获取该电子围栏的权限
    private Integer competence;
    
    /**
     * None of the three lists is created here, so callers must treat null as "no entries" before
     * iterating.
     */
    private List<FencePolygon> fencePolygon;
    /**
     * The bean property is renceRoute, matching getRenceRoute and setRenceRoute, so any binding by
     * property name has to use that spelling.
     */
    private List<FenceRoute> renceRoute;
    private List<FenceArea> fenceArea;
    
	/**
	 * Returns the held list itself, not a copy, so a caller's add or remove changes this fence;
	 * the setter likewise keeps the caller's own list.
	 */
	public List<FenceArea> getFenceArea() {
		return fenceArea;
	}

	public void setFenceArea(List<FenceArea> fenceArea) {
		this.fenceArea = fenceArea;
	}

	public Integer getCompetence() {
		return competence;
	}

	/**
	 * This is the only way to set competence; neither constructor touches it.
	 */
	public void setCompetence(Integer competence) {
		this.competence = competence;
	}

	public List<FencePolygon> getFencePolygon() {
		return fencePolygon;
	}

	public void setFencePolygon(List<FencePolygon> fencePolygon) {
		this.fencePolygon = fencePolygon;
	}

	public List<FenceRoute> getRenceRoute() {
		return renceRoute;
	}

	public void setRenceRoute(List<FenceRoute> renceRoute) {
		this.renceRoute = renceRoute;
	}

	/**
	 * Leaves every field null, including the three child lists.
	 */
	public FenceName() {
    }

    /**
     * Takes seventeen arguments in field order, from createtime to remark. Mixing up adjacent
     * Integer codes such as fenceType, shareType and fenceAttr still compiles, so the order must
     * be kept exactly.
     */
    public FenceName(Timestamp createtime, Timestamp overduetime, Timestamp updatetime, Integer creater, String gserverid, String name, String memo, Integer fenceType, Integer shareType, Integer fenceAttr, Integer state, Integer visitCounter, Integer travelMode, Integer avoidHighway, String color, Integer thickness, String remark) {
        this.createtime = createtime;
        this.overduetime = overduetime;
        this.updatetime = updatetime;
        this.creater = creater;
        this.gserverid = gserverid;
        this.name = name;
        this.memo = memo;
        this.fenceType = fenceType;
        this.shareType = shareType;
        this.fenceAttr = fenceAttr;
        this.state = state;
        this.visitCounter = visitCounter;
        this.travelMode = travelMode;
        this.avoidHighway = avoidHighway;
        this.color = color;
        this.thickness = thickness;
        this.remark = remark;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Timestamp getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Timestamp createtime) {
        this.createtime = createtime;
    }

    public Timestamp getOverduetime() {
        return overduetime;
    }

    public void setOverduetime(Timestamp overduetime) {
        this.overduetime = overduetime;
    }

    public Timestamp getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Timestamp updatetime) {
        this.updatetime = updatetime;
    }

    public Integer getCreater() {
        return creater;
    }

    public void setCreater(Integer creater) {
        this.creater = creater;
    }

    public String getGserverid() {
        return gserverid;
    }

    public void setGserverid(String gserverid) {
        this.gserverid = gserverid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Integer getFenceType() {
        return fenceType;
    }

    public void setFenceType(Integer fenceType) {
        this.fenceType = fenceType;
    }

    public Integer getShareType() {
        return shareType;
    }

    public void setShareType(Integer shareType) {
        this.shareType = shareType;
    }

    public Integer getFenceAttr() {
        return fenceAttr;
    }

    public void setFenceAttr(Integer fenceAttr) {
        this.fenceAttr = fenceAttr;
    }

    /**
     * All code fields are boxed Integers, so an unset value is null rather than 0. An expression
     * like getState() == 0 unboxes state and throws NullPointerException when it is null.
     */
    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getVisitCounter() {
        return visitCounter;
    }

    /**
     * No increment logic lives here; visitCounter changes only when a caller computes a new value
     * and sets it.
     */
    public void setVisitCounter(Integer visitCounter) {
        this.visitCounter = visitCounter;
    }

    public Integer getTravelMode() {
        return travelMode;
    }

    public void setTravelMode(Integer travelMode) {
        this.travelMode = travelMode;
    }

    public Integer getAvoidHighway() {
        return avoidHighway;
    }

    public void setAvoidHighway(Integer avoidHighway) {
        this.avoidHighway = avoidHighway;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getThickness() {
        return thickness;
    }

    /**
     * thickness has no range check, so zero or negative values are stored as given.
     */
    public void setThickness(Integer thickness) {
        this.thickness = thickness;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Nothing here makes remark differ between fences; any uniqueness must be kept by callers.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}
