/*
 * Runs one login test: main calls login, which packs the user name, password, server id and two
 * flags as UTF-8 multipart fields and prints what HttpSubmit returns. HttpSubmit only constructs a
 * POST request for the address and returns an empty string, so the printed line shows just the
 * label.
 */
package cn.lantaria.user.right;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 功能测试
 * 
 * 
 */
public class TestHttpClient {
	static HttpClient client;
	static {
		client = new DefaultHttpClient();
	}
	static String httpHead = "http://www.gps-platform.example";

	public static void main(String[] args) {
		login();
	}

	/**
	 * 登陆测试
	 */
	private static void login() {
		String requestAddress = httpHead
				+ "/synthReports/reports_to_synth/zdyloginAction_autologin.action";
		MultipartEntity requestData = new MultipartEntity();
		requestData.addPart("puser.userName", getStringBody("测试用户乙"));
		requestData.addPart("puser.userPwd", getStringBody("YOUR_PASSWORD"));
		requestData.addPart("puser.serverId", getStringBody("9099"));
		requestData.addPart("pt", getStringBody("1"));
		requestData.addPart("l_x", getStringBody("0"));

		System.out.println("loginResult:" + HttpSubmit(requestAddress, requestData));
	}

	/**
	 * 提交请求，当前只创建 POST 请求对象并返回空字符串
	 * 
	 * @param requestAddress
	 *            请求地址
	 * @param reqEntity
	 *            文件等上传用
	 * @return 空字符串
	 */
	private static String HttpSubmit(String requestAddress, MultipartEntity reqEntity) {

		// Constructing HttpPost parses the address, so a malformed address throws
		// IllegalArgumentException here even though nothing is sent.
		new HttpPost(requestAddress);
		return "";
	}

	private static StringBody getStringBody(String content) {
		try {
			return new StringBody(content, Charset.forName("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads up to 4096 bytes per call until read returns -1, decoding each chunk with the platform
	 * default charset. It then trims leading and trailing whitespace from the joined text; for
	 * example, a 5000-byte body may arrive as 4096 and then 904 bytes.
	 */
	private static String inputStream2String(InputStream in) throws IOException {
		StringBuffer out = new StringBuffer();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			out.append(new String(b, 0, n));
		}
		return out.toString().trim();
	}

}
