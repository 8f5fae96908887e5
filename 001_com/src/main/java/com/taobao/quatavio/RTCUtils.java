package com.taobao.quatavio;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.quatavio.activity.AliRtcChatActivity;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.model.VideoChatData;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.rtc.RTCBeaconTowerImpl;
import com.taobao.quatavio.utils.ViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RTCUtils {
    /**
     * When this static field holds an IpChange, each method hands its arguments to ipc$dispatch
     * under a fixed key and returns without running its own body. While it is null, the instanceof
     * check fails and the normal code runs.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * 接通视频
     *
     * @param context 上下文
     * @param rtcPara 音视频参数
     */
    public static void openTowerCall(Context context, String rtcPara) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("2b46692e", new Object[]{context, rtcPara});
            return;
        }
        // A null context or an empty payload is dropped silently, with no toast, unlike the
        // missing-field case below.
        if (context == null || TextUtils.isEmpty(rtcPara)) {
            return;
        }
        JSONObject params = JSONObject.parseObject(rtcPara);
        String channelId = params.getString("channelId");
        String role = params.getString("role");
        // Only channelId and role are checked. The activity receives the untouched original
        // string, not this parsed object, and passes it on to RTCBeaconTowerImpl.beginCall.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(role)) {
            ViewUtil.showToast("参数不正确，接通失败");
            return;
        }
        Intent intent = new Intent(context, AliRtcChatActivity.class);
        intent.putExtra(AliRtcChatActivity.PARAMS_KEY_ORIGINAL, rtcPara);
        context.startActivity(intent);
    }

    /**
     * 触发视频大窗
     *
     * @param context 上下文
     */
    public static void openChatBigDisplay(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e2a2ed9d", new Object[]{context});
            return;
        }
        // No PARAMS_KEY_ORIGINAL extra is attached, so the activity's mOriginalData stays null and
        // its onCreate passes null to beginCall; context is not null-checked here.
        Intent intent = new Intent(context, AliRtcChatActivity.class);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setAction(Intent.ACTION_MAIN);
        context.startActivity(intent);
    }


    /**
     * 查询@塔的消息，如果存在就开启视频聊天
     *
     * @param context 上下文
     */
    public static void checkIntoVideoChat(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3e705136", new Object[]{context});
            return;
        }

        // Skips the query when no guider id is set or a call is already in progress, so a pending
        // call is not opened over a live one.
        if (TextUtils.isEmpty(PersonalModel.getInstance().getGuiderId()) || RTCBeaconTowerImpl.sharedInstance().isInCall()) {
            return;
        }
        VideoChatData.queryPendingVideo(new VideoChatData.Callback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(String rtcPara) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("37d948b5", new Object[]{this, rtcPara});
                    return;
                }
                if (!TextUtils.isEmpty(rtcPara)) {
                    try {
                        // The payload is URL-encoded so characters such as {, " and & cannot break
                        // the query string; for example { becomes %7B. The encoding error is only
                        // logged, and then no navigation happens.
                        rtcPara = URLEncoder.encode(rtcPara, "UTF-8");
                        NavUtil.startWithUrl(context, "miaojie://videoChat?rtcPara=" + rtcPara);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("97f869b2", new Object[]{this});
                    return;
                }


            }
        });
    }

}
