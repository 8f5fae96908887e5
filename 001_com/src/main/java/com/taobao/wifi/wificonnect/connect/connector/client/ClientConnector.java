/*
 * Provides the shared portal login and logout flow that the regional connectors plug into. login
 * calls buildLoginForm, submits the form and passes the reply to checkLoginResult. Only after that
 * check passes does it store the login form, and the logout form from buildLogoutForm, as JSON on
 * the ApConnector through ConnectorStore. logout and getLoginForm reload those forms from the JSON
 * when the fields are empty, so a new instance can use them. The static finders locate a form in a
 * page by text, name or id, and parseForm turns it into an HttpRequest.
 */
package com.taobao.wifi.wificonnect.connect.connector.client;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.store.ConnectorStore;
import com.taobao.wifi.wificonnect.app.log.TaoWifiSdkLog;
import com.taobao.wifi.wificonnect.common.HttpRequest;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.connect.connector.BaseConnector;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 客户端登录基本控制器
 * 
 */
public abstract class ClientConnector extends
        BaseConnector {

    private static final String CLASS_NAME = ClientConnector.class.getName();

    /**
     * Set by buildLoginForm, restored by getLoginForm, and serialized after a successful check.
     */
    protected HttpRequest loginForm;
    protected HttpRequest logoutForm;

    /**
     * Persists the ApConnector after each form is set on it.
     */
    protected ConnectorStore formStore;

    public ClientConnector(Context context, ApConnector connector) {
        super(context, connector);
        // never executed; only references Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        formStore = new ConnectorStore(context);
    }

    public Result login(HttpUtils.HttpResponse2 response) {
        Result<HttpRequest> formResult = buildLoginForm(response);
        if (!formResult.isSuccess()) {
            return formResult;
        }
        Result<HttpUtils.HttpResponse2> loginResult = formResult
                .getData().submit();
        if (!loginResult.isSuccess()) {
            return loginResult;
        }
        TaoWifiSdkLog.d(CLASS_NAME,"登录后页面:"
                        + loginResult.getData().toString());
        Result result = checkLoginResult(loginResult.getData());

        // On failure the reply body is appended to the detail, e.g. a detail of Bad password
        // becomes that text, a newline and the page HTML; with no detail the body alone is used.
        if (!result.isSuccess()) {
            String errMsg = result.getErrDetailMsg();
            if (TextUtils.isEmpty(errMsg)) {
                if (loginResult.getData() != null) {
                    errMsg = loginResult.getData().getBody();
                }
            } else {
                errMsg = errMsg.concat("\n").concat(loginResult.getData().getBody());
            }
            result.setErrDetailMsg(errMsg);
            return result;
        }
        // The login form is saved before the logout form is built, so a failure there still leaves
        // the login form stored.
        apConnector.setLoginFormJson(new Gson().toJson(loginForm));
        formStore.save(apConnector);

        // 生成登出表单
        result = buildLogoutForm(loginResult.getData());
        if (!result.isSuccess()) {
            return result;
        }
        apConnector.setLogoutFormJson(new Gson().toJson(logoutForm));
        formStore.save(apConnector);
        return Result.success();
    }

    public Result logout() {
        // 若有需要登录登出流程再重写该方法
        if (logoutForm == null) {
            // Falls back to the logout form saved by an earlier login.
            logoutForm = new Gson().fromJson(apConnector.getLogoutFormJson(), HttpRequest.class);
        }
        Result result;
        if (logoutForm == null) {
            result = Result.error(
                    Result.ERROR.DEFAULT_ERROR,
                    "logoutForm is null");
        } else {
            result = Result.success(logoutForm);
        }
        if (result.isSuccess()) {
            HttpRequest request = (HttpRequest) result.getData();
            // Logout requests get a timeout of 60 * 1000, i.e. 60 seconds if the unit is
            // milliseconds.
            request.setTimeout(60 * 1000);
            return request.submit();
        }
        return result;
    }

    public static Result<HttpRequest> findFormContaining(String key, String resultHtml) {
        // An empty key skips the text check; otherwise a page lacking the key fails before
        // parsing.
        if (!TextUtils.isEmpty(key) && !resultHtml.contains(key)) {
            return Result.error(Result.ERROR.PORTAL_HTML_ERROR,
                    "页面解析错误,不存在" + key);
        }
        Document document = Jsoup.parse(resultHtml);

        Elements forms = document.getElementsByTag("form");
        if (forms == null || forms.isEmpty()) {
            return Result.error(
                    Result.ERROR.PORTAL_HTML_ERROR,
                    "页面解析错误,不存在form");
        }
        // The key only has to occur somewhere in the page; the first form of the page is returned.
        return parseForm(forms.get(0));
    }

    /**
     * 查找指定名称的表单
     * 
     */
    public static Result<HttpRequest> findFormByName(String key, String resultHtml, String formName) {
        if (!TextUtils.isEmpty(key) && !resultHtml.contains(key)) {
            return Result.error(Result.ERROR.PORTAL_HTML_ERROR,
                    "页面解析错误,不存在" + key);
        }
        Document document = Jsoup.parse(resultHtml);
        // When the page mentions noframes, the text of the noframes elements is parsed as a
        // fragment and searched instead of the page.
        Document resultFragment = resultHtml.contains("noframes") ? Jsoup
                .parseBodyFragment(document.select("noframes")
                        .text()) : document;
        // The selector matches any element with that name attribute, not only forms, and the first
        // match is used.
        Elements forms = resultFragment.select("[name="
                        + formName + "]");
        if (forms == null || forms.isEmpty()) {
            return Result.error(
                    Result.ERROR.PORTAL_HTML_ERROR,
                    "页面解析错误,不存在form");
        }
        return parseForm(forms.get(0));
    }
    /**
     * 查找指定id的表单
     * 
     */
    public static Result<HttpRequest> findFormById(String key, String resultHtml, String formId) {
        if (!TextUtils.isEmpty(key) && !resultHtml.contains(key)) {
            return Result.error(Result.ERROR.PORTAL_HTML_ERROR,
                    "页面解析错误,不存在" + key);
        }
        Document document = Jsoup.parse(resultHtml);
        Element form = document.getElementById(formId);
        if (form == null) {
            return Result.error(
                    Result.ERROR.PORTAL_HTML_ERROR,
                    "页面解析错误,不存在" + formId);
        }
        return parseForm(form);
    }
    private static Result<HttpRequest> parseForm(Element form) {
        if (form == null) {
            return Result.error(
                    Result.ERROR.PORTAL_HTML_ERROR,
                    "页面解析错误,不存在form");
        }
        // Action and method are copied as written; Jsoup gives an empty string for a missing
        // attribute, and a relative action stays relative.
        String action = form.attr("action");
        String method = form.attr("method");
        Map<String, String> params = new HashMap<String, String>();
        Elements inputs = form.getElementsByTag("input");
        String value;
        // Every input with a non-empty name is kept with its value attribute; a later input with
        // the same name overwrites an earlier one, and select and textarea fields are not read.
        for (Element input : inputs) {
            value = input.attr("name");
            if (!TextUtils.isEmpty(value)) {
                params.put(value, input.attr("value"));
            }
        }
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setAction(action);
        httpRequest.setMethod(method);
        httpRequest.getParams().putAll(params);
        return Result.success(httpRequest);
    }

    /**
     * Returns the in-memory login form or the one restored from saved JSON, caching the restored
     * copy in the field.
     */
    public final  Result<HttpRequest> getLoginForm() {
         if(loginForm == null){
             loginForm =  new Gson().fromJson(apConnector.getLoginFormJson(), HttpRequest.class);
         }

         if(loginForm == null) {
             return Result.error(
                     Result.ERROR.DEFAULT_ERROR,
                     "loginForm is null");
         }
         return Result.success(loginForm);
    }

    public abstract Result<HttpRequest> buildLoginForm(HttpUtils.HttpResponse2 response);

    public abstract Result checkLoginResult(HttpUtils.HttpResponse2 response);

    public abstract Result<HttpRequest> buildLogoutForm(HttpUtils.HttpResponse2 response);
}
