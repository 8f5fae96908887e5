/*
 * Runs as a launcher task after logout and tears down per-user state in many modules: the RTC and
 * IM sessions, stored user info, the network cache, the A/B-test account, the live video window,
 * WebView cookies, tab badges, saved preferences and the push binding. It then logs a telemetry
 * exposure and posts a LogoutEvent on the default EventBus as the last step, so subscribers only
 * react once the clearing is done.
 */
package com.taobao.quatavio.etc.inittask;

import android.app.Application;

import com.alibaba.ariver.ui.AliveVideoWindowService;
import com.alibaba.ut.abtest.UTABTest;
import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.cache.db.NetCacheDaoManager;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.eventbus.LogoutEvent;
import com.taobao.quatavio.live_call.rtc.RTCBeaconTowerImpl;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.service.IMBundleImpl;
import com.taobao.shoppingstreets.service.LoginService;
import com.taobao.quatavio.service.accs.init.AgooUserInfoInitConfig;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.uc.webview.export.CookieManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class OnLogoutTask extends TaggedTask {
    public static final String TAG = "OnLogoutTask";

    public OnLogoutTask(String name) {
        super(name);
    }

    /**
     * Both parameters are unused. The steps run in order without exception handling, so a throw
     * from any call skips every later step, including the event post.
     */
    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        RTCBeaconTowerImpl.sharedInstance().notifyWeexLoginOut();
        IMBundleImpl.getInstance().logOut();
        LoginService.getInstance().clearUserInfo();
        NetCacheDaoManager.getInstance().invalidateCache();
        UTABTest.updateUserAccount(null, null);
        AliveVideoWindowService.getInstance().hideALiveVideo();
        //清除H5的登录态信息
        CookieManager.getInstance().removeAllCookies(null);
        MainMiaoTabPointManager.getIntance().clearAll();
        SharePreferenceHelper.getInstance().clearOfflineCodeInfo();
        SharePreferenceHelper.getInstance().clearLatestNewGuiderRightsID();
        SharePreferenceHelper.getInstance().removeLuiAbConfig();
        AgooUserInfoInitConfig.unbindUserState(CommonApplication.application);
        // UT 登出打点
        TBSUtil.customExpose("Page_MJLogin", "mjLogoutSuccess", new HashMap());
        EventBus.getDefault().post(new LogoutEvent());
    }
}
