/*
 * Handles a portal whose entry page may fail with file-not-found or show a not-found page.
 * retryOnFileNotFound retries at the site root before the inherited retry logic runs.
 * resolvePortalUrl swaps a not-found page for a fixed login page. The login, result check and
 * logout steps follow the login.do/logout.do pattern: loginForm is filled and kept, and a reply
 * with logout.do means success. The logout URL is assembled from two values in the reply's script.
 */
package com.taobao.wifi.wificonnect.connect.connector.client;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.common.HttpRequest;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.utils.HttpUtils;
import com.taobao.wifi.wificonnect.utils.HttpUtils.HttpResponse2;
import com.taobao.wifi.wificonnect.utils.PasswordEncoder;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.Map;

import org.jsoup.Jsoup;

/**
 * AP类型： ChinaUnicom_Sn
 * 
 */
public class ChinaUnicom_SnApConnector extends ClientConnector {

	public ChinaUnicom_SnApConnector(Context context, ApConnector connector) {
		super(context, connector);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	@Override
	public final Result<HttpResponse2> retryOnFileNotFound(HttpResponse2 httpResponse) {
		
		// Only a FileNotFoundException triggers the root request; other responses go straight to
		// the superclass.
		if(httpResponse.getException() instanceof FileNotFoundException) {
			final URL url = httpResponse.getUrl();
			final String newUrl = url.getProtocol().concat("://").concat(url.getAuthority());
			httpResponse =  HttpUtils.request(newUrl, null, null, apConnector.getUserAgent(), true);
		}
		
		return super.retryOnFileNotFound(httpResponse);
	}
	
	@Override
	public final Result<HttpResponse2> resolvePortalUrl(HttpResponse2 httpResponse) {
		String content = httpResponse.getContent();
		// The not-found marker text, meaning the requested page does not exist, is the only
		// trigger; other pages pass through unchanged.
		if (!content.contains("访问的页面不存在")) {
			return Result.success(httpResponse);
		}
		
		//直接访问 http://123.138.234.240:18080/includes/web/login.jsp
		final HttpRequest request = new HttpRequest();
		request.setUrl("http://123.138.234.240:18080/includes/web/login.jsp");
		
		// The fixed page's response replaces the original one.
		return request.execute();
	}

	@Override
	public final Result logout() {
		// The fallback below runs only when the superclass logout fails.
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
		// Prefers the login form's URL with login.do swapped for logout.do, and otherwise uses
		// host:port/logout.do.
		if(loginForm != null && !TextUtils.isEmpty(loginForm.getUrl())) {
			logoutUrl = loginForm.getUrl().replace("login.do", "logout.do");
		} else {
			logoutUrl = "http://" + apConnector.getHostPort() + "/logout.do";
		}
		
		logoutForm.setUrl(logoutUrl);
		logoutForm.addParam("username", apConnector.getUsername());
		if (loginForm != null && loginForm.getParams() != null) {
			// Added last, so login-form params override the username set above.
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
			loginForm.addParam("domain", "zj");
			loginForm.setUserAgent(apConnector.getUserAgent());
		}
		return formResult;
	}
	
	@Override
	public final Result checkLoginResult(HttpResponse2 response) {
		final String content = response.getContent();
		// The first li of class color_e33 gives the failure message when its text is non-empty;
		// otherwise the generic login error is returned.
		if (!content.contains("logout.do")) {
			//适配联通登录帐号密码错误时的错误提示
			org.jsoup.nodes.Document doc = Jsoup.parse(content);
	        org.jsoup.select.Elements list = doc.getElementsByClass("color_e33");
	        if(list == null && list.isEmpty()) {
	        	return Result.error(Result.ERROR.PORTAL_LOGIN_ERROR);
	        } else {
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
		// Removed after success, so logout's copy of the loginForm params leaves the password out.
		loginForm.getParams().remove("password");
		return Result.success();
	}
	
	@Override
	public final Result<HttpRequest> buildLogoutForm(HttpResponse2 httpResponse) {
		String content = httpResponse.getContent();
		final String PARAM_FLAG ="paramter = \"";
		// Each value spans from its marker to the next double quote, so a closing quote must
		// follow each marker.
		int paramFlagIndex = content.indexOf(PARAM_FLAG);
		if(paramFlagIndex == -1) {
			return Result.error(Result.ERROR.PORTAL_HTML_ERROR, "页面解析错误,不存在".concat(PARAM_FLAG));
		}
		
		int startIndexPARAM = paramFlagIndex + PARAM_FLAG.length();
		int endIndex = content.indexOf("\"", startIndexPARAM);
		String paramValue = content.substring(startIndexPARAM, endIndex);
		
		final String URL_FLAG ="var url = \"";
		int urlFlagIndex = content.indexOf(URL_FLAG);
		if(urlFlagIndex == -1) {
			return Result.error(Result.ERROR.PORTAL_HTML_ERROR, "页面解析错误,不存在".concat(URL_FLAG));
		}
		
		int startIndexURL = urlFlagIndex + URL_FLAG.length();
		endIndex = content.indexOf("\"", startIndexURL);
		String urlValue = content.substring(startIndexURL, endIndex);
		
		urlValue = urlValue.concat(paramValue);
		
		// A fresh request with just the cookies and the URL; no form from the page is used.
		logoutForm = new HttpRequest();
		
		final Map<String, String> cookies = httpResponse.getCookies();  // 设置cookie
		logoutForm.setCookies(cookies);
		logoutForm.setUrl(urlValue);
		
		return Result.success(logoutForm);
	}

}
