/*
 * Wraps one mail send as a Runnable so callers can queue it on the shared five-thread pool and
 * return at once. Every task uses the single static MailSender, and send failures stay inside
 * MailSender.
 */
package cn.lantaria.mygpsonline.listener.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EmailHandler implements Runnable{


	public static ExecutorService pool = Executors.newFixedThreadPool(5);
	
	private  static final MailSender ms = new MailSender();
	private String text;
	private String mailaddr;
	private String subject;
	private String content;
	private String text_html;

	public EmailHandler(String mailaddr, String subject, String text,String content,String text_html ){
		this.mailaddr=mailaddr;
		this.subject=subject;
		this.text=text;
		this.content=content;
		this.text_html=text_html;
	}
	 
	@Override
	public void run() {
		ms.sendMail(mailaddr, subject, text,content,text_html);
	}

}
