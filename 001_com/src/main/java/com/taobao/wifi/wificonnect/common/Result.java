/*
 * Wraps an operation's outcome as a success flag, an error code and message taken from the ERROR
 * catalogue, a free-text detail and an optional payload. Every static builder funnels into
 * instance(success, code, msg, detail, data). The MTOP overloads turn a network response into a
 * Result by mapping its failure flags and business return codes onto ERROR constants. toString
 * renders the object as JSON with Gson.
 */
package com.taobao.wifi.wificonnect.common;

import com.google.gson.Gson;
import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.app.log.TaoWifiSdkLog;
import com.taobao.wifi.wificonnect.mtop.dataobject.MtopResponseData;

import mtopsdk.mtop.domain.MtopResponse;

public class Result<T> {
    public static final String TAG = Result.class.getName();

    /**
     * Error kinds, each pairing a code string with a message; the leading digit groups them: 1xx
     * connection state, 2xx network, 3xx WiFi and cellular, 4xx SSID, 5xx portal, 6xx server and
     * MTOP, 7xx connector, and 999 as the catch-all.
     */
    public enum ERROR {
        /**
         * 系统错误，可能是某一步出错
         */
        DEFAULT_ERROR("999", "系统错误"),
        /**
         * 已经连接上WiFi
         */
        CONNECTED("100", "已经连接成功"),
        /**
         * 没有连接WiFi
         */
        UNCONNECTED("101", "未连接"),

        CONNECTING("102", "正在连接中"),

        DIS_CONNECTING("103", "正在断开连接中"),

        CANCEL_CONNECTING("104", "正在取消连接中"),
        CONNECT_CANCELED("105", "连接被取消"),
        /**
         * 网络已经通了
         */
        NETWORK_CONNECTED("200", "网络已经通了"),

        NETWORK_ERROR("201", "网络错误"),

        WIFI_NOT_OPEN("301", "WiFi没有打开"),

        WIFI_NOT_CONNECTED("302", "WiFi没有连接上"),

        WIFI_CONNECT_FAIL("303", "WiFi连接失败"),
        /**
         * 当前连接的WiFi和指定的WiFi不匹配
         */
        WIFI_CONNECTED_DIFF("304","当前连接的WiFi和指定WiFi不匹配"),
        WIFI_MOBILENET_NOT_OPEN("305",
                "WiFi和蜂窝都没有打开"),
        MOBILENET_CONNECT_FAIL("306",
                "蜂窝连接失败"),
        /**
         * 没有sim卡
         */
        NO_SIM_CARD("307","没有sim卡"),

        SSID_NONSUPPORT("401", "SSID不支持"),

        SSID_NOT_IN_RANGE("402", "SSID不在范围内"),
        SSID_ENCRYPT("403", "加密ssid，需要密码"),
        SSID_PASSWORD_ERROR("404","ssid密码错误"),
        PORTAL_GET_ERROR("501","portal页获取失败"),
        PORTAL_HTML_ERROR("502","portal返回解析失败"),
        PORTAL_LOGIN_ERROR("503","portal页登录失败"),
        PORTAL_LOGOUT_ERROR("504","portal页登出失败"),

        MTOP_ERROR("601", "MTOP错误"),
        SERVER_ERROR("602","服务端接口错误"),
        SESSION_ERROR("603",
                "session失效"),
        FAIL_BIZ_NO_AVAILABLE_PHONE("604","号码资源不足"),
        FAIL_BIZ_NOT_REAL_AUTH("605","该帐号未实名认证"),
        FAIL_BIZ_NOT_ENOUGH_TRAFFIC("606","今日时长已用完"),
        NOT_CONNECTOR("701","没有指定的解析器"),
        ;

        String errCode;
        String errMsg;

        ERROR (String errCode, String errMsg ) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.errCode = errCode;
            this.errMsg = errMsg;
        }

        public final String getErrCode() {
            return errCode;
        }
        /**
         * Enum constants are single shared instances, so changing a value here changes what every
         * later error(...) built from this constant reports.
         */
        public final void setErrCode(String errCode) {
            this.errCode = errCode;
        }
        public final String getErrMsg() {
            return errMsg;
        }
        public final void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

    }

    /**
     * A bare new Result starts as a success with all other fields null.
     */
    public Result () {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        success = true;
    }

    /**
     * Copies the arguments through the setters unchecked, so nulls pass straight through.
     */
    public static  <T> Result<T> instance (boolean success,
                                                            String errCode,
                                                            String errMsg,
                                                            String errDetailMsg,
                                                            T data) {

        Result<T> result = new Result<T>();

        result.setSuccess(success);
        result.setErrCode(errCode);
        result.setErrMsg(errMsg);
        result.setErrDetailMsg(errDetailMsg);
        result.setData(data);

        return result;
    }

    public static  <T> Result<T> success (T data) {
        return instance(true, null, null, null, data);
    }

    public static Result success () {
        return instance(true, null, null, null, null);
    }

    /**
     * Data stays null, and the raw return type means assigning it to Result<T> is an unchecked
     * conversion.
     */
    public static Result  error (Result.ERROR error, String errDetailMsg) {
        return instance(false, error.getErrCode(), error.getErrMsg(), errDetailMsg, null);
    }

    public static Result error (Result.ERROR error) {
        return error(error, null);
    }

    /**
     * Free-text failures fall back to DEFAULT_ERROR, giving code "999" plus the supplied detail.
     */
    public static Result error (String errDetailMsg) {
        return error(ERROR.DEFAULT_ERROR, errDetailMsg);
    }

    /**
     * Leaves code, message and detail null, so only isSuccess() tells it apart from an empty
     * success.
     */
    public static Result error () {
        return instance(false, null, null, null, null);
    }

    /**
     * A missing wrapper or inner response yields an MTOP_ERROR failure with null data. Otherwise
     * the wrapper becomes the data and the API success flag becomes the outcome, even when the
     * call failed.
     */
    public static <T> Result<MtopResponseData<T>> instance (MtopResponseData<T> mtopResponseData) {

        Result<MtopResponseData<T>> result;
        String errCode = null;
        String errMsg = null;
        String errDetailMsg = null;

        if (mtopResponseData == null) {
            return error(ERROR.MTOP_ERROR, "mtopResponseData is null");
        }

        MtopResponse mtopResponse = mtopResponseData.getMtopResponse();

        if (mtopResponse == null) {
            // Serializing the wrapper into the detail shows what arrived without an inner
            // response.
            return error(ERROR.MTOP_ERROR, "mtopResponse is null" + " -- " + new Gson().toJson(mtopResponseData));
        }

        if (!mtopResponse.isApiSuccess()) {
            Result.ERROR error = ERROR.MTOP_ERROR;

            // The first matching check wins, so a response that is both session-invalid and a
            // network error maps to SESSION_ERROR. Return codes are compared only when none of the
            // four flags is set. A failed response with retCode "FAIL_BIZ_NOT_REAL_AUTH" and no
            // flag gives "605", while an unrecognised retCode keeps the default "601".
            if (mtopResponse.isSessionInvalid()) {
                error = ERROR.SESSION_ERROR;
            } else if (mtopResponse.isNetworkError()) {
                error = ERROR.NETWORK_ERROR;
            } else if (mtopResponse.isSystemError()) {
                error = ERROR.DEFAULT_ERROR;
            } else if (mtopResponse.isMtopSdkError()) {
                error = ERROR.MTOP_ERROR;
            } else if ("FAIL_BIZ_NO_AVAILABLE_PHONE".equals(mtopResponse.getRetCode())) {
                error = ERROR.FAIL_BIZ_NO_AVAILABLE_PHONE;
            } else if ("FAIL_BIZ_NOT_REAL_AUTH".equals(mtopResponse.getRetCode())) {
                error = ERROR.FAIL_BIZ_NOT_REAL_AUTH;
            } else if ("FAIL_BIZ_NOT_ENOUGH_TRAFFIC".equals(mtopResponse.getRetCode())) {
                error = ERROR.FAIL_BIZ_NOT_ENOUGH_TRAFFIC;
            }

            if (error != null) {
                errCode = error.getErrCode();
                errMsg = error.getErrMsg();
            }
        }

        // The detail is filled on success as well, while errCode and errMsg stay null for a
        // successful call.
        errDetailMsg = mtopResponse.toString();
        result = instance(mtopResponse.isApiSuccess(), errCode, errMsg, errDetailMsg, mtopResponseData);

        return result;
    }

    /**
     * Parses the raw response into a wrapper using the request class, then applies the mapping
     * above.
     */
    public static <T> Result<MtopResponseData<T>> instance (MtopResponse mtopResponse, Class requestClass, Class<T> dataClass) {

        return instance(MtopResponseData.parse(mtopResponse, requestClass));
    }

    @Override
    public String toString () {
        // On a serialization failure the error is logged and an empty string is returned instead
        // of throwing.
        String json = "";
        try {
            json = new Gson().toJson(this);
        } catch (Throwable e) {
            TaoWifiSdkLog.e(TAG, "toString", e);
        }
        return json;
    }

    private boolean success;
    private String errCode;
    private String errMsg;
    private String errDetailMsg;

    private T data;


    public boolean isSuccess() {
        return success;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }
    public String getErrCode() {
        return errCode;
    }
    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }
    public String getErrMsg() {
        return errMsg;
    }
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
    public String getErrDetailMsg() {
        return errDetailMsg;
    }
    public void setErrDetailMsg(String errDetailMsg) {
        this.errDetailMsg = errDetailMsg;
    }
    public T getData() {
        return data;
    }
    public void setData(T data) {
        this.data = data;
    }
}
