package cn.lantaria.mygpsonline.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，输出32位十六进制字符串
 */
public class Md5 {

	/**
	 * 32位小写十六进制（UTF-8 编码的文本），null 返回 null
	 */
	public String md5String(String text){
		byte[] b = digest(text);
		if(b == null){
			return null;
		}
		return toHex(b, "0123456789abcdef");
	}

	/**
	 * 32位大写十六进制（UTF-8 编码的文本），null 返回 null
	 */
	public String md5String2(String text){
		byte[] b = digest(text);
		if(b == null){
			return null;
		}
		return toHex(b, "0123456789ABCDEF");
	}

	private byte[] digest(String text){
		if(text == null){
			return null;
		}
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private String toHex(byte[] b, String digits){
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(digits.charAt((b[i] >> 4) & 0x0f));
			sb.append(digits.charAt(b[i] & 0x0f));
		}
		return sb.toString();
	}
}
