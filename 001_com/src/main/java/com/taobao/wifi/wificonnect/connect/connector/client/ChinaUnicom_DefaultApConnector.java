/*
 * Adapts the shared ClientConnector flow to a portal with login.do and logout.do pages, used as
 * the general case for this portal family. resolvePortalUrl posts a getBasInfo form when one is
 * present, and otherwise takes the fetched page as the portal page. buildLoginForm fills loginForm
 * with credentials, fixed fields and the page's cookies. checkLoginResult accepts a reply
 * mentioning logout.do and then removes the password from loginForm. buildLogoutForm derives the
 * logout URL from the login reply's URL, and logout rebuilds a request from loginForm when the
 * superclass fails.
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

import java.net.URL;
import java.util.Map;

import org.jsoup.Jsoup;

/**
 * AP类型： ChinaUncom_Default
 * 
 */
public class ChinaUnicom_DefaultApConnector extends ClientConnector {

	public ChinaUnicom_DefaultApConnector(Context context, ApConnector connector) {
		super(context, connector);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public final Result<HttpResponse2> resolvePortalUrl(HttpResponse2 httpResponse) {
		// A missing getBasInfo form is not an error here: the page that was fetched is returned as
		// the portal page.
		final Result<HttpRequest> formResult = findFormContaining("getBasInfo", httpResponse.getContent());
		if (!formResult.isSuccess()) {
			return Result.success(httpResponse);
		}
		final HttpRequest form = formResult.getData();
		// 指定basPushUrl
		form.addParam("basPushUrl", apConnector.getPortalUrl());
		return form.execute();
	}

	@Override
	public final Result logout() {
		// The fallback logout only runs when the superclass logout fails.
		Result result = super.logout();
		if (result.isSuccess()) {
			return result;
		}
		
		Result<HttpRequest> formResult = getLoginForm();
		if(formResult.isSuccess()) {
			loginForm = formResult.getData();
		}
		logoutForm = new HttpRequest();
		
		String logoutUrl = null;
		if(loginForm != null && !TextUtils.isEmpty(loginForm.getUrl())) {
			// For example, .../login.do?x=1 becomes .../logout.do?x=1.
			logoutUrl = loginForm.getUrl().replace("login.do", "logout.do");
		} else {
			logoutUrl = "http://" + apConnector.getHostPort() + "/logout.do";
		}
		
		logoutForm.setUrl(logoutUrl);
		logoutForm.addParam("username", apConnector.getUsername());
		if (loginForm != null && loginForm.getParams() != null) {
			// Added after username, so login-form params with the same keys win.
			logoutForm.getParams().putAll(loginForm.getParams());
		}
		result = logoutForm.execute();
		return result;
	}

	@Override
	public final Result<HttpRequest> buildLoginForm(HttpResponse2 httpResponse) {
		Result<HttpRequest> formResult = findFormById("username", httpResponse.getContent(), "loginForm");
		if (formResult.isSuccess()) {
			loginForm = formResult.getData();
			loginForm.addParam("username", apConnector.getUsername());
			loginForm.addParam("password", PasswordEncoder.encode(context, apConnector.getPassword()));
			loginForm.addParam("userOpenAddress", "zj");
			loginForm.setUserAgent(apConnector.getUserAgent());
			
			final Map<String, String> cookies = httpResponse.getCookies();  // 设置cookie
			loginForm.setCookies(cookies);
		}
		return formResult;
	}
	
	@Override
	public final Result checkLoginResult(HttpResponse2 response) {
		final String content = response.getContent();
		// Success is judged only by logout.do appearing in the reply.
		if (!content.contains("logout.do")) {
			//适配联通登录帐号密码错误时的错误提示
			org.jsoup.nodes.Document doc = Jsoup.parse(content);
	        org.jsoup.select.Elements list = doc.getElementsByClass("color_e33");
	        if(list == null && list.isEmpty()) {
	        	return Result.error(Result.ERROR.PORTAL_LOGIN_ERROR);
	        } else {
	        	// Only the first li of class color_e33 is used; its trimmed text is the message,
	        	// and an empty text yields the generic error.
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
		// The password is removed once logged in, so logout's copy of these params doesn't include
		// it.
		loginForm.getParams().remove("password");
		return Result.success();
	}

	@Override
	public final Result<HttpRequest> buildLogoutForm(HttpResponse2 loginResponse) {
		// The logout form is looked up in the login reply page.
		final Result<HttpRequest> formResult = findFormById("logout.do", loginResponse.getContent(), "loginForm");
		if (formResult.isSuccess()) {
			logoutForm = formResult.getData();
			final Map<String, String> cookies = loginResponse.getCookies();  // 设置cookie
			logoutForm.setCookies(cookies);
			final URL url = loginResponse.getUrl();
			final String logoutUrl = url.getProtocol().concat("://").concat(url.getAuthority())
					.concat(url.getPath().replace("login.do", "logout.do"));
			logoutForm.setUrl(logoutUrl);
		}
		return formResult;
	}
	
}
