/*
 * Logs in to a carrier portal in two steps: it posts the portal form with the account and encoded
 * password, then submits the intermediate "submitForm" page the portal returns. Success is judged
 * from the final page. The stripped login form and the logout form are then saved as JSON on
 * apConnector and persisted through apConnectorDao. The login and logout forms live in the shared
 * loginForm and logoutForm fields, which login overwrites as it goes.
 */
package com.taobao.wifi.wificonnect.connect.connector.client;

import android.content.Context;

import com.google.gson.Gson;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.common.HttpRequest;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.utils.HttpUtils.HttpResponse2;
import com.taobao.wifi.wificonnect.utils.PasswordEncoder;

import java.util.Map;

/**
 * 移动CMCC Portal热点连接
 * 
 */
public class CMCC_PortalApConnector extends ClientConnector {
	// 登录表单名字
	private final String portalFormName = "portalForm";
	// 表单提交名字
	private final String submitFormName = "submitForm";
	// 登出表单名字
	private final String logoutFormName = "formLogout";

	/**
	 * 构造函数
	 * 
	 * @param target
	 *            目标 ap
	 */
	public CMCC_PortalApConnector(Context context, ApConnector target) {
		super(context, target);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Result<HttpResponse2> preCheck(HttpResponse2 response) {
		// No pre-login check is made; the response is returned unchanged as a success.
		return Result.success(response);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Result login(HttpResponse2 response) {
        // If the portal form cannot be found, or later the submit form cannot be found, login
        // returns null rather than an error Result, so callers must handle null.
        Result loginResult = buildLoginForm(response);
        if (!loginResult.isSuccess()) {
            return null;
        }
        HttpRequest postForm = (HttpRequest)loginResult.getData();
        // A failed HTTP post is returned unchanged, without going on to the submit step.
        Result<HttpResponse2> postResult = postForm.execute();
        if (!postResult.isSuccess()) {
            return postResult;
        }
        //获得跳转页面
        HttpResponse2 responseSubmit = postResult.getData();
        String html = responseSubmit.getHtml();
        Result<HttpRequest> resultSubmit = findFormContaining(submitFormName, html);
        if (resultSubmit.isSuccess()) {
            // From here on loginForm is the submit form rather than the credential form, so that
            // is the form serialized after success.
            loginForm = resultSubmit.getData();
            loginForm.setUserAgent(apConnector.getUserAgent());
        }
        if (!resultSubmit.isSuccess()) {
            return null;
        }

        // The submit form is sent as parsed, with no added parameters.
        Result<HttpResponse2> submitResult = resultSubmit.getData().execute();
        if (!submitResult.isSuccess()) {
            return  submitResult;
        }

        loginResult = checkLoginResult(submitResult.getData());
        if (loginResult.isSuccess()) {// 登陆成功,构造并缓存登出表单
            loginForm.getParams().remove("userPwd");// 去除密码
            // The login form is saved before the logout form is built, so the login form stays
            // stored even if building the logout form then fails.
            apConnector.setLoginFormJson(new Gson().toJson(loginForm));
            apConnectorDao.update(apConnector);

            // The logout form is taken from the same final page that proved the login; if it is
            // missing, that error result is returned.
            loginResult = buildLogoutForm(submitResult.getData());
            if (loginResult.isSuccess()) {
                apConnector.setLogoutFormJson(new Gson().toJson(this.logoutForm));
                apConnectorDao.update(apConnector);
                return Result.success();
            }
        }
        return  loginResult;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Result<HttpRequest> buildLoginForm(HttpResponse2 response) {
		// The same string serves as both the search marker and the form id.
		Result<HttpRequest> result = findFormById(portalFormName,
                response.getHtml(), portalFormName);
		if (result.isSuccess()) {
			loginForm = result.getData();
			loginForm.addParam("userName", apConnector.getUsername());// 账号
			loginForm.addParam("userPwd",
					PasswordEncoder.encode(context, apConnector.getPassword()));// 编码后的密码
			loginForm.setUserAgent(apConnector.getUserAgent());// user-agent
		}
		return result;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public final Result checkLoginResult(HttpResponse2 response) {
        String html = response.getHtml();
        // Any occurrence of "formLogout" in the page counts as success, since the portal only
        // shows a logout form to a logged-in user.
        if (html.contains(logoutFormName)) {
            return Result.success();
        } else {
            return Result.error(Result.ERROR.PORTAL_LOGIN_ERROR);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Result<HttpRequest> buildLogoutForm(HttpResponse2 response) {
        Result<HttpRequest> result = findFormById(logoutFormName, response.getHtml(),
                logoutFormName);
        if (result.isSuccess()) {
            logoutForm = result.getData();
            // 登出表单的Cookie从响应报文中取得
            Map<String, String> cookies = response.getCookies();
            // Only cookies are added; the logout form needs no credentials.
            logoutForm.setCookies(cookies);
        }
        return result;
    }
}
