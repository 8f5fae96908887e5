/*
 * Fits the shared ClientConnector login flow to a portal whose pages post to login.do and link to
 * logout.do. resolvePortalUrl follows an intermediate getBasInfo form. buildLoginForm fills the
 * login form and keeps it in the inherited loginForm field, and checkLoginResult judges the reply
 * and then strips the password from that stored form. logout tries the superclass first; otherwise
 * it rebuilds a logout request from loginForm, so the login steps must run first for the fallback
 * to carry that session's parameters.
 */
package com.taobao.wifi.wificonnect.connect.connector.client;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.common.HttpRequest;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.utils.HttpUtils.HttpResponse2;
import com.taobao.wifi.wificonnect.utils.PasswordEncoder;

import java.util.Map;

import org.jsoup.Jsoup;

/**
 * AP类型： ChinaUnicom_Bj
 * @Package: com.taobao.wifi.wificonnect.connect.connector.client
 *
 */
public class ChinaUnicom_BjApConnector extends ClientConnector {

	public ChinaUnicom_BjApConnector(Context context, ApConnector connector) {
		super(context, connector);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public final Result<HttpResponse2> resolvePortalUrl(HttpResponse2 httpResponse) {
		// Without a getBasInfo form the failed lookup is returned as is, so portal resolution
		// fails for this portal type.
		final Result formResult = findFormContaining("getBasInfo", httpResponse.getContent());
		if (formResult.isSuccess()) {
			final HttpRequest form = (HttpRequest) formResult.getData();
			// 指定basPushUrl
			form.addParam("basPushUrl", apConnector.getPortalUrl());
			return form.execute();
		}
		return formResult;
	}
	
	@Override
	public final Result logout() {
		// A successful superclass logout ends here; the code below is only a fallback.
		Result result = super.logout();
		if (result.isSuccess()) {
			return result;
		}
		// If getLoginForm fails, whatever loginForm already holds is used, which may be null.
		Result<HttpRequest> formResult = getLoginForm();
		if(formResult.isSuccess()) {
			loginForm = formResult.getData();
		}
		logoutForm = new HttpRequest();
		
		String logoutUrl = null;
		if(loginForm != null && !TextUtils.isEmpty(loginForm.getUrl())) {
			logoutUrl = loginForm.getUrl().replace("login.do", "logout.do");
		} else {
			logoutUrl = "http://" + apConnector.getHostPort() + "/logout.do";
		}
		
		logoutForm.setUrl(logoutUrl);
		logoutForm.addParam("username", apConnector.getUsername());
		if (loginForm != null && loginForm.getParams() != null) {
			// Copied after username is added, so a username already in the login form overrides
			// it; the password is absent once checkLoginResult has succeeded.
			logoutForm.getParams().putAll(loginForm.getParams());
		}
		result = logoutForm.execute();
		return result;
	}

	@Override
	public final Result<HttpRequest> buildLoginForm(HttpResponse2 httpResponse) {
		Result<HttpRequest> formResult = findFormById("loginsubmit", httpResponse.getContent(), "loginForm");
		if (formResult.isSuccess()) {
			loginForm = formResult.getData();
			loginForm.addParam("username", apConnector.getUsername());
			loginForm.addParam("password", PasswordEncoder.encode(context, apConnector.getPassword()));
			loginForm.addParam("userOpenAddress", "zj");
			loginForm.setUserAgent(apConnector.getUserAgent());
		}
		return formResult;
	}
	
	@Override
	public final Result checkLoginResult(HttpResponse2 response) {
		final String content = response.getContent();
		// Only a reply containing logout.do counts as logged in.
		if (!content.contains("logout.do")) {
			//适配联通登录帐号密码错误时的错误提示
			org.jsoup.nodes.Document doc = Jsoup.parse(content);
	        org.jsoup.select.Elements list = doc.getElementsByClass("color_e33");
	        if(list == null && list.isEmpty()) {
	        	return Result.error(Result.ERROR.PORTAL_LOGIN_ERROR);
	        } else {
	        	// The first li of class color_e33 decides: its trimmed text becomes the error
	        	// message, or, if empty, the generic login error is returned.
	        	for (org.jsoup.nodes.Element item : list) {
					if(item == null || !"li".equals(item.tagName().toLowerCase())) {
						continue;
					}
					String message = item.text();
                    if(!TextUtils.isEmpty(message)) {
                    	return Result.error(Result.ERROR.PORTAL_LOGIN_ERROR, message.trim());
                    }
                    break;
				}
	        }
	        return Result.error(Result.ERROR.PORTAL_LOGIN_ERROR);
		}
		// Dropped so that later copies of these params, as in the logout fallback, don't resend
		// the password.
		loginForm.getParams().remove("password");
		return Result.success();
	}
	
	@Override
	public final Result<HttpRequest> buildLogoutForm(HttpResponse2 httpResponse) {
		final Result<HttpRequest> formResult = findFormById("logout.do", httpResponse.getContent(), "loginForm");
		if (formResult.isSuccess()) {
			logoutForm = formResult.getData();
			
			final Map<String, String> cookies = httpResponse.getCookies();
			logoutForm.setCookies(cookies);
			
			final String url = httpResponse.getUrl().toString();
			// Same URL with login.do swapped for logout.do; because the whole string is rewritten,
			// the query string is kept.
			final String newUrl = url.replace("login.do", "logout.do");
			logoutForm.setUrl(newUrl);
		}
		return formResult;
	}
}
