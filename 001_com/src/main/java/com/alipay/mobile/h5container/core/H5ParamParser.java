/*
 * Normalizes a Bundle of container launch parameters against a fixed table of known parameters,
 * which the constructor fills. parse runs each table entry's unify in table order and then passes
 * the result to check. check reads the unified "url" and adjusts the pull-down flags based on the
 * URL's host. remove deletes both spellings of a single known parameter.
 */
package com.alipay.mobile.h5container.core;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5Param.ParamType;
import com.alipay.mobile.h5container.util.H5Log;
import com.alipay.mobile.h5container.util.H5UrlHelper;
import com.alipay.mobile.h5container.util.H5Utils;

import java.util.LinkedList;
import java.util.List;

public class H5ParamParser {

    public static final String TAG = "H5ParamParser";

    /**
     * A LinkedList keeps the insertion order of initList, which is the order in which parse
     * applies the entries.
     */
    private List<H5ParamImpl> paramList = new LinkedList<H5ParamImpl>();

    public H5ParamParser() {
        initList();
    }

    public Bundle parse(Bundle param, boolean strict) {
        // A null bundle is handed back as null, without running check.
        if (param == null)
            return param;
        for (H5ParamImpl p : paramList) {
            // unify mutates the bundle it receives and returns the same bundle. Each entry touches
            // only its own two keys.
            param = p.unify(param, strict);
        }

        // check runs after unification, so it finds "url", "canPullDown" and "pullRefresh" under
        // their long names even when the caller used "u", "pd" or "pr".
        check(param);

        return param;
    }

    public void remove(Bundle param, String name) {
        if (param==null||TextUtils.isEmpty(name)){
            return;
        }
        for(H5ParamImpl h5Param:paramList){
            String sName = h5Param.getShortName();
            String lName = h5Param.getLongName();
            // Either spelling matches, and both are removed, so remove(bundle, "pr") clears both
            // "pr" and "pullRefresh". The loop stops at the first matching entry.
            if(name.equals(sName) || name.equals(lName)){
                param.remove(sName);
                param.remove(lName);
                break;
            }

        }
    }

    private void check(Bundle bundle) {
        String url = H5Utils.getString(bundle, "url");
        Uri uri = H5UrlHelper.parseUrl(url);
        // A URL that cannot be parsed, or that has no scheme, leaves both flags as they are.
        if (uri == null || TextUtils.isEmpty(uri.getScheme())) {
            return;
        }

        if (TextUtils.equals("file", uri.getScheme())) {
            // 本地URL，退出不处理逻辑
            return;
        }

        if (TextUtils.isEmpty(uri.getHost())) {
            // 不包括host的URL，退出不处理逻辑
            return;
        }

        boolean isAlipay = H5UrlHelper.isAlipay(uri);

        // A missing flag reads as false here, so for a host where isAlipay is false, canPullDown
        // ends up true whatever was passed in. Hosts where isAlipay is true keep their value.
        boolean canPullDown = H5Utils.getBoolean(bundle, "canPullDown", false);
        // 强制设置非阿里系域名为true
        if (!canPullDown&&!isAlipay) {
            H5Log.w(TAG, "force to set canPullDown to true");
            bundle.putBoolean("canPullDown", true);
        }

        // pullRefresh uses a different host test, isAli. A true value is turned off only for hosts
        // that fail that test.
        boolean pullRefresh = H5Utils.getBoolean(bundle, "pullRefresh", false);
        boolean isAliPay  = H5UrlHelper.isAli(uri);
        if(pullRefresh && !isAliPay){
            //pullRefresh强制关闭false
            H5Log.d(TAG, "force to set pullRefresh to false");
            bundle.putBoolean("pullRefresh", false);
        }

    }

    /**
     * Each default must match its declared type, because unify casts it. For example,
     * backgroundColor needs an Integer, here -1, to work with ParamType.INT.
     */
    private final void initList() {
        paramList.add(new H5ParamImpl("url", "u", ParamType.STRING, ""));
        paramList.add(new H5ParamImpl("defaultTitle", "dt", ParamType.STRING,
                ""));
        paramList.add(new H5ParamImpl("showTitleBar", "st", ParamType.BOOLEAN,
                true));
        paramList.add(new H5ParamImpl("showToolBar", "sb", ParamType.BOOLEAN,
                false));
        paramList.add(new H5ParamImpl("showLoading", "sl", ParamType.BOOLEAN,
                false));
        paramList.add(new H5ParamImpl("closeButtonText", "cb",
                ParamType.STRING, ""));
        paramList.add(new H5ParamImpl("ssoLoginEnabled", "le",
                ParamType.BOOLEAN, true));
        paramList.add(new H5ParamImpl("safePayEnabled", "pe",
                ParamType.BOOLEAN, true));
        paramList.add(new H5ParamImpl("safePayContext", "sc", ParamType.STRING,
                ""));
        paramList.add(new H5ParamImpl("readTitle", "rt", ParamType.BOOLEAN,
                true));
        paramList.add(new H5ParamImpl("bizScenario", "bz", ParamType.STRING, ""));
        paramList.add(new H5ParamImpl("antiPhishing", "ap", ParamType.BOOLEAN,
                true));
        paramList.add(new H5ParamImpl("backBehavior", "bb", ParamType.STRING,
                "back"));
        paramList.add(new H5ParamImpl("pullRefresh", "pr", ParamType.BOOLEAN,
                false));
        paramList.add(new H5ParamImpl("CCBPlugin", "cp", ParamType.BOOLEAN,
                false));
        paramList.add(new H5ParamImpl("showProgress", "sp", ParamType.BOOLEAN,
                false));
        paramList.add(new H5ParamImpl("smartToolBar", "tb", ParamType.BOOLEAN,
                false));
        paramList.add(new H5ParamImpl("enableProxy", "ep", ParamType.BOOLEAN,
                false));
        paramList.add(new H5ParamImpl("canPullDown", "pd", ParamType.BOOLEAN,
                true));
        paramList.add(new H5ParamImpl("backgroundColor", "bc", ParamType.INT,
                -1));
    }

}
