/*
 * Struts action behind the waybill pages and sign-for links. Each method calls the injected
 * service, stores the result in data or flag and returns a result name. Only flag and data reach
 * the JSON output, since the other getters are marked not to serialize. updateStatus refuses
 * waybills already signed for; otherwise it starts a WeChat notice on a separate thread and then
 * writes the new status. codeImg opens the waybill photo as a stream for the "code" result.
 */
package cn.lantaria.huowu.action;

import cn.lantaria.huowu.service.IHuoWuService;
import cn.lantaria.huowu.utils.PrasePropertiesUtil;
import cn.lantaria.huowu.utils.WechatUtil;
import cn.lantaria.mygpsonline.bean.GenZongDesc;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.struts2.json.annotations.JSON;

public class HuoWuAction extends ActionSupport {

	@Resource
	private IHuoWuService huowuService;

	private boolean flag;

	private Object data;

	private String ids;

	private String status;

	private Map application;

	private String searchVal;

	private InputStream code;

	public String findVhcHuoWu(){
		data=huowuService.findVhcHuoWu();
		flag=true;
		return "json";
	}

	public String findByDanHao(){
		data=huowuService.findByHuoDanHao(ids);
		flag=true;
		return "json";
	}

	@JSON(serialize = false)
	public String isExist(){
		flag=huowuService.isExistHuoDan(ids);
		return "json";
	}

	/**
	 * Returns "error" with no change when the waybill is already signed for.
	 */
	public String updateStatus(){
		if(huowuService.isAlreadyQianShou(ids)){
			return "error";
		}else{
			// ActionContext is thread-bound, so the application map is captured here on the
			// request thread for the background sender to use.
			application= ActionContext.getContext().getApplication();
			WechatUtil wu=new WechatUtil();
			final GenZongDesc gzd=huowuService.get(ids);
			Thread th=new Thread(new Runnable() {
				@Override
				public void run() {
					wu.sendMsg(application,ids,gzd);
				}
			});
			// The notice is sent concurrently and not awaited; flag reports only the status
			// update.
			th.start();
			flag=huowuService.updateHuoDanStatus(ids,status);
			return "success";
		}
	}

	public String query() {
		data = huowuService.query(searchVal);
		flag = true;
		return "json";
	}

	public String query12huodan() {
		data = huowuService.query12huodan();
		flag = true;
		return "json";
	}

	public String codeImg(){
		String dir=PrasePropertiesUtil.getInstance("wechat4j.properties").getProperty("photo.dir");
		// The path is a plain concatenation, so photo.dir must end with a separator:
		// "/data/photo/" and "A1001" give "/data/photo/A1001.jpg".
		File file=new File(dir+ids+".jpg");
		// 单号中含上级目录时按无照片处理
		if(file.exists()&&(ids==null||!ids.contains(".."))){
			try {
				code=new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}else{
			try {
				// Waybills without a photo get none.jpg from the same directory.
				code=new FileInputStream(dir+"none.jpg");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return "code";
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	@JSON(serialize = false)
	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	@JSON(serialize = false)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@JSON(serialize = false)
	public String getSearchVal() {
		return searchVal;
	}

	public void setSearchVal(String searchVal) {
		this.searchVal = searchVal;
	}

	@JSON(serialize = false)
	public InputStream getCode() {
		return code;
	}

	public void setCode(InputStream code) {
		this.code = code;
	}
}
