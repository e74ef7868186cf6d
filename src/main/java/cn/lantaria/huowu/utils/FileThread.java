package cn.lantaria.huowu.utils;

import cn.lantaria.mygpsonline.bean.GenZongDesc;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;

import java.io.File;
import java.util.List;
import java.util.TimerTask;

/**
 * 定时任务：把回单照片目录中的照片（文件名为 单号.jpg）登记到对应货单的回单照片字段
 */
public class FileThread extends TimerTask {
	/** 回单照片目录，与微信上传照片的目录相同 */
	private static final String PHOTO_DIR = "D:/inetpub/ftproot/回单照片/";

	@Override
	public void run() {
		// 异常不能抛出，否则定时器停止
		try {
			File[] files = new File(PHOTO_DIR).listFiles();
			if (files == null) {
				return;
			}
			ToolDao toolDao = (ToolDao) MyApplicationContextUtil.getBean("toolDao");
			for (File file : files) {
				String name = file.getName();
				if (!file.isFile() || !name.toLowerCase().endsWith(".jpg")) {
					continue;
				}
				String danhao = name.substring(0, name.length() - 4);
				List list = toolDao.find("from GenZongDesc where fahuodanhao = ? "
						+ "and (huidanzhaopian is null or huidanzhaopian = '')",
						new Object[] { danhao });
				for (Object o : list) {
					GenZongDesc gzd = (GenZongDesc) o;
					gzd.setHuidanzhaopian(name);
					toolDao.update(gzd);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
