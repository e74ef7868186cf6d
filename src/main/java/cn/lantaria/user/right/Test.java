/*
 * Builds multipart form requests for login, vehicle and driver record edits, a vehicle listing and
 * a photo upload against a remote reporting service, and prints each result with a label. Most
 * request methods fill a MultipartEntity through getStringBody or getFileBody, then pass the
 * address and entity to HttpSubmit. HttpSubmit returns an empty string without reading either
 * argument, so each printed result shows only its label. The static client and base address are
 * set once when the class loads.
 */
package cn.lantaria.user.right;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Date;

import org.apache.http.client.HttpClient;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 功能测试
 * 
 * 
 */
public class Test {
	static HttpClient client;
	static {
		client = new DefaultHttpClient();
	}
	/**
	 * Base address that login, updateEqInfo, queryVehicle and uploadDriverImg prepend to their
	 * action paths; uploadVehicleImg and updateVehicle use a full address of their own instead.
	 */
	static String httpHead = "http://www.gps-platform.example";

	public static void main(String[] args) {

	}

	/**
	 * 登陆测试
	 */
	private static void login() {
		String requestAddress = httpHead
				+ "/synthReports/reports_to_synth/zdyloginAction_autologin.action";
		// Each addPart adds one named form field, and the dotted names such as puser.userName are
		// sent unchanged as field names.
		MultipartEntity requestData = new MultipartEntity();
		requestData.addPart("puser.userName", getStringBody("测试用户甲"));
		requestData.addPart("puser.userPwd", getStringBody("YOUR_PASSWORD"));
		requestData.addPart("puser.serverId", getStringBody("9146"));
		requestData.addPart("pt", getStringBody("1"));
		requestData.addPart("l_x", getStringBody("0"));

		// HttpSubmit returns a non-null string, so trim() can be called directly.
		System.out.println("loginResult:" + HttpSubmit(requestAddress, requestData).trim());
	}

	/**
	 * 编辑车辆信息测试
	 */
	private static void updateEqInfo() {
		String requestAddress = httpHead
				+ "/synthReports/mobile_to_synth/mobileTosynthAction_update.action?tableName=ptjky";
		MultipartEntity requestData = new MultipartEntity();
		requestData.addPart("vehicel.id", getStringBody("5056539"));
		requestData.addPart("vehicel.carName", getStringBody("test"));
		System.out.println("updateEqInfo:"+HttpSubmit(requestAddress, requestData).trim());
	}

	/**
	 * 请求车辆列表测试
	 */
	private static void queryVehicle() {
		// Millisecond timestamps taken around the call; for example, 1000 and 1003 make the line
		// below print 3, the time spent in HttpSubmit.
		long time1=new Date().getTime();
		String requestAddress = httpHead
				+ "/synthReports/mobile_to_synth/mobileTosynthAction_find.action?tableName=vehicle&datatype=1&pager.offset=0&pageSize=5&ot=0";
		// No form body is sent: every parameter is carried in the query string, so null is passed
		// as the entity.
		System.out.println("queryVehicle:"+HttpSubmit(requestAddress, null));
		long time2=new Date().getTime();
		System.out.println(time2-time1);
	}

	/**
	 * 上传头像测试
	 */
	private static void uploadDriverImg() {
		String requestAddress = httpHead
				+ "/synthReports/mobile_to_synth/mobileTosynthAction_update.action?tableName=driveritemize";
		String targetFileResource = "C:\\Users\\Administrator\\Desktop\\driver_2015116.jpg";
		MultipartEntity requestData = new MultipartEntity();
		requestData.addPart("vehicel.id", getStringBody("5703926"));
		requestData.addPart("di.driverCode", getStringBody("1100"));

		System.out.println("uploadResult:" + HttpSubmit(requestAddress, requestData).trim());
	}
	
	/**
	 * 上传车头照片测试
	 */
	private static void uploadVehicleImg() {
		String requestAddress = "http://203.0.113.10/synthReports/mobile_to_synth/mobileTosynthAction_update.action?tableName=vehicleItemize";
		String targetFileResource = "C:\\Users\\Administrator\\Desktop\\driver_2015116.jpg";
		MultipartEntity requestData = new MultipartEntity();
		// getFileBody yields null when building the FileBody throws, and addPart receives that
		// value without a check.
		requestData.addPart("uploadfile", getFileBody(targetFileResource));
		requestData.addPart("vehicel.id", getStringBody("5703926"));

		System.out.println("uploadResult:" + HttpSubmit(requestAddress, requestData));
	}

	/**
	 * 编辑车头属性测试
	 */
	private static void updateVehicle() {
		String requestAddress = "http://203.0.113.10/synthReports/mobile_to_synth/mobileTosynthAction_update.action?tableName=vehicleItemize";
		MultipartEntity requestData = new MultipartEntity();
		requestData.addPart("vehicel.id", getStringBody("5703926"));
		requestData.addPart("vi.vehiColor", getStringBody("11"));
		requestData.addPart("vi.vehtype", getStringBody("2"));

		System.out.println("updateVehicleResult:" + HttpSubmit(requestAddress, requestData));
	}

	/**
	 * 提交请求，当前直接返回空字符串
	 * 
	 * @param requestAddress
	 *            请求地址
	 * @param reqEntity
	 *            文件等上传用
	 * @return 空字符串
	 */
	private static String HttpSubmit(String requestAddress, MultipartEntity reqEntity) {

		// Callers always receive an empty, non-null string.
		return "";
	}

	/**
	 * Wraps text as a UTF-8 form field so that values in Chinese are encoded as UTF-8. On any
	 * exception it prints the trace and returns null, and callers pass that straight to addPart.
	 */
	private static StringBody getStringBody(String content) {
		try {
			return new StringBody(content, Charset.forName("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static FileBody getFileBody(String targetFileResource) {
		try {
			return new FileBody(new File(targetFileResource));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Decodes the stream as UTF-8 line by line and rejoins the lines with '\n', so "a\r\nb"
	 * becomes "a\nb\n" and a trailing newline is always added. A read error partway through is
	 * printed, and the text gathered so far is returned. Closing the stream is left to the caller.
	 */
	private static String inputStream2String(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null)
				sb.append(line + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	private static void FunTest(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
			}
		});
	}
}
