/*
 * Starts the full-screen call activity from a raw call-parameter string. The string is either
 * fetched as a pending call and routed through a navigation URL, or given directly and checked as
 * JSON before being passed as an intent extra. A third path opens the activity with no parameters
 * at all.
 */
package com.taobao.quatavio.live_call;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.live_call.activity.AliRtcChatActivity;
import com.taobao.quatavio.live_call.model.VideoChatData;
import com.taobao.quatavio.live_call.rtc.RTCBeaconTowerImpl;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.ViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RTCUtils {

    public static void checkIntoVideoChat(final Context context) {
        // The query is skipped when no guider id is set or a call is already active, so a pending
        // call is never opened over the current one.
        if (TextUtils.isEmpty(PersonalModel.getInstance().getGuiderId()) || RTCBeaconTowerImpl.sharedInstance().isInCall()) {
            return;
        }

        VideoChatData.queryPendingVideo(new VideoChatData.Callback() {
            @Override
            public void onSuccess(String paramor) {
                if (!TextUtils.isEmpty(paramor)) {
                    try {
                        // The raw string is percent-encoded as UTF-8 so it survives as a single
                        // rtcPara query value; if encoding fails, the error is only logged and no
                        // navigation happens.
                        String param = URLEncoder.encode(paramor, "UTF-8");
                        NavUtil.startWithUrl(context, "miaojie://videoChat" + "?rtcPara=" + param);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });

    }

    public static void openChatBigDisplay(Context context) {
        // No PARAMS_KEY_ORIGINAL extra is attached, so the activity's initParams reads null as its
        // call data.
        Intent intent = new Intent(context, AliRtcChatActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        context.startActivity(intent);
    }

    public static void openTowerCall(Context context, String paramOriginal) {
        // A null context or an empty string returns silently without any toast.
        if (context != null && !TextUtils.isEmpty(paramOriginal)) {
            JSONObject jsonObject = JSON.parseObject(paramOriginal);
            String channelId = jsonObject.getString("channelId");
            String role = jsonObject.getString("role");
            // Both channelId and role must be non-empty. For example,
            // {"channelId":"c1","role":"r"} opens the call, but a missing role shows the failure
            // toast. The activity receives the whole original string, not the extracted fields.
            if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(role)) {
                Intent intent = new Intent(context, AliRtcChatActivity.class);
                intent.putExtra(AliRtcChatActivity.PARAMS_KEY_ORIGINAL, paramOriginal);
                context.startActivity(intent);
            } else {
                ViewUtil.showToast("参数不正确，接通失败");
            }
        }
    }
}
