/*
 * Encrypts a string with DES/ECB/PKCS5Padding and returns Base64, building a new key and Cipher on
 * every call.
 */
package cn.lantaria.interfacemanager.util;

import java.nio.charset.Charset;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密
 *
 */
public class DesUtil {
	
	/**
	 * 用key对text按charset编码后的字节做DES加密(DES/ECB/PKCS5Padding),结果为Base64字符串
	 * @param text 明文
	 * @param charset 明文和密钥的编码
	 * @param key 密钥,前8个字节有效
	 * @return
	 * @throws Exception
	 */
	public static String encrypt(String text, Charset charset, String key) throws Exception {
		DESKeySpec keySpec = new DESKeySpec(key.getBytes(charset));
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		// Padding always adds 1 to 8 bytes: 5 text bytes give 8 cipher bytes and 12 Base64
		// characters, while 8 text bytes give 16 cipher bytes and 24 characters.
		byte[] bytes = cipher.doFinal(text.getBytes(charset));
		return Base64.getEncoder().encodeToString(bytes);
	}

}
