/*
 * Servlet filter guarding requests: it sets the request and response encodings, then passes the
 * request on in three cases. These are when the session holds a "user", when the URI contains an
 * entry of the semicolon-separated init parameter logonStrings, or when the userid, serverid and
 * key parameters pass GPSUtil.Jiemi and resolve to a user, who is then stored in the session.
 * Otherwise the chain is not called and a JSON body with flag false and statecode
 * SysConstant.SYS_LOGIN_NO is written. init must run first, since doFilter reads the saved config.
 */
package cn.lantaria.mygpsonline.util;

import cn.lantaria.mygpsonline.bean.OnlineRecord;
import cn.lantaria.mygpsonline.bean.loginUser;

import java.io.IOException;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class LoginFilter implements Filter {
	public FilterConfig config;

	public void destroy() {

	}

	public void init(FilterConfig filterConfig) throws ServletException {
		this.config = filterConfig; //保存过滤器配置

	}

	/**
	 * Plain substring test, not a pattern match; an empty entry, as produced by ";;", matches
	 * every URI, and an empty array gives false.
	 */
	public static boolean isContains(String container, String[] regx) //判断过滤url
	{

		boolean result = false;
		for (int i = 0; i < regx.length; i++) {
			if (container.indexOf(regx[i]) != -1) {

				return true;
			}
		}
		return result;
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest hrequest = (HttpServletRequest) request;
		// 查询串按 ISO-8859-1 解码（各 action 自行把 GET 参数转为 UTF-8），请求体按 UTF-8
		hrequest.setAttribute("org.eclipse.jetty.server.Request.queryEncoding", "ISO-8859-1");
		hrequest.setCharacterEncoding("UTF-8");
		HttpServletResponseWrapper wrapper = new HttpServletResponseWrapper((HttpServletResponse) response);
		wrapper.setContentType("text/html;charset=UTF-8");

		loginUser user = (loginUser) hrequest.getSession().getAttribute("user");//取得Session中的user对象

		// The init parameter is required, since split is called on whatever is returned.
		String logonStrings = this.config.getInitParameter("logonStrings");
		boolean b = true;
		String logonList[] = logonStrings.split(";"); //分离过滤的字符串
		String ds = "";

		if (user == null) { //如果为空
			if (isContains(hrequest.getRequestURI(), logonList)) {//请求地址在免登录列表中则放行
				chain.doFilter(request, response);  //请求过滤链
			} else {
				//尝试走key
				String userid = request.getParameter("userid");
				String serverid = request.getParameter("serverid");
				String key = request.getParameter("key");

				if(userid!=null&&serverid!=null&&key!=null&&!userid.trim().equals("")&&!serverid.trim().equals("")&&!key.trim().equals("")){
					System.out.println("auth-key-req3:"+GPSUtil.Jiemi(Integer.parseInt(userid), Integer.parseInt(serverid), key));
					
					try{
						if(GPSUtil.Jiemi(Integer.parseInt(userid), Integer.parseInt(serverid), key)){
							loginUser lusr=GPSUtil.getUserMapByUserId(Integer.parseInt(userid));
							if(lusr!=null){
								GPSUtil.setLoginUser(lusr, hrequest.getSession());
								
								// A failure while sending the online record is swallowed, so the
								// key login still succeeds.
								try {
									OnlineRecord or=new OnlineRecord(lusr.getId(), 1, 0f, 0f, new Date(), DateUtil.convetDateToString(new Date(), "yyyy-MM-dd"), GPSUtil.getIp());
									or.sendUDP();
								} catch (Exception e) {
								}
								
								b=false;
								chain.doFilter(request, response);  //请求过滤链
								// Returning here keeps the login prompt below from being written
								// after the real response.
								return;
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				
				//提示登录
				if (b == true) {
					ds = Json(false, "请先登录", "", SysConstant.SYS_LOGIN_NO);
					System.out.println(ds);
					request.setAttribute("data", ds);
					response.getWriter().write(ds);
					response.setContentType("application/json;charset=UTF-8");
				}
			}
		} else {
			b = false;
			chain.doFilter(request, response);
		}
	}

	/**
	 * Builds JSON by string concatenation, so json is inserted raw and must already be JSON text;
	 * for example Json(false, "请先登录", "", 10000) gives
	 * {"flag":false,"msg":"请先登录","statecode":10000}.
	 */
	public String Json(Boolean flag, String msg, String json,
			Integer code) {
		String Json = "";
		if (json != "") {
			Json = "{\"flag\":"+flag+",\"msg\":\""+msg+"\",\"data\":"+json+",\"statecode\":"+code+"}";
		} else {
			Json = "{\"flag\":"+flag+",\"msg\":\""+msg+"\",\"statecode\":"+code+"}";
		}

		return Json;
	}

}
