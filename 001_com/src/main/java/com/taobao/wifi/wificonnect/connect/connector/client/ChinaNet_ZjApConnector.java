/*
 * Logs in to a carrier gateway that answers with an XML block inside the page, instead of using an
 * HTML login form. login finds a redirect URL, fetches it, and reads LoginURL from the XML. It
 * then posts the credentials there, retrying on empty replies, and checks ResponseCode 50, which
 * also yields LogoffURL. The fields redirectUrl, loginUrl and logoffUrl carry values between these
 * steps, so extractLoginUrl must run before buildLoginForm, and checkLoginResult before
 * buildLogoutForm. logout checks the gateway's logout page for ResponseCode 150.
 */
package com.taobao.wifi.wificonnect.connect.connector.client;

import android.content.Context;

import com.google.gson.Gson;
import com.taobao.wifi.wificonnect.app.log.TaoWifiSdkLog;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.common.HttpRequest;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.utils.HttpUtils.HttpResponse2;
import com.taobao.wifi.wificonnect.utils.PasswordEncoder;

import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/**
 * 电信 ChinaNet 热点连接
 */
public class ChinaNet_ZjApConnector extends ClientConnector {

	// 日志 tag
	private static final String logTag = ChinaNet_ZjApConnector.class.getName();
	// 重定向的URL
	private String	           redirectUrl;
	// Login请求的URL
	private String	           loginUrl;
	// 登出的URL
	private String	           logoffUrl;
	/**
	 * Holds the redirect GET request and is replaced on each login call.
	 */
	protected HttpRequest request;

	/**
	 * 构造函数
	 * 
	 * @param target
	 *            目标 ap
	 */
	public ChinaNet_ZjApConnector(Context context, ApConnector target) {
		super(context, target);
	}

	/**
	 * The redirect page is used for both the login URL and the cookies; each network or parse
	 * failure returns its own error result.
	 */
	@Override
	public final Result login(HttpResponse2 response) {
		// The page is lowercased only to detect the refresh tag; Jsoup below parses the original
		// page.
		String loginHtml = response.getHtml().toLowerCase();
		TaoWifiSdkLog.d(logTag, "电信重定向返回的页面:" + loginHtml + "\r\n");
		// 如果http.content包含该字符串则去找refresh的内容
		Result result;// 最终返回是否登录成功
		if (loginHtml.contains("http-equiv=\"refresh\"")) {
			// 重定向的URL
			Document doc = Jsoup.parse(response.getHtml());
			// The loop keeps only the last link, because each pass overwrites redirectUrl. Since
			// no base URI is given, a relative href resolves to an empty string and is replaced by
			// the fallback below.
			Elements elements = doc.select("a[href]");
			for (Element element : elements) {
				redirectUrl = element.attr("abs:href");
			}
			
			TaoWifiSdkLog.d(logTag, "从refresh取重定向地址:" + redirectUrl + "\r\n");
		} else {
			redirectUrl = response.getUrl().toString();
			TaoWifiSdkLog.d(logTag, "从当前的请求中取重定向地址:" + redirectUrl + "\r\n");
		}
		// If no usable link was found, the request goes to the URL of the response itself.
		if (redirectUrl == null || redirectUrl.isEmpty()) {
			TaoWifiSdkLog.d(logTag, "重定向地址为空" + "\r\n");
			redirectUrl = response.getUrl().toString();
		}
		// 1.重定向GET
		request = new HttpRequest();
		request.setMethod("get");
		Map<String, String> cookies = response.getCookies();
		request.setCookies(cookies);
		// The fixed "CDMA+WLAN" user agent is used on the redirect, login and logout requests
		// instead of the apConnector user agent.
		request.setUserAgent("CDMA+WLAN");
		request.setUrl(redirectUrl);
		Result<HttpResponse2> redirectResult = request.execute();
		if (redirectResult.isSuccess()) {
			String redirectHtml = redirectResult.getData().getHtml();
			TaoWifiSdkLog.d(logTag, "重定向URL请求以后获取的页面:" + redirectHtml + "\r\n");
			// 2.提取LOGIN请求URL
			result = extractLoginUrl(redirectResult.getData());
			if (result.isSuccess()) {
				// 3. 登录，最多尝试3次
				int count = 3;
				Result<HttpResponse2> loginSubmitResult = null;
				// With count starting at 3, the body runs three times and count inside the body is
				// 2, 1, 0; so the log shows attempts 1, 2 and 3.
				while (count-- > 0) {
					// Each attempt builds a fresh form, taking cookies from the redirect response.
					result = buildLoginForm(redirectResult.getData());
					if (!result.isSuccess()) {
						return result;
					}
					loginSubmitResult = ((HttpRequest) result.getData())
							.execute();
					// An HTTP failure ends login at once; only a null or empty page leads to
					// another attempt.
					if (!loginSubmitResult.isSuccess()) {
						TaoWifiSdkLog.d(logTag, "重定向URL请求以后获取的页面发生http错误" + "\r\n");
						result = loginSubmitResult;
						return result;
					} else if (loginSubmitResult.getData() == null) {// DATA是null
						TaoWifiSdkLog.d(logTag, "重定向URL请求以后获取的页面为空" + "\r\n");
					} else if (loginSubmitResult.getData().getHtml() == null
							|| loginSubmitResult.getData().getHtml()
									.isEmpty()) {// 返回的数据是null或者是空
						TaoWifiSdkLog.d(logTag, "重定向URL请求以后获取的页面为空" + "\r\n");
					} else {
						String loginResultHtml = loginSubmitResult
								.getData().getHtml();
						TaoWifiSdkLog.d(logTag, "第" + (3 - count)
								+ "次尝试，LogIn请求以后获取的页面:" + loginResultHtml
								+ "\r\n");
						TaoWifiSdkLog.d(logTag, "重定向URL请求以后获取的页面不为空" + "\r\n");
						break;
					}
				}

				// 4. 校验登录结果
				if (loginSubmitResult == null || loginSubmitResult.getData() == null) {
					TaoWifiSdkLog.d(logTag, "重定向URL请求以后获取的页面发生错误：loginSubmitResult == null" + "\r\n");
					result = Result.error(Result.ERROR.PORTAL_LOGIN_ERROR,
							"重定向URL请求以后获取的页面发生错误：loginSubmitResult == null");
					return result;
				}
				result = checkLoginResult(loginSubmitResult.getData());
				// 5.构造并缓存登出表单
				if (result.isSuccess()) {// 登陆成功,构造并缓存登出表单
					// The "Password" key matches the one buildLoginForm adds, so the saved JSON
					// holds no password.
					loginForm.getParams().remove("Password");// 去除密码，
					apConnector.setLoginFormJson(new Gson().toJson(loginForm));
					apConnectorDao.update(apConnector);
					// This works only because checkLoginResult has just set logoffUrl.
					result = buildLogoutForm(loginSubmitResult.getData());
					if (result.isSuccess()) {
						apConnector.setLogoutFormJson(new Gson().toJson(logoutForm));
						apConnectorDao.update(apConnector);
						result = Result.success();
					}
				}
			}
		} else {
			// A failed redirect GET is returned as the login result.
			result = redirectResult;
		}
		return result;
	}

	/**
	 * 登出后解析登出结果
	 */
	@Override
	public final Result logout() {
		// The HTTP logout is done by super.logout; when it succeeds, the result is judged again
		// from the gateway's ResponseCode, so an HTTP success can still become
		// PORTAL_LOGOUT_ERROR.
		TaoWifiSdkLog.d(logTag, "Logout开始....\r\n");
		Result result = super.logout();
		if (result.isSuccess()) {
			// The success data of super.logout is assumed to be an HttpResponse2.
			String logoutHtml = ((HttpResponse2) result.getData()).getHtml();
			TaoWifiSdkLog.d(logTag, "Logout请求以后获取的页面:" + logoutHtml + "\r\n");
			// 提取logoutResult.responseCode
			result = parseLogoutResult((HttpResponse2) result.getData());
		}
		return result;
	}

	/**
	 * 提取LOGIN请求的URL
	 * 
	 * @param redirectResponse
	 * @return
	 */
	private Result extractLoginUrl(HttpResponse2 redirectResponse) {
		// Both markers are searched in the lowercased text, so the gate accepts any letter case.
		// The XML parse then tries the "LoginURL" tag first, and the lowercase tag only when that
		// gives nothing. If several elements match, the last one wins. On failure, the lowercased
		// page is appended to the error message.
		Result result = null;
		String redirectHtml = redirectResponse.getHtml();
		String _temp = redirectHtml.toLowerCase();
		if (_temp.contains("wispaccessgatewayparam")
				&& _temp.contains("loginurl")) {
			Document doc = Jsoup.parse(redirectHtml, "", Parser.xmlParser());
			Elements loginElements = doc.select("LoginURL");
			for (Element element : loginElements) {
				loginUrl = element.text();
			}
			if (loginUrl == null || loginUrl.isEmpty()) {
				loginElements = doc.select("loginurl");
				for (Element element : loginElements) {
					loginUrl = element.text();
				}
			}
			if (loginUrl != null && !loginUrl.isEmpty()) {
				TaoWifiSdkLog.d(logTag, "提取Login请求的url:" + loginUrl + "\r\n");
				result = Result.success();
			} else {
				result = Result.error(Result.ERROR.PORTAL_LOGIN_ERROR,
						"chinaNetLoginUrl:" + ((loginUrl == null) ? "null" : loginUrl) + "\n" + _temp);
			}
		} else {
			TaoWifiSdkLog.d(logTag, "提取Login请求的url失败" + "\r\n");
			result = Result.error(Result.ERROR.PORTAL_LOGIN_ERROR, "提取Login请求的url失败" + "\n" + _temp);
		}
		return result;
	}

	/**
	 * 解析Logout结果
	 * 
	 * @param logoutResponse
	 * @return
	 */
	private static Result parseLogoutResult(HttpResponse2 logoutResponse) {
		// Only the code "150" counts as a logged-out reply; a missing code, or any other such as
		// "50", gives PORTAL_LOGOUT_ERROR.
		Result result = null;
		String html = logoutResponse.getHtml();
		String _temp = html.toLowerCase();
		if (_temp.contains("wispaccessgatewayparam")
				&& _temp.contains("responsecode")) {
			Document doc = Jsoup.parse(html, "", Parser.xmlParser());
			Elements rspElememts = doc.select("ResponseCode");
			String responseCode = null;
			for (Element element : rspElememts) {
				responseCode = element.text();
			}
			if (responseCode == null || responseCode.isEmpty()) {
				rspElememts = doc.select("responsecode");
				for (Element element : rspElememts) {
					responseCode = element.text();
				}
			}
			if (responseCode != null && responseCode.equals("150")) {
				TaoWifiSdkLog.d(logTag, "Logout结果:成功" + "\r\n");
				result = Result.success();
			} else {
				TaoWifiSdkLog.d(logTag, "Logout结果:失败" + "\r\n");
				result = Result.error(Result.ERROR.PORTAL_LOGOUT_ERROR,
						"responseCode:" + ((responseCode == null) ? "null" : responseCode) + "\n" + _temp);
			}
		} else {
			TaoWifiSdkLog.d(logTag, "Logout结果:失败" + "\r\n");
			result = Result.error(Result.ERROR.PORTAL_LOGOUT_ERROR, "Logout结果:失败" + "\n" + _temp);
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Result<HttpRequest> buildLoginForm(HttpResponse2 loginPageResponse) {
		// This needs the loginUrl found by extractLoginUrl; from the page itself it uses only the
		// cookies.
		if (loginUrl == null || loginUrl.isEmpty()) {
			return Result.error(Result.ERROR.PORTAL_LOGIN_ERROR,
					"chinaNetLoginUrl:" + ((loginUrl == null) ? "null" : loginUrl));
		}
		loginForm = new HttpRequest();
		loginForm.setMethod("post");
		loginForm.setUserAgent("CDMA+WLAN");
		Map<String, String> cookies = loginPageResponse.getCookies();
		loginForm.setCookies(cookies);
		loginForm.setUrl(loginUrl);
		// These fixed fields are sent along with every login post.
		loginForm.addParam("button", "Login");
		loginForm.addParam("FNAME", "0");
		loginForm.addParam("OriginatingServer", "http://www.baidu.com");

		String account = apConnector.getUsername() + "@wlan.sh.chntel.com";
		String pwd = PasswordEncoder.encode(context,apConnector.getPassword());
		loginForm.addParam("UserName", account);
		loginForm.addParam("Password", pwd);
		return Result.success(loginForm);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * 解析response的结果有无responsecode：50，如果有获取logoffurl的字段。
	 */
	@Override
	public final Result checkLoginResult(HttpResponse2 loginSubmitResponse) {
		// Only the code "50" is success; it is then that logoffUrl is read, trying the mixed-case
		// tag before the lowercase one. A success is returned even when no LogoffURL is present;
		// buildLogoutForm then reports the error.
		Result result = null;
		String html = loginSubmitResponse.getHtml();
		String _temp = html.toLowerCase();
		if (_temp.contains("wispaccessgatewayparam")
				&& _temp.contains("responsecode")) {
			Document doc = Jsoup.parse(html, "", Parser.xmlParser());
			Elements rspElememts = doc.select("ResponseCode");
			String responseCode = null;
			for (Element element : rspElememts) {
				responseCode = element.text();
			}
			if (responseCode == null || responseCode.isEmpty()) {
				rspElememts = doc.select("responsecode");
				for (Element element : rspElememts) {
					responseCode = element.text();
				}
			}
			if (responseCode != null && responseCode.equals("50")) {// 表示success
				Elements logoffElements = doc.select("LogoffURL");
				for (Element element : logoffElements) {
					logoffUrl = element.text();
				}
				if (logoffUrl == null || logoffUrl.isEmpty()) {
					logoffElements = doc.select("logoffurl");
					for (Element element : logoffElements) {
						logoffUrl = element.text();
					}
				}
				TaoWifiSdkLog.d(logTag, "获取logoffurl的值:" + logoffUrl + "\r\n");
				result = Result.success();
			} else {
				result = Result.error(Result.ERROR.PORTAL_LOGIN_ERROR,
						"responseCode:" + (responseCode == null ? "null" : responseCode) + "\n" + _temp);
			}
		} else {
			TaoWifiSdkLog.d(logTag, "获取logoffurl的值失败" + "\r\n");
			result = Result.error(Result.ERROR.PORTAL_LOGIN_ERROR, "获取logoffurl的值失败" + "\n" + _temp);
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Result<HttpRequest> buildLogoutForm(HttpResponse2 loginSubmitResponse) {
		// Without a LogoffURL no logout form can be built, and this is reported as
		// PORTAL_HTML_ERROR.
		if (logoffUrl == null || logoffUrl.isEmpty()) {
			return Result.error(Result.ERROR.PORTAL_HTML_ERROR, "chinaNetLogoutUrl:" + ((logoffUrl == null) ? "null" : logoffUrl));
		}
		logoutForm = new HttpRequest();
		// Logout is a plain GET to the gateway's LogoffURL, with cookies from the login reply.
		logoutForm.setMethod("get");
		logoutForm.setUserAgent("CDMA+WLAN");
		Map<String, String> cookies = loginSubmitResponse.getCookies();
		logoutForm.setCookies(cookies);
		logoutForm.setUrl(logoffUrl);
		return Result.success(logoutForm);
	}
}
