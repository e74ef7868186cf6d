/*
 * Handles two JSON actions for vehicle photos. vhcImg looks up vehicle photo rows and returns the
 * first one whose file exists on disk. upload matches a vehicle by imei or mobile, copies the
 * uploaded image into a per-day folder beside the web app root, inserts a vhcPhoto row and sends a
 * UDP text notice. Both return "json", which exposes flag and data, while getters marked
 * @JSON(serialize = false) stay out of the response.
 */
package cn.lantaria.mygpsonline.fileUpload.action;

import cn.lantaria.mygpsonline.bean.Vehicle;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.DateUtil;
import cn.lantaria.mygpsonline.util.system.out;

import com.opensymphony.xwork2.ActionSupport;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.json.annotations.JSON;
import org.springframework.beans.factory.annotation.Autowired;

public class UpImgAction extends ActionSupport {
	@Autowired
	ToolDao toolDao;

	/**
	 * Set true only when an action finishes its main steps without an exception, so false tells
	 * the client the call failed or found no vehicle.
	 */
	private boolean flag = false;
	private Object data;
	private String type;
	private String imei;
	private String mobile;
	private File image;
	private String imageFileName;
	private String imageContentType;
	private int vhcId;
	private int curVhcImgId;
	private int vhcImgOpeatType;
	// 照片通知的 UDP 地址（dbconfig.properties photo.ip / photo.port）
	public static String noticeHost = "127.0.0.1";
	/**
	 * These are static, so every action instance shares them; sendUdp reads both at send time.
	 */
	public static int noticePort = 6767;
	
	public String vhcImg() {
		try {
			String sql = "";
			// A current id of 0 starts from the newest photo. Operation type 1 pages to lower ids,
			// and any other value pages to higher ids. For example, curVhcImgId 10 with type 1
			// searches id < 10.
			if(curVhcImgId == 0) {
				sql = "select * from vhcPhoto where vhcid = " + vhcId + " and path != ' ' and states not like '%失败%' order by path desc";
			}else if(vhcImgOpeatType == 1) {
				sql = "select * from vhcPhoto where id < "  + curVhcImgId + " and vhcid = " + vhcId + " and path != ' ' and states not like '%失败%' order by path desc";
			}else {
				sql = "select * from vhcPhoto where id > " + curVhcImgId + " and vhcid = " + vhcId + " and path != ' ' and states not like '%失败%' order by path desc";
			}
			List<Object[]> list = toolDao.findSQL(sql);
			if(list != null && list.size() > 0) {
				Object[] obj = null;
				for(Iterator iterator = list.iterator(); iterator.hasNext();) {
					obj = (Object[]) iterator.next();
					// The fifth column is taken as the relative path, and rows whose file is gone
					// from disk are skipped.
					if(!isVhcImgExist((String)obj[4])) {
						continue;
					}
					this.data = obj;
					break;
				}
			}
			// Set even when no row matched, in which case data keeps its earlier value (null on a
			// new action).
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "json";
	}
	
	@JSON(serialize = false)
	private boolean isVhcImgExist(String filePath) {
		//获得session中的上下文对象
		HttpServletRequest request =  ServletActionContext.getRequest();
		String basePath = request.getSession().getServletContext().getRealPath("");
		// Resolves against the parent of the web app root, so a root at .../webapps/app looks
		// under .../webapps/Interface/vhcphoto/.
		filePath = new File(basePath).getParent() + "/Interface/vhcphoto/" + filePath;
		File file = new File(filePath);
		return file.exists();
	}
	
	public String upload() {
		try {
			out.println("imei:" + this.imei + ",mobile:" + this.mobile + ",fileName:" + this.imageFileName);
			int vhcId = getVhcId();
			// No matching vehicle returns with flag still false.
			if(vhcId == 0) {
				return "json";
			}
			saveFile(vhcId);
			flag = true;
		} catch (Exception e) {
			// This also catches the UncheckedIOException thrown by saveFile, so a failed copy or
			// notice leaves flag false.
			return "json";
		}
		return "json";
	}
	
	private void saveFile(int vhcId) {
		File folder = createFolder();
		try {
			String fileBasePath = "";
			//拼接文件名
			String filePath = folder.getPath() + "/";
			// Builds the name from vehicle id, "d", a 14-digit timestamp, a random 100..999 and
			// ".jpg". For vehicle 42 this gives "42d" followed by the timestamp, then e.g.
			// "517.jpg".
			filePath += vhcId + "d";
			filePath += DateUtil.convetDateToString(new Date(), "yyyyMMddHHmmss");
			filePath += (int)(Math.random()*900 + 100);
			filePath += ".jpg";
			File targetFile = new File(filePath);
			//复制文件
			FileUtils.copyFile(image, targetFile); 
			// Stored as day-folder/file, the same relative form that isVhcImgExist resolves.
			String path = folder.getName() + "/" + targetFile.getName();
			toolDao.doSql("insert into vhcPhoto(vhcid, path) values(" + vhcId + ",'" + path + "')");
			
			Vehicle vehicle = getVhc();
			// Looks the vehicle up again. If none matches, the code field of the
			// "*EXCMD,PHOTO,ok,<code>,<path>#" notice is empty.
			sendUdp("*EXCMD,PHOTO,ok," + (vehicle != null ? vehicle.getGprsCode() : "") + ',' + path + "#");
		} catch (IOException e) {
			e.printStackTrace();
			//照片没存下或没通知到：上传失败
			throw new UncheckedIOException(e);
		}
		
	}
	
	private File createFolder() {
		File file = new File(getFilePath());
		if(!file.exists() && !file.isDirectory()) {
			// mkdir creates only the day folder, so Interface/vhcphoto must already exist.
			file.mkdir();
		}
		return file;
	}
	
	@JSON(serialize = false)
	private String getFilePath() {
		//获得session中的上下文对象
		HttpServletRequest request =  ServletActionContext.getRequest();
		String basePath = request.getSession().getServletContext().getRealPath("");
		// Returns one folder per day, named yyyyMMdd.
		return new File(basePath).getParent() + "/Interface/vhcphoto/" + DateUtil.convetDateToString(new Date(), "yyyyMMdd");
	}
	
	@JSON(serialize = false)
	private int getVhcId() {
		Vehicle vehicle =  getVhc();
		if(vehicle != null)
			return vehicle.getId();
		return 0;
	}
	
	@JSON(serialize = false)
	private Vehicle getVhc() {
		// gprsCode matches when it ends with imei, while simCode must equal mobile exactly.
		// Deleted vehicles are excluded, and the first row returned wins.
		List<Vehicle> vhcs = toolDao.find("from Vehicle where del = 0 and (gprsCode like '%" + escapeHql(imei) + "' or simCode = '" + escapeHql(mobile) + "')");
		if(vhcs != null && vhcs.size() > 0)
			return vhcs.get(0);
		return null;
	}

	//转义单引号，防止查询语句注入
	private String escapeHql(String value) {
		// Doubles each single quote so the value stays inside its quoted literal.
		return value == null ? null : value.replace("'", "''");
	}

	@JSON(serialize = false)
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@JSON(serialize = false)
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	@JSON(serialize = false)
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@JSON(serialize = false)
	public File getImage() {
		return image;
	}

	public void setImage(File image) {
		this.image = image;
	}

	@JSON(serialize = false)
	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	@JSON(serialize = false)
	public String getImageContentType() {
		return imageContentType;
	}

	public void setImageContentType(String imageContentType) {
		this.imageContentType = imageContentType;
	}

	public void sendUdp(String sendStrs) throws IOException {
		System.out.println(sendStrs);
		// Opens a new socket on a free local port for each message and closes it after one send.
		// No reply is read.
		DatagramSocket client = new DatagramSocket();
		// Encodes with the platform default charset.
		byte[] sendBuf = sendStrs.getBytes();
		InetAddress serverIp = InetAddress.getByName(noticeHost);
		int port = noticePort;// 接受方的端口
		// 接受主机地址，接收方端口
		DatagramPacket sendPacket = new DatagramPacket(sendBuf, sendBuf.length, serverIp, port);
		client.send(sendPacket);
		client.close();
	}

	@JSON(serialize = false)
	public int getCurVhcImgId() {
		return curVhcImgId;
	}

	@JSON(serialize = false)
	public void setCurVhcImgId(int curVhcImgId) {
		this.curVhcImgId = curVhcImgId;
	}

	@JSON(serialize = false)
	public int getVhcImgOpeatType() {
		return vhcImgOpeatType;
	}

	public void setVhcImgOpeatType(int vhcImgOpeatType) {
		this.vhcImgOpeatType = vhcImgOpeatType;
	}

	/**
	 * Only a setter exists. vhcImg uses this value, while upload uses its own lookup instead.
	 */
	public void setVhcId(int vhcId) {
		this.vhcId = vhcId;
	}

	/**
	 * Serialized as the matched row's column array.
	 */
	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
	
}
