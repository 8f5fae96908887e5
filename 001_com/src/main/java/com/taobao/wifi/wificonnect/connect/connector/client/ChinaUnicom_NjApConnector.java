/*
 * Handles a portal that posts form1 for login and logs out through /logoutServlet. buildLoginForm
 * keeps the filled form in loginForm. checkLoginResult accepts any reply containing logoutServlet
 * and then removes PassWord from that form. buildLogoutForm points a form containing logoutServlet
 * at the fixed host path. When the superclass logout fails, logout replays loginForm's remaining
 * params to that same path.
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
 * AP类型： ChinaUnicom_Nj
 * 
 */
public class ChinaUnicom_NjApConnector extends ClientConnector {

	public ChinaUnicom_NjApConnector(Context context, ApConnector connector) {
		super(context, connector);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	
	@Override
	public final Result logout() {
		Result result = super.logout();
		if (!result.isSuccess()) {
			Result<HttpRequest> formResult = getLoginForm();
			if(formResult.isSuccess()) {
				loginForm = formResult.getData();
			}
			
			// Without a login form or its URL there is nothing to replay, so the superclass's
			// failed result is returned.
			if(loginForm == null || TextUtils.isEmpty(loginForm.getUrl())) {
				return result;
			}
			String url = "http://" + apConnector.getHostPort() + "/logoutServlet";
			logoutForm = new HttpRequest();
			
			logoutForm.setUrl(url);
			// Carries every param left in loginForm; after a successful login that excludes
			// PassWord.
			logoutForm.getParams().putAll(loginForm.getParams());
			result = logoutForm.execute();
		}
		return result;
	}

	@Override
	public final Result<HttpRequest> buildLoginForm(HttpResponse2 httpResponse) {
		Result<HttpRequest> formResult = findFormById("UserName", httpResponse.getContent(), "form1");
		if (formResult.isSuccess()) {
			loginForm = formResult.getData();
			loginForm.addParam("UserName", apConnector.getUsername());
			loginForm.addParam("PassWord", PasswordEncoder.encode(context, apConnector.getPassword()));
			loginForm.addParam("prov", "zj");
			loginForm.setUserAgent(apConnector.getUserAgent());
		}
		return formResult;
	}
	
	@Override
	public final Result checkLoginResult(HttpResponse2 response) {
		final String content = response.getContent();
		// Any reply without logoutServlet is a failure; the first li of class color_e33 supplies
		// the message when it has text.
		if (!content.contains("logoutServlet")) {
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
		// PassWord is dropped so the logout replay above doesn't send it.
		loginForm.getParams().remove("PassWord");
		return Result.success();
	}
	
	@Override
	public final Result<HttpRequest> buildLogoutForm(HttpResponse2 httpResponse) {
		// The URL is fixed before the lookup and replaces whatever action the found form had.
		final String url = "http://" + apConnector.getHostPort() + "/logoutServlet";
		final Result<HttpRequest> formResult = findFormContaining("logoutServlet", httpResponse.getContent());
		
		if (formResult.isSuccess()) {
			logoutForm = formResult.getData();
			
			final Map<String, String> cookies = httpResponse.getCookies();
			logoutForm.setCookies(cookies);
			logoutForm.setUrl(url);
		}
		
		return formResult;
	}
	

}
