/*
 * Handles WeChat account events for a waybill sign-for flow, building on WechatSupport, which
 * dispatches to these handlers. A user first fixes a waybill number by scanning its code or typing
 * it, and the number is kept in the application map under the sender's FromUserName. Sending a
 * photo then saves it as <number>.jpg in photo.dir and replies with links that call
 * huowuAction_updateStatus with status 1, 2 or 3. Handlers write reply XML straight to the servlet
 * response, subscribe events keep the follower list under "UserList", and empty handlers write no
 * reply.
 */
package cn.lantaria.huowu.process;

import cn.lantaria.huowu.service.IHuoWuService;
import cn.lantaria.huowu.utils.DownloadImage;
import cn.lantaria.huowu.utils.PrasePropertiesUtil;
import cn.lantaria.huowu.utils.WeChatReplyTextMessage;
import cn.lantaria.huowu.utils.WechatUtil;
import cn.lantaria.mygpsonline.bean.GenZongDesc;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;

import com.opensymphony.xwork2.ActionContext;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.sword.wechat4j.WechatSupport;

/**
 * Description: 实现具体业务逻辑
 */
public class WechatProcess extends WechatSupport {


	public WechatProcess(HttpServletRequest request) {
		// The request goes to WechatSupport; the handlers read the message through the inherited
		// wechatRequest.
		super(request);
		System.out.println("---------------收到通知"+request.getParameter("signature"));

	}

	/**
	 * Menu clicks: the event key picks one of three single-article news replies; the three checks
	 * are independent and any other key writes nothing.
	 */
	@Override
	protected void click() {
		System.out.println(wechatRequest.getContent());
		System.out.println(wechatRequest.getEventKey());
		System.out.println(wechatRequest.getEvent());

		HttpServletResponse response = ServletActionContext.getResponse();
		// The content type is set before getWriter so that the writer encodes the Chinese text as
		// UTF-8.
		response.setContentType("text/html;charset=UTF-8");

		PrintWriter pw = null;
		try {
			pw = response.getWriter();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if ("guanyu_women_jianjie".equals(wechatRequest.getEventKey())) {
			Properties properties = PrasePropertiesUtil.getInstance("wechat4j.properties");
			String ip = properties.getProperty("ip");

			String returnXml="<xml> \n" +
					"\t <ToUserName>"+wechatRequest.getFromUserName()+"</ToUserName> \n" +
					"\t <FromUserName>"+wechatRequest.getToUserName()+"</FromUserName> \n" +
					"\t <CreateTime>"+new Long(new Date().getTime()).toString()+"</CreateTime> \n" +
					"\t <MsgType>news</MsgType> \n" +
					"\t <ArticleCount>1</ArticleCount> \n" +
					"\t <Articles> \n" +
					"\t\t <item> \n" +
					"\t\t\t <Title>公司简介</Title> \n" +
					"\t\t\t <Description>示例快运是隶属于示例运输总部的子公司，公司共有员工600多人，专业驾驶员2000余名</Description> \n" +
					"\t\t\t <PicUrl>"+ip+"/mygpsonline/gpsonline_GX_264/img/jianjie.jpeg</PicUrl> \n" +
					"\t\t\t <Url>"+ip+"/mygpsonline/gpsonline_GX_264/jsp/wx/jianjie/jianjie.html</Url> \n" +
					"\t\t </item>\n" +
					"\t</Articles> \n" +
					"</xml>";

			pw.println(returnXml);
		}

		if ("guanyu_women_wenhua".equals(wechatRequest.getEventKey())) {
			Properties properties = PrasePropertiesUtil.getInstance("wechat4j.properties");
			String ip = properties.getProperty("ip");

			// Same layout as above, with the culture article's text and images.
			String returnXml="<xml> \n" +
					"\t <ToUserName>"+wechatRequest.getFromUserName()+"</ToUserName> \n" +
					"\t <FromUserName>"+wechatRequest.getToUserName()+"</FromUserName> \n" +
					"\t <CreateTime>"+new Long(new Date().getTime()).toString()+"</CreateTime> \n" +
					"\t <MsgType>news</MsgType> \n" +
					"\t <ArticleCount>1</ArticleCount> \n" +
					"\t <Articles> \n" +
					"\t\t <item> \n" +
					"\t\t\t <Title>企业文化</Title> \n" +
					"\t\t\t <Description>企业精神：和谐、创新、贡献、拼搏、为客户创造价值，长远目标：客户首选、行业领先、员工依托、健康长久</Description> \n" +
					"\t\t\t <PicUrl>"+ip+"/mygpsonline/gpsonline_GX_264/img/wenhua.jpg</PicUrl> \n" +
					"\t\t\t <Url>"+ip+"/mygpsonline/gpsonline_GX_264/jsp/wx/wenhua/wenhua.html</Url> \n" +
					"\t\t </item>\n" +
					"\t</Articles> \n" +
					"</xml>";

			pw.println(returnXml);
		}

		if ("guanyu_women_lianxi".equals(wechatRequest.getEventKey())) {
			Properties properties = PrasePropertiesUtil.getInstance("wechat4j.properties");
			String ip = properties.getProperty("ip");
			// Same layout again for the contact article.
			String returnXml="<xml> \n" +
					"\t <ToUserName>"+wechatRequest.getFromUserName()+"</ToUserName> \n" +
					"\t <FromUserName>"+wechatRequest.getToUserName()+"</FromUserName> \n" +
					"\t <CreateTime>"+new Long(new Date().getTime()).toString()+"</CreateTime> \n" +
					"\t <MsgType>news</MsgType> \n" +
					"\t <ArticleCount>1</ArticleCount> \n" +
					"\t <Articles> \n" +
					"\t\t <item> \n" +
					"\t\t\t <Title>联系我们</Title> \n" +
					"\t\t\t <Description>示例分公司：示例路1号A座1楼电话：00000000   示例总部：示例市示例路2号 示例分公司：示例路1号A座1楼   总部电话：000-00000000  分公司电话：000-00000000</Description> \n" +
					"\t\t\t <PicUrl>"+ip+"/mygpsonline/gpsonline_GX_264/img/lianxi.jpg</PicUrl> \n" +
					"\t\t\t <Url>"+ip+"/mygpsonline/gpsonline_GX_264/jsp/wx/lianxi/wenhua.html</Url> \n" +
					"\t\t </item>\n" +
					"\t</Articles> \n" +
					"</xml>";
			pw.println(returnXml);
		}
	}

	/**
	 * This and the other empty handlers accept the event without writing any reply.
	 */
	@Override
	protected void kfCloseSession() {

	}

	@Override
	protected void kfCreateSession() {

	}

	@Override
	protected void kfSwitchSession() {

	}

	@Override
	protected void location() {

	}

	@Override
	protected void locationSelect() {

	}

	/**
	 * Photo step: needs a waybill number stored earlier for this sender by scanCodeWaitMsg or
	 * onText.
	 */
	@Override
	protected void onImage() {
		System.out.println("onImage");
		Map application=ActionContext.getContext().getApplication();

		System.out.println(wechatRequest.getPicUrl());

		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/html;charset=UTF-8");

		PrintWriter pw = null;
		try {
			pw = response.getWriter();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		StringBuffer replyMsg = new StringBuffer();

		// 用户先前扫描或输入的单号按用户保存在application中
		if(application.get(wechatRequest.getFromUserName())==null||"".equals(application.get(wechatRequest.getFromUserName()))){
			// A missing entry and an empty string both count as no pending number.
			replyMsg.append("请先点击扫描回单按钮，扫描二维码数据。");
			String returnXml = getReplyTextMessage(replyMsg.toString(), wechatRequest.getFromUserName(),
					wechatRequest.getToUserName());
			pw.println(returnXml);
		}else{
			try {
				// The photo is stored as <number>.jpg in photo.dir, the same name that codeImg in
				// HuoWuAction opens.
				String content=application.get(wechatRequest.getFromUserName()).toString();
				DownloadImage.download(wechatRequest.getPicUrl(),content+".jpg",PrasePropertiesUtil.getInstance("wechat4j.properties").getProperty("photo.dir"));

				Properties properties = PrasePropertiesUtil.getInstance("wechat4j.properties");
				String ip = properties.getProperty("ip");

				// Four articles: a header with no link, then three whose links set status 1, 2 or
				// 3 for this number. "&amp;" is the escaped ampersand inside XML, so number A1001
				// yields ".../huowuAction_updateStatus.action?ids=A1001&status=3" for a normal
				// receipt.
				String returnXml="<xml> \n" +
						"\t <ToUserName>"+wechatRequest.getFromUserName()+"</ToUserName> \n" +
						"\t <FromUserName>"+wechatRequest.getToUserName()+"</FromUserName> \n" +
						"\t <CreateTime>"+new Long(new Date().getTime()).toString()+"</CreateTime> \n" +
						"\t <MsgType>news</MsgType> \n" +
						"\t <ArticleCount>4</ArticleCount> \n" +
						"\t <Articles> \n" +
						"\t\t <item> \n" +
						"\t\t\t <Title>照片上传成功，请确认货物</Title> \n" +
						"\t\t\t <Description></Description> \n" +
						"\t\t\t <PicUrl>"+ip+"/mygpsonline/gpsonline_GX_264/img/success.jpg</PicUrl> \n" +
						"\t\t </item>\n" +
						"\t\t <item> \n" +
						"\t\t\t <Title>型号/数量不符</Title> \n" +
						"\t\t\t <Description></Description> \n" +
						"\t\t\t <PicUrl>"+ip+"/mygpsonline/gpsonline_GX_264/img/error.jpg</PicUrl> \n" +
						"\t\t\t <Url>"+ip+"/mygpsonline/wechat/huowuAction_updateStatus.action?ids="+content+"&amp;status=1</Url> \n" +
						"\t\t </item>\n" +
						"\t\t <item> \n" +
						"\t\t\t <Title>包装/货物破损</Title> \n" +
						"\t\t\t <Description></Description> \n" +
						"\t\t\t <PicUrl>"+ip+"/mygpsonline/gpsonline_GX_264/img/warn.jpg</PicUrl> \n" +
						"\t\t\t <Url>"+ip+"/mygpsonline/wechat/huowuAction_updateStatus.action?ids="+content+"&amp;status=2</Url> \n" +
						"\t\t </item>\n" +
						"\t\t <item> \n" +
						"\t\t\t <Title>货物正常签收</Title> \n" +
						"\t\t\t <Description></Description> \n" +
						"\t\t\t <PicUrl>"+ip+"/mygpsonline/gpsonline_GX_264/img/success2.jpg</PicUrl> \n" +
						"\t\t\t <Url>"+ip+"/mygpsonline/wechat/huowuAction_updateStatus.action?ids="+content+"&amp;status=3</Url> \n" +
						"\t\t </item>\n" +
						"\t</Articles> \n" +
						"</xml>";
				pw.println(returnXml);

			} catch (Exception e) {
				// A failed download or reply asks for the photo again; the pending number stays in
				// the application map, so a new photo can be sent without rescanning.
				e.printStackTrace();
				replyMsg.append("照片上传异常，请重新照片。");
				String returnXml = getReplyTextMessage(replyMsg.toString(), wechatRequest.getFromUserName(),
						wechatRequest.getToUserName());
				pw.println(returnXml);
			}
		}

	}

	@Override
	protected void onLink() {

	}

	@Override
	protected void onLocation() {

	}

	@Override
	protected void onShortVideo() {

	}

	/**
	 * Typed text is taken as a waybill number.
	 */
	@Override
	protected void onText() {
		System.out.println(wechatRequest.getEvent());
		System.out.println(wechatRequest.getEventKey());
		System.out.println(wechatRequest.getToUserName());
		System.out.println(wechatRequest.getFromUserName());

		try {
			String content=wechatRequest.getContent();
			// This object is created with new for each request, not by Spring, so the service is
			// looked up by bean name.
			IHuoWuService huoWuService=(IHuoWuService)MyApplicationContextUtil.getBean("huoWuService");

			HttpServletResponse response=ServletActionContext.getResponse();
			response.setContentType("text/html;charset=UTF-8");
			PrintWriter pw=response.getWriter();
			StringBuffer replyMsg = new StringBuffer();

			// For an existing waybill the reply lists its fields one per line, and the number
			// becomes this sender's pending number, the same as after a scan.
			if(huoWuService.isExistHuoDan(content)){
				GenZongDesc gzd=huoWuService.get(content);

				replyMsg.append("单号："+content+"\n");
				replyMsg.append("下单日期:"+gzd.getXiadanriqi()+"\n");
				replyMsg.append("起运地:"+gzd.getQiyundi()+"\n");
				replyMsg.append("收货单位:"+gzd.getShouhuodanwei()+"\n");
				replyMsg.append("品种:"+gzd.getPinzhong()+"\n");
				replyMsg.append("批号:"+gzd.getPihao()+"\n");
				replyMsg.append("实发重量:"+gzd.getShifazhongliang()+"\n");
				replyMsg.append("装载车号:"+gzd.getZhuangzaichehao()+"\n");
				replyMsg.append("位置:"+gzd.getHuowuweizhi());

				String returnXml = getReplyTextMessage(replyMsg.toString(), wechatRequest.getFromUserName(),
						wechatRequest.getToUserName());
				pw.println(returnXml);
				// Stored only after the reply is written. The key is the sender's FromUserName, so
				// each user has one pending number, replaced by the next scan or valid entry.
				Map application=ActionContext.getContext().getApplication();
				application.put(wechatRequest.getFromUserName(),content);
			}else{
				replyMsg.append("输入的货物单号不存在。");
				String returnXml = getReplyTextMessage(replyMsg.toString(), wechatRequest.getFromUserName(),
						wechatRequest.getToUserName());
				pw.println(returnXml);
			}

		} catch (Exception e) {
			// Any failure is only printed, so no reply is written.
			e.printStackTrace();
		}

	}

	@Override
	protected void onUnknown() {

	}

	@Override
	protected void onVideo() {

	}

	@Override
	protected void onVoice() {

	}

	@Override
	protected void picPhotoOrAlbum() {

	}

	@Override
	protected void picSysPhoto() {
		System.out.println("picSysPhoto");

	}

	@Override
	protected void picWeixin() {

	}

	@Override
	protected void scan() {

	}

	@Override
	protected void scanCodePush() {
		System.out.println(wechatRequest.getEvent());
		System.out.println(wechatRequest.getEventKey());
		System.out.println(wechatRequest.getToUserName());
		System.out.println(wechatRequest.getFromUserName());
	}

	/**
	 * Scan result with a wait message: the scanned text is the waybill number.
	 */
	@Override
	protected void scanCodeWaitMsg() {
		System.out.println(wechatRequest.getEvent());
		System.out.println(wechatRequest.getEventKey());
		System.out.println(wechatRequest.getToUserName());
		System.out.println(wechatRequest.getFromUserName());
		System.out.println(wechatRequest.getScanCodeInfo().getScanResult().toString());
		try {
			String content=wechatRequest.getScanCodeInfo().getScanResult().toString();
			// Looked up by name for the same reason as in onText.
			IHuoWuService huoWuService=(IHuoWuService)MyApplicationContextUtil.getBean("huoWuService");

			HttpServletResponse response=ServletActionContext.getResponse();
			response.setContentType("text/html;charset=UTF-8");
			PrintWriter pw=response.getWriter();
			StringBuffer replyMsg = new StringBuffer();

			// Existence is checked before the signed-for state; only a waybill that passes both
			// becomes the sender's pending number.
			if(!huoWuService.isExistHuoDan(content)){
				replyMsg.append("扫描的货物单号已签收或不存在。");
				String returnXml = getReplyTextMessage(replyMsg.toString(), wechatRequest.getFromUserName(),
						wechatRequest.getToUserName());
				pw.println(returnXml);
			}else if(huoWuService.isAlreadyQianShou(content)){
				replyMsg.append("该货物单号已经被签收。");
				String returnXml = getReplyTextMessage(replyMsg.toString(), wechatRequest.getFromUserName(),
						wechatRequest.getToUserName());
				pw.println(returnXml);
			}else{
				replyMsg.append("扫描成功，请点击 货单拍照 按钮，上传货单照片。");
				String returnXml = getReplyTextMessage(replyMsg.toString(), wechatRequest.getFromUserName(),
						wechatRequest.getToUserName());
				pw.println(returnXml);
				// The pending number is stored only in this branch, after the prompt is written.
				Map application=ActionContext.getContext().getApplication();
				application.put(wechatRequest.getFromUserName(),content);
			}

		} catch (Exception e) {
			// Failures inside the try are only printed; no reply is written.
			e.printStackTrace();
		}
	}

	/**
	 * Fetches a token and the follower list through WechatUtil, adds the new follower when absent
	 * and stores the list under "UserList".
	 */
	@Override
	protected void subscribe() {
		System.out.println("订阅");
		System.out.println(wechatRequest.getToUserName());
		System.out.println(wechatRequest.getFromUserName());
		WechatUtil wu=new WechatUtil();

		System.out.println(wechatRequest.getToUserName());
		System.out.println(wechatRequest.getFromUserName());

		Map application=ActionContext.getContext().getApplication();
		String ACCESS_TOKEN=wu.getACCESS_TOKEN(application);
		List list = wu.getUserList(application,ACCESS_TOKEN);
		// 新取得的关注者列表中已有该用户
		if(!list.contains(wechatRequest.getFromUserName()))
			list.add(wechatRequest.getFromUserName());
		application.put("UserList",list);

	}

	@Override
	protected void templateMsgCallback() {

	}

	/**
	 * Fetches the follower list the same way, drops entries equal to the sender by index and
	 * stores the list under "UserList".
	 */
	@Override
	protected void unSubscribe() {
		System.out.println("退订");

		WechatUtil wu=new WechatUtil();

		System.out.println(wechatRequest.getToUserName());
		System.out.println(wechatRequest.getFromUserName());

		Map application=ActionContext.getContext().getApplication();
		String ACCESS_TOKEN=wu.getACCESS_TOKEN(application);
		List list = wu.getUserList(application,ACCESS_TOKEN);
		for(int i=0;i<list.size();i++){
			if(wechatRequest.getFromUserName().equals(list.get(i))){
				list.remove(i);
			}
		}
		application.put("UserList",list);

	}

	@Override
	protected void view() {

	}

	/**
	 * 返回文本消息
	 */
	private String getReplyTextMessage(String content, String fromUserName, String toUserName) {
		// Builds a text reply. The parameters are named from the incoming message, so they are
		// swapped when set and the reply's ToUserName is the original sender.
		WeChatReplyTextMessage we = new WeChatReplyTextMessage();
		we.setMessageType("text");
		// CreateTime is the current time in milliseconds, as a string.
		we.setCreateTime(new Long(new Date().getTime()).toString());
		we.setContent(content);
		System.out.println(fromUserName);
		we.setToUserName(fromUserName);
		we.setFromUserName(toUserName);
		// A new XStream is made for each call. The aliases map the class to the root <xml> and
		// each field to WeChat's element name, for example toUserName to <ToUserName>, and they
		// must be registered before toXML.
		XStream xstream = new XStream(new DomDriver());
		xstream.alias("xml", WeChatReplyTextMessage.class);
		xstream.aliasField("ToUserName", WeChatReplyTextMessage.class, "toUserName");
		xstream.aliasField("FromUserName", WeChatReplyTextMessage.class, "fromUserName");
		xstream.aliasField("CreateTime", WeChatReplyTextMessage.class, "createTime");
		xstream.aliasField("MsgType", WeChatReplyTextMessage.class, "messageType");
		xstream.aliasField("Content", WeChatReplyTextMessage.class, "content");
		String xml = xstream.toXML(we);
		System.out.println(xml);
		return xml;
	}

}
