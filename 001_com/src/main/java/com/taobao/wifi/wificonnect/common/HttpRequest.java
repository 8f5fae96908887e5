package com.taobao.wifi.wificonnect.common;

import com.taobao.wifi.wificonnect.utils.HttpUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * A portal form or request: where it goes ({@code url}, or a form's {@code action}, resolved
 * against the url when relative), its method, params, cookies and user agent. Kept as JSON between
 * login and logout, so it holds plain fields only.
 */
public class HttpRequest {
    private String url;
    private String action;
    private String method;
    private Map<String, String> params = new HashMap<String, String>();
    private Map<String, String> cookies = new HashMap<String, String>();
    private String userAgent;
    private Integer timeout;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getParams() {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        return params;
    }

    public void addParam(String name, String value) {
        getParams().put(name, value);
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    public void setCookies(Map<String, String> cookies) {
        this.cookies = cookies == null ? new HashMap<String, String>() : new HashMap<String, String>(cookies);
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    /** Where the request goes: the action resolved against the url, or whichever is set. */
    public String target() {
        if (action == null || action.length() == 0) {
            return url;
        }
        if (url == null || url.length() == 0) {
            return action;
        }
        try {
            return URI.create(url).resolve(action).toString();
        } catch (IllegalArgumentException e) {
            return action;
        }
    }

    /**
     * Sends the request (POST when the method says so, else GET with the params in the query).
     * Success holds the answer; an unanswered request or an error status is an error result.
     */
    public Result<HttpUtils.HttpResponse2> execute() {
        String target = target();
        if (target == null || target.length() == 0) {
            return Result.error(Result.ERROR.PORTAL_HTML_ERROR, "no url");
        }
        HttpUtils.HttpResponse2 response = HttpUtils.request(target,
                "post".equalsIgnoreCase(method) ? "POST" : "GET", timeout, cookies, userAgent, true, null, null,
                getParams());
        if (!response.isSuccess()) {
            return Result.error(Result.ERROR.NETWORK_ERROR, response.toString());
        }
        if (response.getResponseCode() >= 400) {
            return Result.error(Result.ERROR.PORTAL_GET_ERROR, response.toString());
        }
        return Result.success(response);
    }

    /** Submits the form: the same as {@link #execute()}. */
    public Result<HttpUtils.HttpResponse2> submit() {
        return execute();
    }

    @Override
    public String toString() {
        return "HttpRequest{target=" + target() + ", method=" + method + ", params=" + params.keySet() + "}";
    }
}
