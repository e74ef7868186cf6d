/*
 * Declares the cargo waybill operations on GenZongDesc records: open loads per vehicle, lookup and
 * existence checks by waybill number, status updates, keyword search, receipts from the last
 * twelve hours and a signed-off check.
 */
package cn.lantaria.huowu.service;

import cn.lantaria.mygpsonline.bean.GenZongDesc;

import java.util.List;
import java.util.Map;

public interface IHuoWuService {

	public Map<Integer, List<GenZongDesc>> findVhcHuoWu();

	public List<GenZongDesc> findByHuoDanHao(String id);

	public boolean isExistHuoDan(String id);

	public boolean updateHuoDanStatus(String id, String status);

	public List<GenZongDesc> query(String queryVal);

	/**
	 * 查询最近12小时收货信息
	 * 
	 * @return
	 */
	public List<GenZongDesc> query12huodan();

	public boolean isAlreadyQianShou(String danhao);

	public GenZongDesc get(String id);
}
