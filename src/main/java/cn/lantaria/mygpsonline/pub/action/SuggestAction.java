/*
 * Collects feedback fields from the request and builds a multipart form with fixed code "-1" and
 * type "7". When a user is logged in, it adds serverId, userId and vehicleId taken from that user.
 * It posts the form through HttpRequestIncludeFileUtil.HttpSubmit to the suggestion endpoint and
 * stores the reply as request attribute "data" for the "success" view.
 */
package cn.lantaria.mygpsonline.pub.action;

import cn.lantaria.interfacemanager.util.HttpRequestIncludeFileUtil;
import cn.lantaria.mygpsonline.util.GPSUtil;

import com.opensymphony.xwork2.ActionSupport;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.struts2.ServletActionContext;

public class SuggestAction extends ActionSupport {
	private String title;
	private String content;
	private String phone;
	private String qq;

	/**
	 * 保存意见
	 * 
	 * @return
	 */
	public String saveSuggest() {
		// Title, content, phone and qq are added under form.* names exactly as bound, with no
		// checks on empty or null values.
		MultipartEntity requestData = new MultipartEntity();
		requestData.addPart("form.title",
				HttpRequestIncludeFileUtil.getStringBody(title));
		requestData.addPart("form.content",
				HttpRequestIncludeFileUtil.getStringBody(content));
		requestData.addPart("form.phone",
				HttpRequestIncludeFileUtil.getStringBody(phone));
		requestData.addPart("form.qq",
				HttpRequestIncludeFileUtil.getStringBody(qq));
		requestData.addPart("form.code",
				HttpRequestIncludeFileUtil.getStringBody("-1"));
		requestData.addPart("form.type",
				HttpRequestIncludeFileUtil.getStringBody("7"));
		// With no logged-in user, serverId, userId and vehicleId are all left out of the form.
		if (null != GPSUtil.getLoginUser()) {
			requestData.addPart("form.serverId", HttpRequestIncludeFileUtil
					.getStringBody(String.valueOf(GPSUtil.getLoginUser()
							.getServerId())));
			// User types 0, 1, 2 and -1 send their own id as userId; every other type sends 0.
			if (GPSUtil.getLoginUser().getUserType() == 0
					|| GPSUtil.getLoginUser().getUserType() == 1
					|| GPSUtil.getLoginUser().getUserType() == 2
					|| GPSUtil.getLoginUser().getUserType() == -1) {
				requestData.addPart("form.userId", HttpRequestIncludeFileUtil
						.getStringBody(String.valueOf(GPSUtil.getLoginUser()
								.getId())));
			} else {
				requestData.addPart("form.userId",
						HttpRequestIncludeFileUtil.getStringBody(String
								.valueOf(0)));
			}
			// Only type -1000 sends its login id as vehicleId. For example, type -1000 with id 55
			// gives userId 0 and vehicleId 55, while type 1 with id 55 gives userId 55 and
			// vehicleId 0.
			if (GPSUtil.getLoginUser().getUserType() == -1000) {
				requestData
						.addPart("form.vehicleId", HttpRequestIncludeFileUtil
								.getStringBody(String.valueOf(GPSUtil
										.getLoginUser().getId())));
			} else {
				requestData
						.addPart("form.vehicleId", HttpRequestIncludeFileUtil
								.getStringBody(String.valueOf(0)));
			}
		}
		// The remote reply is handed to the view as a request attribute, not serialized as JSON.
		ServletActionContext.getRequest().setAttribute(
				"data",
				HttpRequestIncludeFileUtil.HttpSubmit(
						"/manager/suggestionAction_saveSuggestion.action",
						requestData));
		return "success";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}
}
