/*
 * Reads the business-config response and acts on two of its fields. From the sqbuyer_ainfo JSON it
 * takes this app's android entry, posts an upgrade event (MessageEvent 6) when a newer version is
 * offered, and may schedule a ConfigLoadTask five seconds later to fetch a newer resource package.
 * ConfigLoadTask hands the chosen resVersion on to ZipLoadCallback. The comma-separated safe_host
 * value replaces TabManager.safeHosts.
 */
package com.dradator.shopcore.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.BusinessConfigModel;
import com.dradator.shopcore.model.MessageEvent;
import com.dradator.shopcore.model.UpgradeModel;
import com.dradator.shopcore.utils.AppUtil;
import com.dradator.shopcore.utils.AppVersionUtil;

import java.util.ArrayList;
import java.util.Arrays;

import app.network.ApiCallback;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public final class BusinessConfigCallback extends ApiCallback {

    @Override
    public final TypeReference<BusinessConfigModel> getTypeReference() {
        return new BusinessConfigTypeReference();
    }

    @Override
    public final void onNext(Object obj) {
        // A null configs object skips both the ainfo and the safe_host handling.
        BusinessConfigModel businessConfigModel = (BusinessConfigModel) obj;
        if (businessConfigModel.configs != null) {
            if (!TextUtils.isEmpty(businessConfigModel.configs.sqbuyer_ainfo)) {
                try {
                    // The field holds JSON text. Malformed text, or an app or android key that is
                    // not an object, throws into the catch below.
                    JSONObject ainfoJson = new JSONObject(businessConfigModel.configs.sqbuyer_ainfo);
                    if (ainfoJson.has(AppConfig.EN_NAME)) {
                        JSONObject appJson = ainfoJson.getJSONObject(AppConfig.EN_NAME);
                        if (appJson.has("android")) {
                            JSONObject androidJson = appJson.getJSONObject("android");
                            // Missing keys fall back to defaults: state 0 or an empty url both
                            // block the upgrade event.
                            int state = androidJson.optInt("state", 0);
                            String upgradeUrl = androidJson.optString("url", "");
                            String latestVersion = androidJson.optString("number", "1.0.0");
                            String versionName = AppVersionUtil.getVersionName();
                            int upgradeCompare = AppUtil.compareVersion(latestVersion, versionName);
                            // Worked case: with upgradeCompare 1, state 2 and a non-empty url, the
                            // event is posted and the check below skips the resource path. The
                            // same with state 1 posts the event and still checks resources. With
                            // upgradeCompare 0, no event is posted.
                            if (upgradeCompare > 0 && (state == 1 || state == 2) && !TextUtils.isEmpty(upgradeUrl)) {
                                EventBus.getDefault().post(new MessageEvent(6, new UpgradeModel(state, upgradeUrl)));
                            }
                            // 有新版本且state为2时不再检查资源包
                            if (upgradeCompare <= 0 || state != 2) {
                                int resVersion = androidJson.optInt("res", 0);
                                String minVersion = androidJson.optString("min", "1.0.0");
                                // max defaults to the running version, so a missing max passes the
                                // upper-bound check as long as compareVersion returns 0 for equal
                                // strings. min defaults to 1.0.0.
                                String maxVersion = androidJson.optString("max", versionName);
                                int minCompare = AppUtil.compareVersion(versionName, minVersion);
                                ConsoleMessageManager.getInstance().addMessage("sqbuyer_ainfo:" + ainfoJson.toString(), "");
                                // 当前版本在[min, max]内且资源版本更高时，延迟5秒加载资源包
                                if (minCompare >= 0 && AppUtil.compareVersion(versionName, maxVersion) <= 0 && resVersion > PagesManager.getInstance().getJsVersionCode()) {
                                    // Handler() with no looper argument binds to the looper of the
                                    // thread running onNext. The task carries resVersion so the
                                    // later download is tagged with it.
                                    new Handler().postDelayed(new ConfigLoadTask(resVersion), 5000L);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure here only aborts the ainfo block; the safe_host handling below
                    // still runs.
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(businessConfigModel.configs.safe_host)) {
                // clear() also empties the old list object for any code still holding a reference
                // to it.
                TabManager.safeHosts.clear();
                // Entries are kept exactly as split, so spaces around commas stay in the host
                // strings. An empty safe_host leaves the previous list untouched.
                TabManager.safeHosts = new ArrayList<>(Arrays.asList(businessConfigModel.configs.safe_host.split(",")));
            }
        }
    }

    @Override
    public final void onError(int code, String message) {
        super.onError(code, message);
    }

    public BusinessConfigCallback(Context context) {
        super(context);
    }
}
