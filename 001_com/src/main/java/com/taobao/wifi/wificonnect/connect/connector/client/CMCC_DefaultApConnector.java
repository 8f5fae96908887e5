/*
 * Logs in to a carrier portal by filling a login form with the account and encoded password, and
 * treats the login as successful only when the reply page holds the success marker. Afterwards it
 * builds a logout form from that reply page. buildLoginForm sets the shared loginForm field, and
 * checkLoginResult later strips the password from it, so the two must be called in that order.
 * buildLogoutForm fills the shared logoutForm field and copies the reply's cookies onto it.
 */
package com.taobao.wifi.wificonnect.connect.connector.client;

import android.content.Context;

import com.taobao.wifi.wificonnect.app.log.TaoWifiSdkLog;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.common.HttpRequest;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.utils.HttpUtils.HttpResponse2;
import com.taobao.wifi.wificonnect.utils.PasswordEncoder;

import java.util.Map;

/**
 * 移动CMCC-DEFAULT热点连接
 */
public class CMCC_DefaultApConnector extends ClientConnector {
    // 日志 tag
    private static final String logTag = CMCC_DefaultApConnector.class.getSimpleName();
    // 匹配登录表单标志
    private final String loginReqMarker = "cmcccs|login_req";
    // 登录表单名字
    private final String loginFormName = "loginform";
    // 移动CMCC-DEFAULT,登录成功返回的结果
    private final String loginSuccessMarker = "cmcccs|login_res|0|";
    // 匹配登出表单标志
    private final String loginResMarker = "cmcccs|login_res";
    /**
     * 构造函数
     * @param target 目标 ap
     */
    public CMCC_DefaultApConnector(Context context, ApConnector target) {
        super(context, target);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final Result<HttpResponse2> preCheck(HttpResponse2 response) {
        // Nothing is checked before login: the response is passed on unchanged as a success.
        return Result.success(response);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final Result<HttpRequest> buildLoginForm(HttpResponse2 response) {
        String html = response.getHtml();
        TaoWifiSdkLog.e(logTag,html);
        // The form is looked up by name first, then by id with the same marker and name; if both
        // fail, that failed result is returned and loginForm keeps its old value.
        Result<HttpRequest> result = findFormByName(loginReqMarker, html,
                loginFormName);
        if (result.isSuccess() == false) {
            result = findFormById(loginReqMarker, html,
                    loginFormName);
        }
        if (result.isSuccess()) {
            loginForm = result.getData();
            //填写登录表单信息
            loginForm.addParam("USER", apConnector.getUsername());
            // The password goes through PasswordEncoder before it is added; the "PWD" key must
            // match the one that checkLoginResult removes.
            loginForm.addParam("PWD", PasswordEncoder.encode(context, apConnector.getPassword()));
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
        TaoWifiSdkLog.e(logTag,html);
        // The marker includes the "|0|" code, so a page containing "cmcccs|login_res|1|" counts as
        // a failed login.
        if (html.contains(loginSuccessMarker)) {// 登录成功
            // This relies on buildLoginForm having already set loginForm; if loginForm were still
            // null, this line would throw.
            loginForm.getParams().remove("PWD");
            result = Result.success();
        } else {// 登录失败
            result = Result.error(Result.ERROR.PORTAL_LOGIN_ERROR);
        }
        return result;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final Result<HttpRequest> buildLogoutForm(HttpResponse2 response) {
        String html = response.getHtml();
        TaoWifiSdkLog.e(logTag,html);
        // The logout form is found by the result marker on the login reply page, not by a form
        // name.
        Result<HttpRequest> result = findFormContaining(loginResMarker, html);
        if (result.isSuccess()) {
            logoutForm = result.getData();
            //填写登出表单信息
            logoutForm.addParam("USER", apConnector.getUsername());
            logoutForm.addParam("PWD", PasswordEncoder.encode(context, apConnector.getPassword()));
            logoutForm.setUserAgent(apConnector.getUserAgent());
            // The cookies from the login reply are attached so the logout request carries the same
            // portal session.
            Map<String, String> cookies = response.getCookies();
            logoutForm.setCookies(cookies);
        }
        return result;
    }
}
