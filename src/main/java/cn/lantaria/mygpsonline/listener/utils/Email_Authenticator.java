package cn.lantaria.mygpsonline.listener.utils;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * SMTP 登录认证
 */
public class Email_Authenticator extends Authenticator {
	private String userName;
	private String password;

	public Email_Authenticator(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(userName, password);
	}
}
