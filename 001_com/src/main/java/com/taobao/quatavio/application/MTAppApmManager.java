/*
 * Sets up performance monitoring and crash reporting for the app and later feeds it page-level
 * data. init points SendService and the crash reporter at one reporting host, starts the APM
 * adapter with a parameter map, then sets static flags, page lists and visibility thresholds that
 * steer page measurement; it takes the process name so each process reports its own.
 * reportADPlashTime and handleApmPageName are called later: one records a splash ad's display time
 * with a trace id, the other names an activity's monitoring procedure from a target URL.
 */
package com.taobao.quatavio.application;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.ali.ha.datahub.DataHub;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.tbrest.SendService;
import com.taobao.monitor.adapter.OtherAppApmInitiator;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.processor.launcher.PageCalculateThreshold;
import com.taobao.monitor.impl.processor.launcher.PageList;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.SystemUtil;

import java.util.HashMap;

public class MTAppApmManager {

    public static void init(Application app, String processName) {
        SendService.getInstance().host = "h-adashx.ut.analytics.example";
        //崩溃
        MotuCrashReporter.getInstance().changeHost("h-adashx.ut.analytics.example");
        // The user id and version are read once, at this call, so their values at init time are
        // what SendService gets.
        SendService.getInstance().init(app,"YOUR_APP_KEY@android","YOUR_APP_KEY", SystemUtil.getVersionName(), Constant.TTID, UserLoginInfo.getInstance().getUserId());

        HashMap<String, Object> params = new HashMap<>();
        // Concatenating with an empty string turns a null token into the text "null" rather than
        // putting a null value in the map.
        params.put("deviceId", "" + CommonApplication.agooDeviceToken);
        params.put("onlineAppKey", CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, "YOUR_APP_KEY"));
        params.put("appVersion", SystemUtil.getVersionName());
        params.put("process", processName);
        params.put("ttid",Constant.TTID);
        params.put("needApmSpeed",false);
        params.put("needDatahub",false);
        OtherAppApmInitiator init = new OtherAppApmInitiator();
        init.init(app, params);

        // These static switches are set after the adapter init and choose the shadow page-visible
        // algorithm as the default, plus the specific-view-area and fragment options.
        DynamicConstants.needShadowAlgorithm = true;

        TBAPMConstants.defaultPageVisibleAlgorithm = PageVisibleAlgorithm.SHADOW;
        DynamicConstants.needSpecificViewAreaAlgorithm = true;
        DynamicConstants.needFragment = true;
        GlobalStats.hasSplash = false;

        // Pages are matched by fully qualified class name, so moving or renaming any class listed
        // here or below silently drops it from its list.
        PageList.addBlackPage("com.taobao.quatavio.activity.FirstActivity");
        PageList.addBlackPage("com.taobao.quatavio.activity.LoadDexActivity");

        //白名单
        //登录页
        PageList.addWhitePage("com.ali.user.mobile.login.ui.UserLoginActivity");
        PageList.addWhitePage("com.taobao.quatavio.activity.ForceBindMemberActivity");
        PageList.addWhitePage("com.taobao.quatavio.activity.WXForceBindMemberActivity");
        PageList.addWhitePage("com.taobao.quatavio.activity.CityAndMallSelectActivity");
        //首页
        PageList.addWhitePage("com.taobao.quatavio.activity.MainActivity");
        PageList.addWhitePage("com.taobao.quatavio.activity.H5CommonActivity");
        PageList.addWhitePage("com.taobao.quatavio.fragment.CarefullyChosenFragment");
        PageList.addWhitePage("com.taobao.quatavio.fragment.UgcFragment");

        //可见面积阈值
        PageCalculateThreshold.setPageVisiblePercent("com.taobao.quatavio.activity.MainActivity",0.7f);
        PageCalculateThreshold.setPageVisiblePercent("com.taobao.quatavio.fragment.CarefullyChosenFragment",0.7f);
        PageCalculateThreshold.setPageVisiblePercent("com.taobao.quatavio.fragment.UgcFragment", 0.7f);
        PageCalculateThreshold.setPageVisiblePercent("com.taobao.quatavio.activity.MemberCodeActivity", 0.5f);
    }




    public static void reportADPlashTime(long showTimeMillisecond, String traceId) {
        // A time of 0 or less sends nothing.
        if (showTimeMillisecond > 0) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("content",traceId);
            hashMap.put("广告展示时间",String.valueOf(showTimeMillisecond));

            DataHub.a().a("splash",hashMap);
        }
    }

    /**
     * Example: pageInHome "home" and a URL with query pageName=feed gives "home-feed"; without
     * that parameter and with path /shop/list it gives "home-/shop/list", and a URL with no path
     * gives "home-null".
     */
    public static void handleApmPageName(Activity activity,String pageInHome,String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) return;
        Uri uri = Uri.parse(targetUrl);
        if (uri != null) {
            IProcedure mProcedure = ProcedureManagerProxy.PROXY.getActivityProcedure(activity);
            String pageName = uri.getQueryParameter("pageName");
            if (!TextUtils.isEmpty(pageName)) {
                mProcedure.addProperty("pageName",pageInHome+"-"+pageName);
            } else {
                mProcedure.addProperty("pageName",pageInHome+"-"+uri.getPath());
            }
        }
    }
}
