/*
 * Serializable bean for one record of twenty-five fields, each with a plain getter and setter and
 * no logic. No constructor is declared, so only the implicit no-argument one exists and every
 * field starts null until a setter fills it. Text values are Strings, numeric ones are boxed
 * (Integer, Byte, Long, Float), and the three time values are java.util.Date.
 */
package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;
import java.util.Date;

public class GenZongDesc implements Serializable {
	private Integer identify;
	/**
	 * A boxed Byte, so it holds -128 to 127 or null; unboxing it into a byte while it is unset
	 * throws NullPointerException.
	 */
	private Byte locked;
	/**
	 * A Long, so unboxing it for a numeric sort fails on records where it was never set.
	 */
	private Long sortKey;

	private String quyu;
	private String shouhuodanwei;
	private String pinzhong;
	private String pihao;
	/**
	 * jianshu is a String, not a number, so any arithmetic on it must parse it first and handle
	 * text that is not numeric.
	 */
	private String jianshu;
	/**
	 * A single-precision float keeps about seven significant digits: 123456.789f is stored as
	 * 123456.7890625 and prints as 123456.79, so large values lose their last decimals.
	 */
	private Float shifazhongliang;
	private String fahuodanhao;
	private String shouhuodizhi;
	private String lianxiren;
	private String jingbanren;
	/**
	 * java.util.Date is mutable and the getter returns the held object, so a caller that calls
	 * setTime on it changes this record; the same holds for facheshijian and shouhuoshijian.
	 */
	private Date xiadanriqi;
	private String shengfen;
	private String daohuoqingkuang;
	private String zhuangzaichehao;
	private String jiashiyuan;
	private String dianhua;
	private String zhongzhuanqingkuang;
	private String qiyundi;
	private String huowuweizhi;
	private String huidanzhaopian;
	private Date facheshijian;
	private Date shouhuoshijian;

	public Integer getIdentify() {
		return identify;
	}

	public void setIdentify(Integer identify) {
		this.identify = identify;
	}

	public Byte getLocked() {
		return locked;
	}

	public void setLocked(Byte locked) {
		this.locked = locked;
	}

	public Long getSortKey() {
		return sortKey;
	}

	public void setSortKey(Long sortKey) {
		this.sortKey = sortKey;
	}

	public String getQuyu() {
		return quyu;
	}

	public void setQuyu(String quyu) {
		this.quyu = quyu;
	}

	public String getShouhuodanwei() {
		return shouhuodanwei;
	}

	public void setShouhuodanwei(String shouhuodanwei) {
		this.shouhuodanwei = shouhuodanwei;
	}

	public String getPinzhong() {
		return pinzhong;
	}

	public void setPinzhong(String pinzhong) {
		this.pinzhong = pinzhong;
	}

	public String getPihao() {
		return pihao;
	}

	public void setPihao(String pihao) {
		this.pihao = pihao;
	}

	public String getJianshu() {
		return jianshu;
	}

	public void setJianshu(String jianshu) {
		this.jianshu = jianshu;
	}

	public Float getShifazhongliang() {
		return shifazhongliang;
	}

	public void setShifazhongliang(Float shifazhongliang) {
		this.shifazhongliang = shifazhongliang;
	}

	public String getFahuodanhao() {
		return fahuodanhao;
	}

	public void setFahuodanhao(String fahuodanhao) {
		this.fahuodanhao = fahuodanhao;
	}

	public String getShouhuodizhi() {
		return shouhuodizhi;
	}

	public void setShouhuodizhi(String shouhuodizhi) {
		this.shouhuodizhi = shouhuodizhi;
	}

	public String getLianxiren() {
		return lianxiren;
	}

	public void setLianxiren(String lianxiren) {
		this.lianxiren = lianxiren;
	}

	public String getJingbanren() {
		return jingbanren;
	}

	public void setJingbanren(String jingbanren) {
		this.jingbanren = jingbanren;
	}

	public Date getXiadanriqi() {
		return xiadanriqi;
	}

	public void setXiadanriqi(Date xiadanriqi) {
		this.xiadanriqi = xiadanriqi;
	}

	public String getShengfen() {
		return shengfen;
	}

	public void setShengfen(String shengfen) {
		this.shengfen = shengfen;
	}

	public String getDaohuoqingkuang() {
		return daohuoqingkuang;
	}

	public void setDaohuoqingkuang(String daohuoqingkuang) {
		this.daohuoqingkuang = daohuoqingkuang;
	}

	public String getZhuangzaichehao() {
		return zhuangzaichehao;
	}

	public void setZhuangzaichehao(String zhuangzaichehao) {
		this.zhuangzaichehao = zhuangzaichehao;
	}

	public String getJiashiyuan() {
		return jiashiyuan;
	}

	public void setJiashiyuan(String jiashiyuan) {
		this.jiashiyuan = jiashiyuan;
	}

	public String getDianhua() {
		return dianhua;
	}

	public void setDianhua(String dianhua) {
		this.dianhua = dianhua;
	}

	public String getZhongzhuanqingkuang() {
		return zhongzhuanqingkuang;
	}

	public void setZhongzhuanqingkuang(String zhongzhuanqingkuang) {
		this.zhongzhuanqingkuang = zhongzhuanqingkuang;
	}

	public String getQiyundi() {
		return qiyundi;
	}

	public void setQiyundi(String qiyundi) {
		this.qiyundi = qiyundi;
	}

	public String getHuowuweizhi() {
		return huowuweizhi;
	}

	public void setHuowuweizhi(String huowuweizhi) {
		this.huowuweizhi = huowuweizhi;
	}

	public String getHuidanzhaopian() {
		return huidanzhaopian;
	}

	public void setHuidanzhaopian(String huidanzhaopian) {
		this.huidanzhaopian = huidanzhaopian;
	}

	public Date getFacheshijian() {
		return facheshijian;
	}

	public void setFacheshijian(Date facheshijian) {
		this.facheshijian = facheshijian;
	}

	public Date getShouhuoshijian() {
		return shouhuoshijian;
	}

	/**
	 * Like the other Date setters, this keeps the caller's object itself, so later changes to that
	 * Date show up in this record.
	 */
	public void setShouhuoshijian(Date shouhuoshijian) {
		this.shouhuoshijian = shouhuoshijian;
	}

}
