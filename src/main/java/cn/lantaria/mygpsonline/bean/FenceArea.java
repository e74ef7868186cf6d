/*
 * Pairs one fence id with one area code. A row holds a single areaCode, so a fence spanning
 * several areas needs one row per area. All fields are nullable Integers.
 */
package cn.lantaria.mygpsonline.bean;

/**
 * 区域围栏. Table FenceArea.
 */
public class FenceArea implements java.io.Serializable {

	private Integer id;
	private Integer fenceId;//FenceName.id
	private Integer areaCode;//区域编码

	public FenceArea() {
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

	public Integer getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(Integer areaCode) {
		this.areaCode = areaCode;
	}
}
