/*
 * Logs in to a carrier portal through the HTML form that mentions "username", adding the account,
 * the encoded password and a fixed domain. A login counts as successful when the reply mentions
 * "portalserver". On failure, the first error item in the list that carries the "color_e33" class
 * becomes the error message. The logout form is a fixed request to the portalserver path on the
 * AP's host and port, and it also serves as a fallback when the normal logout fails.
 */
package com.taobao.wifi.wificonnect.connect.connector.client;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.common.HttpRequest;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.utils.HttpUtils.HttpResponse2;
import com.taobao.wifi.wificonnect.utils.PasswordEncoder;

import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 联通 ChinaUnicom-PORTAL
 */
public class ChinaUnicom_AhApConnector extends ClientConnector {
    /**
     * 构造函数
     * 
     * @param target
     *            目标 ap
     */
    public ChinaUnicom_AhApConnector(Context context, ApConnector target) {
        super(context, target);
    }

    /**
     * If super.logout fails, a second logout is sent to the portalserver path. Unlike the form
     * from buildLogoutForm, this one has no cookies and adds a currTime parameter in milliseconds.
     */
    @Override
    public final Result logout() {
        //先尝试原有的登出方法
        Result result = super.logout();
        if (result.isSuccess() == false){
            String url = "http://" + apConnector.getHostPort()+ "/portalserver";
            logoutForm = new HttpRequest();
            logoutForm.setUrl(url);
            logoutForm.addParam("action", "logout");
            logoutForm.addParam("un_", apConnector.getUsername());
            logoutForm.addParam("currTime", "" + System.currentTimeMillis());
            result = logoutForm.execute();
        }
        return result;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final Result<HttpRequest> buildLoginForm(HttpResponse2 response) {
        String html = response.getHtml();
        // The first form containing "username" is taken as the login form.
        Result<HttpRequest> result = findFormContaining("username", html);
        if (result.isSuccess()) {
            loginForm = result.getData();
            loginForm.addParam("username", apConnector.getUsername());
            loginForm.addParam("password",
                    PasswordEncoder.encode(context, apConnector.getPassword()));
            // A fixed domain is sent alongside the bare username.
            loginForm.addParam("domain", "@wlan.zj.chinaunicom.cn");
            loginForm.setUserAgent(apConnector.getUserAgent());
        }
        return result;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final Result checkLoginResult(HttpResponse2 response) {
        Result result;
        String html = response.getHtml();
        // The password is removed only after success; this needs the loginForm set by
        // buildLoginForm.
        if (html.contains("portalserver")) {// 登陆成功
            loginForm.getParams().remove("password");
            result = Result.success();
        } else {// 登陆失败：解析错误消息
            // Portal error texts are read from elements with the class "color_e33"; if none are
            // found, a generic login error is returned.
            Elements alertElements = Jsoup.parse(html)
                    .getElementsByClass("color_e33");
            if (alertElements == null || alertElements.isEmpty()) {
            	// 没有找到文本信息
                result = Result.error(Result.ERROR.PORTAL_LOGIN_ERROR);
            } else {
            	// 只取第一个li元素的文本作为错误消息
            	for (Element element : alertElements) {
            		// Only the first "li" element is checked: the loop breaks after it even when
            		// its text is empty, which leaves the generic error below.
            		if (element == null
            				|| !"li".equals(element.tagName().toLowerCase())) {
            			continue;
            		}
            		String errorMessage = element.text();
					if (!TextUtils.isEmpty(errorMessage)){
						return Result.error(Result.ERROR.PORTAL_LOGIN_ERROR, errorMessage.trim());
					}
					break;
				}
				result = Result.error(Result.ERROR.PORTAL_LOGIN_ERROR);
            }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Result<HttpRequest> buildLogoutForm(HttpResponse2 response) {
        // The reply page is used only for cookies, and this method always returns success.
        String url = "http://" + apConnector.getHostPort()+ "/portalserver";
        logoutForm = new HttpRequest();
        Map<String, String> cookies = response.getCookies();
        logoutForm.setCookies(cookies);
        logoutForm.setUrl(url);
        logoutForm.addParam("action", "logout");
        logoutForm.addParam("un_", apConnector.getUsername());
        return Result.success(logoutForm);
    }
}
