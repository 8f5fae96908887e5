/*
 * Connects to a portal whose landing page is a frameset. resolvePortalUrl loads the second frame's
 * page. buildLoginForm turns the form1 login form into a post to /authServlet with fixed province
 * fields and the page cookies. checkLoginResult treats any reply mentioning logoutServlet as
 * success and then removes PassWord from the stored loginForm. buildLogoutForm targets
 * /logoutServlet on the same host, and logout keeps the superclass behaviour unchanged.
 */
package com.taobao.wifi.wificonnect.connect.connector.client;

import android.content.Context;

import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.common.HttpRequest;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.utils.HttpUtils.HttpResponse2;
import com.taobao.wifi.wificonnect.utils.PasswordEncoder;

import java.util.Map;

import org.jsoup.Jsoup;

/**
 * AP类型： ChinaUnicom_Hn
 * 
 */
public class ChinaUnicom_HnApConnector extends ClientConnector {
	
	private static final String UNICOM_HN_MAIN_FRAME = "mainFrame";

	public ChinaUnicom_HnApConnector(Context context, ApConnector connector) {
		super(context, connector);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public final Result<HttpResponse2> resolvePortalUrl(HttpResponse2 httpResponse) {
		String content = httpResponse.getContent();
		
		// A page without the mainFrame text is rejected before any parsing.
		if(!content.contains(UNICOM_HN_MAIN_FRAME)) {
			return Result.error(Result.ERROR.PORTAL_HTML_ERROR, "页面解析错误,不存在".concat(UNICOM_HN_MAIN_FRAME));
		}
		
		final org.jsoup.nodes.Document doc = Jsoup.parse(content);
		
		org.jsoup.select.Elements frameElements = doc.getElementsByTag("frame");
		
		// 使用第二个frame的地址
		if(frameElements == null || frameElements.size() < 2) {
			// Fewer than two frame tags is a page error, since index 1 is read next.
			return Result.error(Result.ERROR.PORTAL_HTML_ERROR, "页面解析错误,不存在frame");
		}
		
		org.jsoup.nodes.Element frameElement = frameElements.get(1);
		
		content = "http://".concat(apConnector.getHostPort()).concat("/").concat(frameElement.attr("src"));
		
		final HttpRequest request = new HttpRequest();
		request.setUrl(content);
		
		return request.execute();
	}

	@Override
	public final Result logout() {
		return super.logout();
	}

	@Override
	public final Result<HttpRequest> buildLoginForm(HttpResponse2 httpResponse) {
		Result<HttpRequest> formResult = findFormById("UserName", httpResponse.getContent(), "form1");
		if (formResult.isSuccess()) {
			loginForm = formResult.getData();
			loginForm.addParam("UserName", apConnector.getUsername());
			loginForm.addParam("PassWord", PasswordEncoder.encode(context, apConnector.getPassword()));
			loginForm.addParam("province", "wlan.zj.chinaunicom.cn");
			loginForm.addParam("isReqisterRealm", "false");
			loginForm.addParam("defaultProv", "ha");
			loginForm.addParam("shortname", "zj");
			
			final Map<String, String> cookies = httpResponse.getCookies(); 
			loginForm.setCookies(cookies);
			
			loginForm.setUserAgent(apConnector.getUserAgent());
			
			// The post goes to /authServlet on the AP host, whatever action the page's form names.
			String url = "http://".concat(apConnector.getHostPort()).concat("/authServlet");
			loginForm.setUrl(url);
		}
		return formResult;
	}
	
	@Override
	public final Result checkLoginResult(HttpResponse2 response) {
		final String content = response.getContent();
		// Success is detected by logoutServlet in the reply; otherwise, if an element with id
		// response exists, its trimmed text is the error message.
		if (!content.contains("logoutServlet")) {
			org.jsoup.nodes.Document doc = Jsoup.parse(content);
	        org.jsoup.nodes.Element messageEl = doc.getElementById("response");
	        if (messageEl != null) {
	        	String message = messageEl.text();
	        	return Result.error(Result.ERROR.PORTAL_LOGIN_ERROR, message.trim());
	        }
	        return Result.error(Result.ERROR.PORTAL_LOGIN_ERROR);
		}
		
		// Removed after success, so the stored form no longer carries the encoded password.
		loginForm.getParams().remove("PassWord");
		
		return Result.success();
	}

	@Override
	public final Result<HttpRequest> buildLogoutForm(HttpResponse2 httpResponse) {
		// Looked up by name, unlike the login form, which is found by id.
		final Result<HttpRequest> formResult = findFormByName("logoutServlet", httpResponse.getContent(), "form1");
		if (formResult.isSuccess()) {
			logoutForm = formResult.getData();
			
			final Map<String, String> cookies = httpResponse.getCookies();
			logoutForm.setCookies(cookies);
			
			String url = "http://".concat(apConnector.getHostPort()).concat("/logoutServlet");
			logoutForm.setUrl(url);
		}
		return formResult;
	}
	

}
