package com.quanoto.android.miaojie_compat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.UserAccountGuider;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.common.utils.ViewUtil;
import com.quanoto.android.miaojie_compat.AliRtcChatActivity;
import com.quanoto.android.miaojie_compat.model.VideoChatData;
import com.quanoto.android.miaojie_compat.rtc.RTCBeaconTowerProxy;
import com.quanoto.android.modular_framework.nav.Nav;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RTCUtils {

    /**
     * Checks the JSON, then stores it on the activity's current intent without starting anything,
     * so the activity can read it later through getIntent().
     */
    public static void handleTowerCall(Activity activity, String params) {
        if (activity == null || TextUtils.isEmpty(params)) return;
        JSONObject json = JSONObject.parseObject(params);
        String channelId = json.getString("channelId");
        String role = json.getString("role");
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(role)) {
            ViewUtil.showToast("参数不正确，接通失败");
            return;
        }
        activity.getIntent().putExtra("PARAMS_KEY_ORIGINAL", params);
    }

    /**
     * Starts the chat screen, then finishes the calling activity, so that activity leaves the back
     * stack.
     */
    public static void handleChatBigDisplay(Activity activity) {
        Intent intent = new Intent(activity, AliRtcChatActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Same checks as handleTowerCall, but the parameters travel in a new intent that starts the
     * chat screen. A bad string gets a toast and starts nothing.
     */
    public static void openTowerCall(Context ctx, String params) {
        if (ctx == null || TextUtils.isEmpty(params)) return;
        JSONObject json = JSONObject.parseObject(params);
        String channelId = json.getString("channelId");
        String role = json.getString("role");
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(role)) {
            ViewUtil.showToast("参数不正确，接通失败");
            return;
        }
        Intent intent = new Intent(ctx, AliRtcChatActivity.class);
        intent.putExtra("PARAMS_KEY_ORIGINAL", params);
        ctx.startActivity(intent);
    }

    /**
     * Unlike handleChatBigDisplay, this keeps the caller alive and sets "isReLoadPage" to true on
     * the intent.
     */
    public static void openChatBigDisplay(Context ctx) {
        Intent intent = new Intent(ctx, AliRtcChatActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("isReLoadPage", true);
        ctx.startActivity(intent);
    }

    /**
     * Goes on only when the user has a non-empty guiderId and no call is in progress. A failed
     * query is ignored, and so is an empty result.
     */
    public static void checkIntoVideoChat(Context context) {
        UserAccountGuider userAccountGuider = (UserAccountGuider) MegaUser.createInstance().getGuider().getData();
        if (userAccountGuider != null && !TextUtils.isEmpty(userAccountGuider.guiderId)) {
            if (!RTCBeaconTowerProxy.sharedInstance().isInCall()) {
                VideoChatData.queryPendingVideo(new VideoChatData.Callback() {
                    @Override
                    public void onSuccess(String rtcParams) {
                        if (!TextUtils.isEmpty(rtcParams)) {
                            try {
                                // The JSON is URL-encoded so that characters such as '&' or '='
                                // stay inside the single rtcPara query value.
                                String rtc = URLEncoder.encode(rtcParams, "UTF-8");
                                String uri = "miaojie://videoChat?rtcPara=" + rtc;
                                Nav.from(context).toUri(uri);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {}
                });
            }
        }
    }
}
