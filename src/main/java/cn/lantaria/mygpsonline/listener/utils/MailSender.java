/*
 * Builds and sends one mail over authenticated SMTP with STARTTLS enabled. Host, port and whether
 * STARTTLS is mandatory come from MyApplicationContextUtil, and the sender account comes from the
 * static fields. sendMail is the instance entry point that EmailHandler uses, and it forwards to
 * the static send_email. Exceptions are printed rather than thrown, so callers get no failure
 * signal.
 */
package cn.lantaria.mygpsonline.listener.utils;

import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class MailSender {
	final String username = "www.company.example";
	final String password = "YOUR_PASSWORD";
	final String mailhz="gmail.com";
	Session session = null;
	final String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";
	Properties props = System.getProperties();
	Message msg = null;

	public boolean sendMail(String mailaddr,String subject,String text,String content,String text_html) {
		// Returns false whatever send_email did, since send_email reports nothing back.
		send_email(mailaddr, subject, text, content, text_html);
		return false;
	}
	
	private static String strSmtpAddr="smtp.qq.com";
	private static String strAccount="YOUR_ACCOUNT";
	private static String strPassword="YOUR_PASSWORD";
	private static String strSendfrom="sender@mail.example";
	private static String strSenderName="www.company.example";
	
	public static void main(String[] args){
			// Settings are loaded first so the SMTP fields read by send_email hold configured
			// values.
			MyApplicationContextUtil.loadSettings();
		String mailaddr="ops@mail.example";
		String subject="Test";
		String text="Text_Sample";
		String content ="<a href=\"http://www.company.example\">测试</a>";
		String text_html ="text/html;charset=gb2312";
		send_email(mailaddr, subject, text, content, text_html);
	    }


	public static void send_email(String to,String subject,String text,String content,String text_html){
		try {
			   Properties properties = new Properties();
			   properties.put("mail.smtp.host",MyApplicationContextUtil.smtpHost);
			   properties.put("mail.smtp.port", String.valueOf(MyApplicationContextUtil.smtpPort));
			   properties.put("mail.smtp.auth", "true");
			   properties.put("mail.smtp.starttls.enable", "true");
			   properties.put("mail.smtp.starttls.required", String.valueOf(MyApplicationContextUtil.smtpStarttlsRequired));
	          
	            Authenticator authenticator=new Email_Authenticator(strSendfrom,strPassword);
	            // getDefaultInstance hands back the process-wide default session, so the
	            // properties and authenticator from the first call are the ones used by later
	            // calls.
	            Session sendMailSession=Session.getDefaultInstance(properties,authenticator);
	            MimeMessage mailMessage=new MimeMessage(sendMailSession);

	            //设置发件人地址、收件人地址和邮件标题
	            mailMessage.setFrom(new InternetAddress(MimeUtility.encodeText(strSenderName)+"<"+strSendfrom+">"));
	            mailMessage.setRecipient(Message.RecipientType.TO,new InternetAddress(to));
	            mailMessage.setSubject(subject,"UTF-8");   //设置标题
	            mailMessage.setSentDate(new Date());
	            mailMessage.setText(text);//设置文本内容
	            mailMessage.setDescription(strSenderName);
	            // Replaces the single recipient set above; parsing with strict set to false lets
	            // the to string carry several comma-separated addresses.
	            mailMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, false));  

	            //构造MimeMultipart对象准备正文内容
	            Multipart mainPart = new MimeMultipart();
	            BodyPart html = new MimeBodyPart();
	            // A null content fails here with a NullPointerException, which the catch below
	            // prints.
	            html.setContent(content.trim(), text_html);     //设置内容和格式
	            mainPart.addBodyPart(html);
	          
	            // Setting the multipart replaces the plain text set earlier, so the sent body
	            // holds only content, with the MIME type given in text_html.
	            mailMessage.setContent(mainPart);	      
	            Transport.send(mailMessage);
	            System.out.println("发送邮件----------");
	          
	           
	      } catch (Exception exc) {
	    	  exc.printStackTrace();
	      }
	   
	}	
}
