/*
 * Implements the portal login for a regional controller that answers with JSONP instead of an HTML
 * result page. fetchBasInfo posts the page's getBasInfo form with the connector's portal URL, or
 * passes the page through when there is none. buildLoginForm reads the basname and basPushUrl
 * values from the page and builds a login.do post from scratch. checkLoginResult pulls the inner
 * JSON object out of the JSONP body and accepts a message of success. buildLogoutForm reposts the
 * returned fields to indexe.jsp to reach the page holding the logout form, and logout rebuilds a
 * logout.do request from the stored login form when the saved logout form fails.
 */
package com.taobao.wifi.wificonnect.connect.connector.client;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.app.log.TaoWifiSdkLog;
import com.taobao.wifi.wificonnect.common.HttpRequest;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.utils.HttpUtils;
import com.taobao.wifi.wificonnect.utils.PasswordEncoder;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 中国联通武汉区域控制器
 * 
 */
public class ChinaUnicom_WhApConnector extends ClientConnector {
    /**
     * Log tag for this connector's debug output, kept apart from the base class's private tag.
     */
    public static final String CLASS_NAME3 = ChinaUnicom_WhApConnector.class
            .getName();

    public ChinaUnicom_WhApConnector(Context context, ApConnector connector) {
        super(context, connector);
        // never executed; only references Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public final Result<HttpUtils.HttpResponse2> fetchBasInfo(HttpUtils.HttpResponse2 response) {
        // When the page lacks the getBasInfo text or has no form, the step is skipped and the
        // original response is handed on unchanged.
        Result<HttpRequest> result = findFormContaining("getBasInfo",
                response.getBody());
        if (!result.isSuccess()) {
            // 跳过
            return Result.success(response);
        }

        HttpRequest getBasInfoForm = (HttpRequest) result.getData();
        // basPushUrl is set from the connector's portal URL before the form is submitted.
        getBasInfoForm.addParam("basPushUrl", apConnector.getPortalUrl());
        return getBasInfoForm.submit();
    }

    @Override
    public final Result logout() {
        // The saved logout form is tried first; the rebuilt request below is used only when it
        // fails or is missing.
        Result result = super.logout();
        if (result.isSuccess()) {
            return result;
        }

        // getLoginForm restores the stored login form from JSON when the field is empty.
        result = getLoginForm();
        if (result.isSuccess()) {
            super.loginForm = (HttpRequest) result.getData();
        }
        super.logoutForm = new HttpRequest();
        String action = null;
        if (super.loginForm != null && !TextUtils.isEmpty(super.loginForm.getAction()
                )) {
            action = super.loginForm.getAction().replace(
                    "login.do", "logout.do");
        } else {
            action = "http://" + apConnector.getHostPort() + "/logout.do";
        }
        super.logoutForm.setAction(action);
        super.logoutForm.addParam("username",
                apConnector.getUsername());
        // The stored login parameters, saved after the password was removed, are copied into the
        // logout request.
        if (super.loginForm != null && super.loginForm.getParams() != null) {
            super.logoutForm.getParams().putAll(super.loginForm.getParams());
        }
        return super.logoutForm.submit();
    }

    @Override
    public final Result<HttpRequest> buildLoginForm(HttpUtils.HttpResponse2 response) {
        String loginHtml = response.getBody();
        
        String name = "username";
        // The username text must appear in the page, but no form is parsed; only the basname and
        // basPushUrl elements are read by id.
        if (!loginHtml.contains(name)) {
            return Result.error(Result.ERROR.PORTAL_HTML_ERROR,
                            "页面解析错误,不存在" + name);
        }

        Document document = Jsoup.parse(loginHtml);
        Element basnameTag = document.getElementById("basname");
        String basname = "";
        if (basnameTag == null) {
            return Result.error(Result.ERROR.PORTAL_HTML_ERROR,
                            "页面解析错误,不存在" + "basname");

        } else {
            // val() reads the element's value attribute.
            basname = basnameTag.val();
        }

        String basPushUrl = "";
        Element basPushUrlTag = document.getElementById("basPushUrl");
        if (basPushUrlTag == null) {
            return Result.error(Result.ERROR.PORTAL_HTML_ERROR,
                            "页面解析错误,不存在" + "basPushUrl");
        } else {
            basPushUrl = basPushUrlTag.val();
        }

        // A fresh form is built, posting to login.do with callback=jsonp, which is why
        // checkLoginResult digs the JSON out of a wrapped reply.
        super.loginForm = new HttpRequest();
        super.loginForm.setAction("http://".concat(apConnector.getHostPort())
                .concat("/login.do?callback=jsonp"));
        super.loginForm.addParam("username", apConnector.getUsername());
        super.loginForm.addParam("password", PasswordEncoder.encode(context, apConnector.getPassword()));
        // The remaining fields are sent with fixed values or empty strings.
        super.loginForm.addParam("passwordType", "6");
        super.loginForm.addParam("checkbox", "1");
        super.loginForm.addParam("bandMacAuth", "0");
        super.loginForm.addParam("userOpenAddress", "zj");
        super.loginForm.addParam("basname", basname);
        super.loginForm.addParam("basPushUrl", basPushUrl);
        super.loginForm.addParam("passwordkey", "");
        super.loginForm.addParam("isMacAuth", "");
        super.loginForm.addParam("macAddr", "");
        super.loginForm.addParam("sap", "");
        super.loginForm.addParam("setUserOnline", "");
        super.loginForm.addParam("wlanuserip", "");

        super.loginForm.setUserAgent(apConnector.getUserAgent());
        // Cookies come from the portal page so the post reuses its session.
        super.loginForm.setCookies(response.getCookies());

        return Result.success(super.loginForm);
    }

    @Override
    public final Result checkLoginResult(HttpUtils.HttpResponse2 response) {
        String resultHtml = response.getBody();
        // Takes the second opening brace and the first closing brace, so a body like
        // jsonp({"a":{"message":"success"}}) yields {"message":"success"}; a missing brace, or a
        // closing brace before the second opening one, is an error.
        int idx = resultHtml.indexOf("{");
        int start = resultHtml.indexOf("{", idx + 1);
        int end = resultHtml.indexOf("}");
        if (idx < 0 || start < 0 || end < start) {
            return Result.error(Result.ERROR.PORTAL_LOGIN_ERROR);
        }
        String loginResultJson = resultHtml.substring(start, end + 1);
        
        TaoWifiSdkLog.d(CLASS_NAME3,"登录返回json:"
                        + loginResultJson);

        // The inner object is read as a flat map of string values.
        HashMap<String, String> loginResult = new Gson().fromJson(
                loginResultJson, new TypeToken<HashMap<String, String>>() {
                    {
                        // never executed; only references Verifier
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }
                }.getType());

        Result result;
        if (loginResult == null) {
            result = Result.error(Result.ERROR.PORTAL_LOGIN_ERROR);
        } else if (!"success".equals(loginResult.get("message"))) {
            result = Result.error(
                    Result.ERROR.PORTAL_LOGIN_ERROR,
                    loginResult.get("message"));
        } else {
            // The password is removed so login serializes the login form without it.
            super.loginForm.getParams().remove("password");
            result = Result.success();
        }
        return result;
    }

    @Override
    public final Result<HttpRequest> buildLogoutForm(HttpUtils.HttpResponse2 response) {
        String resultHtml = response.getBody();
        // Uses the same brace positions as checkLoginResult, which login has already run on this
        // response.
        int idx = resultHtml.indexOf("{");
        String loginResultJson = resultHtml.substring(
                resultHtml.indexOf("{", idx + 1), resultHtml.indexOf("}") + 1);
        TaoWifiSdkLog.d(CLASS_NAME3,"登录返回json:"
                        + loginResultJson);

        HashMap<String, String> loginResult = new Gson().fromJson(
                loginResultJson, new TypeToken<HashMap<String, String>>() {
                    {
                        // never executed; only references Verifier
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }
                }.getType());

        // Every non-empty key of the login reply is posted to indexe.jsp, and that page is
        // searched for the logout form.
        HttpRequest indexRequest = new HttpRequest();
        indexRequest.setAction("http://".concat(apConnector.getHostPort())
                .concat("/indexe.jsp"));
        indexRequest.setMethod("post");
        if (loginResult != null && !loginResult.isEmpty()) {
            for (Map.Entry<String, String> entry : loginResult.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(key)) {
                    // 跳过空值字段
                    continue;
                }
                indexRequest.addParam(key, value);
            }
        }
        Result<HttpUtils.HttpResponse2> resultTemp = indexRequest.submit();
        Result result;
        // A failed post is reported as a login error carrying the result's text.
        if (!resultTemp.isSuccess()) {
            result = Result.error(Result.ERROR.PORTAL_LOGIN_ERROR,
                            resultTemp.toString());
        } else {
            // The indexe.jsp page must contain logout.do and a form with id form1.
            result = findFormById("logout.do",
                    ((HttpUtils.HttpResponse2) resultTemp.getData())
                            .getBody(), "form1");
            if (result.isSuccess()) {
                super.logoutForm = (HttpRequest) result
                        .getData();
                // Cookies come from the login reply, not from the indexe.jsp response.
                Map<String, String> cookies = response.getCookies();
                super.logoutForm.setCookies(cookies);
                // The form's own action is replaced with logout.do on the connector's host.
                String realAction = "http://"
                        .concat(apConnector.getHostPort()).concat(
                                "/logout.do");
                super.logoutForm.setAction(realAction);
            }
        }
        return result;
    }
}
