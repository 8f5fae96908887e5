/*
 * Implements the portal login for a regional controller whose pages carry ordinary HTML forms.
 * fetchBasInfo posts the page's getBasInfo form with the connector's portal URL and fails when
 * that form is absent. buildLoginForm fills the page's loginForm with credentials, and
 * checkLoginResult treats a result page mentioning logout.do as success. buildLogoutForm reuses
 * that page's form with a fixed /gongzhong/logout.do action. logout rebuilds a logout.do request
 * from the stored login form when the saved logout form fails.
 */
package com.taobao.wifi.wificonnect.connect.connector.client;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.common.HttpRequest;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.utils.HttpUtils;
import com.taobao.wifi.wificonnect.utils.PasswordEncoder;

import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 中国联通浙江区域登录控制器
 * 
 */
public class ChinaUnicom_ZjApConnector extends ClientConnector {

    public ChinaUnicom_ZjApConnector(Context context, ApConnector connector) {
        super(context, connector);
        // never executed; only references Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public final Result<HttpUtils.HttpResponse2> fetchBasInfo(HttpUtils.HttpResponse2 response) {
        // Failing to find the form, for example when getBasInfo is absent, is returned and stops
        // the flow.
        Result result = findFormContaining("getBasInfo",
                response.getBody());
        if (!result.isSuccess()) {
            return result;
        }
        HttpRequest request = (HttpRequest) result.getData();
        request.addParam("basPushUrl", apConnector.getPortalUrl());
        return request.submit();
    }

    @Override
    public final Result logout() {
        // The saved logout form is tried first; the rebuilt request below is used only when it
        // fails or is missing.
        Result result = super.logout();
        if (result.isSuccess()) {
            return result;
        }

        result = getLoginForm();
        if (result.isSuccess()) {
            super.loginForm = (HttpRequest) result.getData();
        }
        super.logoutForm = new HttpRequest();
        String action = null;
        if (super.loginForm != null && !TextUtils.isEmpty(super.loginForm.getAction()
                )) {
            // The logout URL is the login URL with login.do replaced by logout.do; without a
            // stored action a fixed URL is used.
            action = super.loginForm.getAction().replace(
                    "login.do", "logout.do");
        } else {
            action = "http://124.160.12.181:7080/gongzhong/logout.do?basname=hzwlan14";
        }
        super.logoutForm.setAction(action);
        super.logoutForm.addParam("username",
                apConnector.getUsername());
        if (super.loginForm != null && super.loginForm.getParams() != null) {
            super.logoutForm.getParams().putAll(super.loginForm.getParams());
        }
        return super.logoutForm.submit();
    }

    @Override
    public final Result<HttpRequest> buildLoginForm(HttpUtils.HttpResponse2 response) {
        // 根据id获取loginForm
        Result<HttpRequest> result = findFormById("loginsubmit",
                response.getBody(), "loginForm");
        if (!result.isSuccess()) {
            return result;
        }
        // The parsed action and inputs are kept; only the credentials and userOpenAddress are
        // added, and no cookies are set here.
        super.loginForm = (HttpRequest) result.getData();
        super.loginForm.addParam("username",
                apConnector.getUsername());
        super.loginForm
                .addParam("password", PasswordEncoder.encode(context, apConnector
                        .getPassword()));
        super.loginForm.addParam("userOpenAddress",
                "zj");
        super.loginForm.setUserAgent(apConnector.getUserAgent());
        return result;
    }

    @Override
    public final Result checkLoginResult(HttpUtils.HttpResponse2 response) {
        String resultHtml = response.getBody();
        Result result;
        // A result page without logout.do counts as failure; the first non-empty li with class
        // color_e33 supplies the message.
        if (!resultHtml.contains("logout.do")) {
            // login_error
            Elements elements = Jsoup.parse(resultHtml).getElementsByClass(
                    "color_e33");
            if (elements == null && elements.isEmpty()) {
                result = Result.error(
                        Result.ERROR.PORTAL_LOGIN_ERROR);
                return result;
            }
            for (Element element : elements) {
                if (element != null
                        && "li".equals(element.tagName().toLowerCase())) {
                    String errMsg = element.text();
                    if (TextUtils.isEmpty(errMsg)) {
                        break;
                    }
                    result = Result.error(
                            Result.ERROR.PORTAL_LOGIN_ERROR,
                            errMsg.trim());
                    return result;
                }
            }
            result = Result.error(Result.ERROR.PORTAL_LOGIN_ERROR);
            return result;
        }
        // The password is removed so login serializes the login form without it.
        super.loginForm.getParams().remove("password");
        result = Result.success();
        return result;
    }

    @Override
    public final Result<HttpRequest> buildLogoutForm(HttpUtils.HttpResponse2 response) {
        // The result page must contain logout.do and a form with id loginForm; the page's cookies
        // are attached to the logout form.
        Result<HttpRequest> result = findFormById("logout.do",
                response.getBody(), "loginForm");
        if (!result.isSuccess()) {
            return result;
        }
        super.logoutForm = (HttpRequest) result.getData();
        Map<String, String> cookies = response.getCookies();
        super.logoutForm.setCookies(cookies);

        // 重新登出表单
        String realAction = "http://"
                .concat(apConnector.getHostPort()).concat(
                        "/gongzhong/logout.do");
        super.logoutForm.setAction(realAction);
        return result;
    }
}
