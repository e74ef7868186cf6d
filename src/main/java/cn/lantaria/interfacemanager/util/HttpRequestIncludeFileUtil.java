/*
 * Posts multipart/form-data requests to a fixed remote service and returns the reply as text or,
 * for JPEG replies, as an in-memory byte stream. parseRequestAddress prefixes each address with
 * urlPrefix and appends a request_locale parameter taken from the session language. Both send
 * methods take their HttpClient from getHttpClient, which keeps one client per logged-in user id
 * in clientMap and builds an uncached client when nobody is logged in. Exceptions during sending
 * become a JSON string with flag false and a localized message, and getStringBody and getFileBody
 * build the parts that callers put into the MultipartEntity.
 */
package cn.lantaria.interfacemanager.util;

import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.InternationalizationUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

public class HttpRequestIncludeFileUtil {
	/**
	 * Public and mutable, and parseRequestAddress reads it on every call, so assigning it changes
	 * the target of all later requests.
	 */
	static public String urlPrefix = "http://www.tracking-service.example/";
	/**
	 * Maps a user id to that user's client, and it is read and written only inside the
	 * synchronized getHttpClient; this class never removes entries.
	 */
	private static Map<Integer, HttpClient> clientMap = new HashMap<Integer, HttpClient>();



	/**
	 * 以multipart/form-data方式提交表单
	 * 
	 * @param address
	 * @param reqEntity
	 * @return jsonString
	 */
	public static String HttpSubmit(String address, MultipartEntity reqEntity) {
		// 准备地址
		address = parseRequestAddress(address);

		HttpPost filePost = new HttpPost(address);

		// For a logged-in user this returns the cached client, so the charset setting lands on the
		// same client that execute uses below.
		getHttpClient().getParams().setParameter(
				"http.protocol.content-charset", "UTF-8");
		HttpResponse response = null;

		try {
			filePost.setEntity(reqEntity);

			response = getHttpClient().execute(filePost);
			// The counter limits the loop to two passes, so at most two 302 redirects are
			// followed. For example, with 302, 302, 302 the first two are followed and the third
			// pass breaks, leaving the third 302 response whose body is then returned.
			int i = 0;
			while (true) {
				if (++i > 2) {
					break;
				}
				if (response.getStatusLine().getStatusCode() == 302) {
					// Aborts the finished request to free its connection, then sends a new POST to
					// the first Location header without the original entity. If there is no
					// Location header, hs[0] throws and the catch returns the error JSON.
					filePost.abort();
					Header[] hs = response.getHeaders("Location");
					filePost = new HttpPost(hs[0].getValue());
					response = getHttpClient().execute(filePost);
				} else if (response.getStatusLine().getStatusCode() == 200) {
					break;
				}

			}
			// Whatever the final status is, its body is returned as text, so a non-200 reply still
			// reaches the caller as a string.
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				return parseResponseContent(resEntity);
			}
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			// This has the same JSON shape as the service replies (flag, msg, data), so callers
			// can parse failures the same way.
			return "{\"flag\":false,\"msg\":\""
					+ InternationalizationUtil.getText("mygpsonline.msg.chsi")
					+ "\",\"data\":\"\"}";
		} finally {
			// Runs after the body has already been read into a String, so aborting here only
			// releases the connection.
			if (filePost != null) {
				filePost.abort();
			}
		}
	}

	/**
	 * Follows 302 redirects with no limit until another status arrives. It returns a
	 * ByteArrayInputStream when the Content-Type contains image/jpeg and a String otherwise, so
	 * callers must check the type. If the reply has no Content-Type header, or has a null entity,
	 * the call throws and the method returns the error JSON.
	 */
	public static Object getFile(String address, MultipartEntity reqEntity) {
		// 准备地址
		address = parseRequestAddress(address);
		HttpPost filePost = new HttpPost(address);

		getHttpClient().getParams().setParameter(
				"http.protocol.content-charset", "UTF-8");
		HttpResponse response = null;

		try {
			filePost.setEntity(reqEntity);

			response = getHttpClient().execute(filePost);
			while (true) {
				if (response.getStatusLine().getStatusCode() == 302) {
					filePost.abort();
					Header[] hs = response.getHeaders("Location");
					filePost = new HttpPost(hs[0].getValue());
					response = getHttpClient().execute(filePost);
				} else {
					// any status other than a redirect ends the loop
					break;
				}
			}
			HttpEntity resEntity = response.getEntity();
			Header typeHeaders[] = response.getHeaders("Content-Type");
			if (resEntity != null
					&& typeHeaders[0].getValue().indexOf("image/jpeg") >= 0) {
				return parseResponseFileContent(resEntity);
			} else {
				return parseResponseContent(resEntity);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "{\"flag\":false,\"msg\":\""
					+ InternationalizationUtil.getText("mygpsonline.msg.chsi")
					+ "\",\"data\":\"\"}";
		} finally {
			if (filePost != null) {
				filePost.abort();
			}
		}
	}

	/**
	 * 解析请求地址
	 * 
	 * @param address
	 * @return String
	 */
	private static String parseRequestAddress(String address) {
		// With locale zh_CN, "a.action?x=1" becomes urlPrefix +
		// "a.action?x=1&request_locale=zh_CN", and "a.action" becomes urlPrefix +
		// "a.action?request_locale=zh_CN".
		return urlPrefix + address
				+ (address.indexOf("?") >= 0 ? "&" : "?") + "request_locale="
				+ ToolUtil.getLanguageType();
	}

	/**
	 * 解析返回的内容到String
	 * 
	 * @param resEntity
	 * @return String
	 * @throws IOException
	 */
	private static String parseResponseContent(HttpEntity resEntity)
			throws IOException {
		return inputStream2String(resEntity.getContent());
	}

	/**
	 * 解析返回的文件内容
	 * 
	 * @param resEntity
	 * @return InputStream
	 * @throws IOException
	 */
	private static ByteArrayInputStream parseResponseFileContent(
			HttpEntity resEntity) throws IOException {
		// Copies the whole body into memory in 1024-byte chunks until read returns -1, so the
		// returned stream no longer depends on the connection. An IOException while reading is
		// printed and null is returned.
		InputStream input = null;
		try {
			input = resEntity.getContent();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;

			while ((len = input.read(buffer)) > -1) {
				baos.write(buffer, 0, len);
			}

			baos.flush();

			return new ByteArrayInputStream(baos.toByteArray());

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				input.close();
			}
		}

		return null;
	}

	/**
	 * Synchronized so that two threads for the same user cannot both create and store a client.
	 * Connection and socket timeouts are 60000 ms.
	 */
	private static synchronized HttpClient getHttpClient() {
		loginUser user = GPSUtil.getLoginUser();
		HttpClient client = null;
		if (user != null) {
			client = clientMap.get(user.getId());
		}
		if (client == null) {
			// 创建客户端对象
			client = new DefaultHttpClient(new ThreadSafeClientConnManager());
			// 设置连接过时时间
			client.getParams().setParameter("http.connection.timeout", 60000);
			client.getParams().setParameter("http.socket.timeout", 60000);
			if (user != null) {
				clientMap.put(GPSUtil.getLoginUser().getId(), client);
			}
		}

		return client;
	}

	public static StringBody getStringBody(String value) {
		try {
			// Returns null when construction fails, so a null part may reach the caller's entity.
			return new StringBody(value, Charset.forName("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static FileBody getFileBody(String fileName) {
		try {
			return new FileBody(new File(fileName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static FileBody getFileBody(File file) {
		try {
			return new FileBody(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the stream as UTF-8 line by line and adds "\n" after each line. For example, "a\r\nb"
	 * becomes "a\nb\n". A read error is printed and the partial text is returned, and the stream
	 * is always closed quietly.
	 */
	private static String inputStream2String(InputStream in)
			throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in,
				"UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(in);
		}
		return sb.toString();
	}
}
