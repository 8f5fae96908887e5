/*
 * Drives a captive-portal login for one regional portal by filling in the base connector's hooks.
 * When the first redirect ends in a missing page, resolveRedirect fetches main.jsp and then
 * colorful.jsp on the same host, carrying the cookies forward. login builds the form from form1,
 * posts it, follows the returned Location with a second GET, and checks the page for a submit
 * button. It then saves the login form, and a logout form built from myform, as JSON through the
 * shared form store. logout falls back to posting the stored login parameters to /logoutServlet
 * when the saved logout form fails.
 */
package com.taobao.wifi.wificonnect.connect.connector.client;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.app.log.TaoWifiSdkLog;
import com.taobao.wifi.wificonnect.common.HttpRequest;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.utils.HttpUtils;
import com.taobao.wifi.wificonnect.utils.PasswordEncoder;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ChinaUnicom_SyApConnector extends ClientConnector {
    /**
     * Log tag for this connector's debug output, kept apart from the base class's private tag.
     */
    public static final String CLASS_NAME2 = ChinaUnicom_SyApConnector.class
            .getName();

    public ChinaUnicom_SyApConnector(Context context, ApConnector connector) {
        super(context, connector);
        // never executed; only references Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public final Result<HttpUtils.HttpResponse2> resolveRedirect(
            HttpUtils.HttpResponse2 response) {

        // A FileNotFoundException from the first request is the cue that the redirect target does
        // not exist, so the portal pages are fetched directly instead.
        if (response.getException() instanceof FileNotFoundException) {

            URL oriUrl = response.getUrl();
            String mainUrl = oriUrl.getProtocol().concat("://")
                    .concat(oriUrl.getAuthority()).concat("/main.jsp");
            // The GET to main.jsp sends no cookies; the URL of its response gives the host for the
            // colorful.jsp request.
            response = HttpUtils.request(
                    mainUrl,
                    null,
                    null,
                    apConnector
                            .getUserAgent(),
                    false,
                    new HashMap<String, String>() {
                        {
                            put("Accept",
                                    "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                        }
                    });
            URL url = response.getUrl();
            String colorfulUrl = url.getProtocol().concat("://")
                    .concat(url.getAuthority()).concat("/colorful.jsp");
            // colorful.jsp is fetched with the cookies returned by main.jsp, and this response
            // replaces the caller's one for the success check below.
            response = HttpUtils.request(
                    colorfulUrl,
                    null,
                    response.getCookies(),
                    apConnector.getUserAgent(),
                    false,
                    new HashMap<String, String>() {
                        {
                            put("Accept",
                                    "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                        }
                    });
        }

        // A successful response, the replaced one when the fallback ran, is returned as is;
        // otherwise the base class handles it.
        if (response.isSuccess()) {
            return Result.success(response);
        }
        return super.resolveRedirect(response);
    }

    @Override
    public final Result login(HttpUtils.HttpResponse2 response) {
        // Overrides the base login because this portal answers the form post with a redirect that
        // is followed by hand.
        Result result = buildLoginForm(response);
        if (!result.isSuccess()) {
            return result;
        }

        HttpRequest loginForm = (HttpRequest) result.getData();

        // The inner call sends the form's URL, cookies and user agent with a URL-encoded content
        // type, and only the Location of its response is used. The outer GET fetches that location
        // with the cookies of the page passed in, not those of the post.
        HttpUtils.HttpResponse2 response2 = HttpUtils.request(
                HttpUtils.request(loginForm.getUrl(),
                        null, loginForm.getCookies(), loginForm.getUserAgent(), false,
                        "application/x-www-form-urlencoded",
                        new HashMap<String, String>() {
                            {
                                put("Accept",
                                        "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                                put("Referer", "http://60.19.21.196/colorful.jsp");
                                put("Accept-Encoding", "gzip,deflate");
                                put("Origin", "http://60.19.21.196");
                            }
                        }).getLocation(), null, response.getCookies(), apConnector.getUserAgent(),
                false, new HashMap<String, String>() {
                    {
                        put("Accept",
                                "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                        put("Referer", "http://60.19.21.196/colorful.jsp");
                        put("Accept-Encoding", "gzip,deflate");
                        put("Origin", "http://60.19.21.196");
                    }
                });

        // A failed follow-up request is reported as a network error carrying the response's text.
        if (!response2.isSuccess()) {
            result = Result.error(Result.ERROR.NETWORK_ERROR,
                    response2.toString());
            return result;
        }

        TaoWifiSdkLog.d(CLASS_NAME2,
                "登录后页面:" + response2.toString());

        // Saving happens only after the page passes the check, which also strips the password from
        // loginForm before it is serialized.
        result = checkLoginResult(response2);
        if (!result.isSuccess()) {
            return result;
        }
        apConnector.setLoginFormJson(new Gson()
                .toJson(super.loginForm));
        // The login form is saved on its own so it stays stored even if building the logout form
        // fails next.
        formStore.save(apConnector);

        // 生成登出表单
        result = buildLogoutForm(response2);
        if (!result.isSuccess()) {
            return result;
        }
        apConnector.setLogoutFormJson(new Gson().toJson(super.logoutForm));
        formStore.save(apConnector);
        return Result.success();
    }

    @Override
    public final Result logout() {
        // The saved logout form is tried first; the rebuilt request below runs only when that
        // fails.
        Result result = super.logout();
        if (!result.isSuccess()) {
            Result<HttpRequest> loginFormResult = getLoginForm();
            if (loginFormResult.isSuccess()) {
                super.loginForm = loginFormResult.getData();
            }
            if (super.loginForm == null
                    || TextUtils.isEmpty(super.loginForm.getAction())) {
                return result;
            }

            // The fallback posts every stored login parameter to the logoutServlet endpoint on the
            // connector's host and port.
            String logoutAction = "http://" + apConnector.getHostPort()
                    + "/logoutServlet";
            super.logoutForm = new HttpRequest();
            super.logoutForm.setAction(logoutAction);
            super.logoutForm.getParams().putAll(super.loginForm.getParams());
            result = super.logoutForm.submit();
        }

        return result;
    }

    @Override
    public final Result<HttpRequest> buildLoginForm(HttpUtils.HttpResponse2 response) {

        // The page must contain the text username before form1 is looked up by its name attribute.
        String name = "username";
        // 定位带有username的表单
        Result<HttpRequest> result = findFormByName(name,
                response.getBody(), "form1");
        if (!result.isSuccess()) {
            return result;
        }

        Map<String, String> cookies = response.getCookies();
        super.loginForm = (HttpRequest) result.getData();
        // The parsed form's own action is dropped in favour of a fixed Validate URL on the
        // connector's host and port.
        super.loginForm.setAction("http://".concat(apConnector.getHostPort())
                .concat("/Validate?usertype=3&succ=/colorfulSuccess.jsp&error=/colorError.jsp"));

        // 注意这里没有编码用户名！！
        super.loginForm.addParam("username", apConnector.getUsername());
        // Only the password goes through PasswordEncoder; searchResult is always sent as zj.
        super.loginForm
                .addParam("password", PasswordEncoder.encode(context, apConnector
                        .getPassword()));
        super.loginForm.addParam("searchResult", "zj");
        super.loginForm.setUserAgent(apConnector.getUserAgent());
        // Cookies come from the portal page so the post reuses its session.
        super.loginForm.setCookies(cookies);

        return result;
    }

    @Override
    public final Result checkLoginResult(HttpUtils.HttpResponse2 response) {
        String resultHtml = response.getBody();
        Result result;
        // A page without ButtonSubmit counts as a failed login; the text of the first li element
        // with class color_e33 becomes the error detail.
        if (!resultHtml.contains("ButtonSubmit")) {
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
                    // An empty message stops the search and falls through to the generic error
                    // below.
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

        // The password is removed once login succeeds, so login serializes the form without it.
        super.loginForm.getParams().remove("password");
        result = Result.success();
        return result;
    }

    @Override
    public final Result<HttpRequest> buildLogoutForm(HttpUtils.HttpResponse2 response) {
        // The logout form's own action is replaced by the Offline endpoint on the connector's
        // host.
        String realAction = "http://".concat(apConnector.getHostPort())
                .concat("/Offline");
        // Only myform has to appear somewhere in the page; the first form of the page is used
        // whatever its name.
        Result<HttpRequest> result = findFormContaining("myform",
                response.getBody());
        if (!result.isSuccess()) {
            return result;
        }
        super.logoutForm = (HttpRequest) result.getData();
        Map<String, String> cookies = response.getCookies();
        super.logoutForm.setCookies(cookies);
        super.logoutForm.setAction(realAction);
        return result;
    }
}
