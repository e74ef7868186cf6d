/*
 * Describes one predefined command: numeric ids, a mask and a level, a pass string, and meaning,
 * description and params text, with EN and TW variants in separate fields. cp holds CmdParam
 * entries next to the raw params string; nothing here converts one into the other, so callers have
 * to fill both. getParams is kept out of Struts2 JSON output, while cp and paramsEN/paramsTW are
 * still written.
 */
package cn.lantaria.mygpsonline.bean;

import cn.lantaria.mygpsonline.util.CmdParam;

import java.io.Serializable;
import java.util.List;

import org.apache.struts2.json.annotations.JSON;

public class PredictCmd implements Serializable {
	/**
	 * The setter and getter pass the list reference straight through, so changes made through
	 * either one show up in this object.
	 */
	private List<CmdParam> cp;
	private Integer id;
	private Integer mobileId;
	private Integer mask;
	private String meaning;
	private String pass;
	private String description;
	private String params;
	private Integer cmdlevel;
	private String meaningEN;
	private String meaningTW;
	private String descriptionEN;
	private String paramsEN;
	private String descriptionTW;
	private String paramsTW;

	public List<CmdParam> getCp() {
		return cp;
	}

	public void setCp(List<CmdParam> cp) {
		this.cp = cp;
	}

	public PredictCmd() {
		super();
	}

	/**
	 * Sets the seven base fields only; id, cp and every EN and TW field stay null until their
	 * setters are called.
	 */
	public PredictCmd(Integer mobileId, Integer mask, String meaning,
			String pass, String description, String params, Integer cmdlevel) {
		super();
		this.mobileId = mobileId;
		this.mask = mask;
		this.meaning = meaning;
		this.pass = pass;
		this.description = description;
		this.params = params;
		this.cmdlevel = cmdlevel;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getMobileId() {
		return mobileId;
	}

	public void setMobileId(Integer mobileId) {
		this.mobileId = mobileId;
	}

	public Integer getMask() {
		return mask;
	}

	public void setMask(Integer mask) {
		this.mask = mask;
	}

	public String getMeaning() {
		return meaning;
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Only this base params string is kept out of JSON; the EN and TW variants are still
	 * serialized.
	 */
	@JSON(serialize = false)
	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public Integer getCmdlevel() {
		return cmdlevel;
	}

	public void setCmdlevel(Integer cmdlevel) {
		this.cmdlevel = cmdlevel;
	}

	public String getMeaningEN() {
		return meaningEN;
	}

	public void setMeaningEN(String meaningEN) {
		this.meaningEN = meaningEN;
	}

	public String getMeaningTW() {
		return meaningTW;
	}

	public void setMeaningTW(String meaningTW) {
		this.meaningTW = meaningTW;
	}

	public String getDescriptionEN() {
		return descriptionEN;
	}

	public void setDescriptionEN(String descriptionEN) {
		this.descriptionEN = descriptionEN;
	}

	public String getParamsEN() {
		return paramsEN;
	}

	public void setParamsEN(String paramsEN) {
		this.paramsEN = paramsEN;
	}

	public String getDescriptionTW() {
		return descriptionTW;
	}

	public void setDescriptionTW(String descriptionTW) {
		this.descriptionTW = descriptionTW;
	}

	public String getParamsTW() {
		return paramsTW;
	}

	public void setParamsTW(String paramsTW) {
		this.paramsTW = paramsTW;
	}

}
