/*
 * Formats search log lines and writes them with TLog.loge under the "TBSearch" module and a
 * configurable tag. Each line is prefix|page|scene|arg1, and |arg2 is appended only when arg2 is
 * non-empty. The track helpers take the page from the instance field and use either a caller scene
 * or "Exception". Maps are turned into bracketed fastjson JSON, or into an empty string when they
 * are null or empty. Setting isEnable to false silences every method.
 */
package com.taobao.android.searchbaseframe.business.srp.tlog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.log.TLog;

import java.util.Map;

public class BaseSearchTLogTracker {

    public static final String SCENE_EXCEPTION = "Exception";
    public static final String DEFAULT = "default";

    /**
     * 是否启用tlog
     */
    private boolean isEnable = true;

    private String TAG = "TBSearch";

    /**
     * 页面的名称
     */
    private String page = DEFAULT;

    /**
     * 预埋构造时提供
     */
    private String prefix = DEFAULT;

    public BaseSearchTLogTracker() {
    }

    /**
     * The scene argument becomes the prefix at the start of every line, and the page argument
     * becomes the default page.
     */
    public BaseSearchTLogTracker(boolean tlogEnable, String tlogTag, String tlogScene, String tlogPage) {
        this.isEnable = tlogEnable;
        this.TAG = tlogTag;
        this.page = tlogPage;
        this.prefix = tlogScene;
    }

    /**
     * 对于Map类型数据进行tlog打印前的JSON转换
     *
     * @param paramMap 参数表
     */
    public String getParamsMapSnapShot(Map<String, Object> paramMap) {
        String paramMetas = "";
        // A null or empty map gives "", which tLogTrack treats as an absent arg2 and drops
        // together with its separator.
        if (paramMap != null && !paramMap.isEmpty()) {
            paramMetas = "[" + JSON.toJSONString(paramMap) + "]";
        }
        return paramMetas;
    }

    /**
     * 对于StringMap类型数据进行tlog打印前的JSON转换
     *
     * @param paramMap 参数表
     */
    public String getParamsStringMapSnapShot(Map<String, String> paramMap) {
        String paramSnapShot = "";
        if (paramMap != null && !paramMap.isEmpty()) {
            paramSnapShot = "[" + JSON.toJSONString(paramMap) + "]";
        }
        return paramSnapShot;
    }

    /**
     * 主要的tlog打印
     */
    public void tLogTrack(String page, String scene, String arg1, String arg2) {
        // A disabled tracker returns before building any string.
        if (!isEnable) {
            return;
        }
        // Example with the defaults: scene "Exception", arg1 "load" and arg2 "x" give
        // "default|default|Exception|load|x".
        StringBuilder builder = new StringBuilder(prefix);
        builder.append("|").append(page).append("|").append(scene).append("|").append(arg1);
        if (!TextUtils.isEmpty(arg2)) {
            builder.append("|").append(arg2);
        }
        // The module is always "TBSearch"; the configurable TAG is only the second argument, and
        // every line is logged at error level.
        TLog.loge("TBSearch", TAG, builder.toString());
    }

    /**
     * 单独打印tlog使用
     */
    public void track(String scene, String arg1, String arg2) {
        tLogTrack(page, scene, arg1, arg2);
    }

    /**
     * 异常打印，附带错误码与错误信息
     */
    public void trackException(String subTage, String errCode, String errMsg) {
        StringBuilder builder = new StringBuilder();
        // For errCode "500" and errMsg "timeout" this builds "[errCode:500,errMsg:timeout]", which
        // becomes the fourth segment.
        builder.append("[").append("errCode").append(":").append(errCode).append(",").append("errMsg").append(":").append(errMsg).append("]");
        tLogTrack(page, SCENE_EXCEPTION, subTage, builder.toString());
    }

    /**
     * 异常打印
     */
    public void trackException(String subTage, String errorMsg) {
        tLogTrack(page, SCENE_EXCEPTION, subTage, errorMsg);
    }


    public void trackWithParamsMap(String scene, String subTag, Map<String, String> paramsMap) {
        tLogTrack(page, scene, subTag, getParamsStringMapSnapShot(paramsMap));
    }

    public void trackExceptionWithParamsMap(String subTag, Map<String, String> paramsMap) {
        tLogTrack(page, SCENE_EXCEPTION, subTag, getParamsStringMapSnapShot(paramsMap));
    }
}
