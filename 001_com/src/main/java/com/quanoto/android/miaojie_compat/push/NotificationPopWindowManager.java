/*
 * Queues incoming push models and shows them one at a time in a single NotificationPopWindow,
 * created on first use against the current top activity or the constructor's activity when there
 * is none. Each dismiss callback polls the next queued model. A click either sends a coupon-claim
 * request and toasts its result, or opens the model's url and marks msgId read. Exposure and click
 * events are committed through MegaTrack under one page name. modelList, currentModel and
 * popWindow are shared by the show path and the listener, so showPopupWindow must run before any
 * dismiss callback.
 */
package com.quanoto.android.miaojie_compat.push;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.MallSelectedMallParams;
import com.quanoto.android.abilityidl.ability.TrackCommitEventParams;
import com.quanoto.android.abilityidl.abilitynative.MegaMall;
import com.quanoto.android.abilityidl.abilitynative.MegaTrack;
import com.quanoto.android.common.compat.Constant;
import com.taobao.quatavio.agoo.PushModel;
import com.quanoto.android.common.utils.MJLogUtil;
import com.quanoto.android.common.utils.ViewUtil;
import com.quanoto.android.miaojie_compat.push.mtop.MtopTaobaoTaojieReadMessageRequest;
import com.quanoto.android.miaojie_compat.push.mtop.MtopTaobaoXlifeReceiveFourRequest;
import com.taobao.quatavio.nav.NavUtil;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.HashMap;
import java.util.LinkedList;

public class NotificationPopWindowManager {

    /**
     * Page name set on every event built by the three static tracking helpers below.
     */
    private static final String UT_PAGENAME = "Page_AiChannelpush";

    /**
     * Sent as a string in every tracking event; when non-zero it is also marked read after a url
     * click.
     */
    private long msgId;
    private Activity activity;
    /**
     * FIFO of waiting models: showPopupWindow appends, and showTopModel polls the head only when
     * the window is not showing, so a burst of pushes appears one after another.
     */
    private LinkedList<PushModel> modelList = new LinkedList<>();
    /**
     * Built once by the first showPopupWindow call, so that call's isWarning and dismissTime apply
     * to every later model.
     */
    private NotificationPopWindow popWindow;
    /**
     * Default auto-dismiss delay in milliseconds, so 5000 is five seconds; the two-argument
     * overload passes it on.
     */
    private static final long DISMISS_TIME = 5000;
    /**
     * The model on screen, read by the click listener; it keeps its value after dismissal until
     * the next poll replaces it.
     */
    private PushModel currentModel;

    public NotificationPopWindowManager(Activity activity, long msgId) {
        this.activity = activity;
        this.msgId = msgId;
    }

    /**
     * Handed to popWindow; doClick picks the claim or navigation path, and dismiss advances the
     * queue.
     */
    private NotificationPopWindow.NotificationPopListener listener = new NotificationPopWindow.NotificationPopListener() {
        @Override
        public void doClick(boolean isTouch) {
            // Only touch clicks on an eventType 3 model take the claim path. Any other click on a
            // model with a url navigates instead. Both paths then reach the click tracking below.
            if (isTouch && currentModel != null
                && currentModel.eventType == 3) {
                MtopTaobaoXlifeReceiveFourRequest parameter = new MtopTaobaoXlifeReceiveFourRequest();
                MallSelectedMallParams mallParams =
                    (MallSelectedMallParams) MegaMall.createInstance().getSelectedMall().getData();
                // parseLong yields 0 for a null or non-numeric mall id, so the request still goes
                // out with mallId 0.
                parameter.mallId = parseLong(mallParams.mallId);
                // Any exception here, such as extraInfo being null, is only logged, and the
                // request is still sent with whatever fields were already set.
                try {
                    parameter.num = currentModel.extraInfo.get("num");
                    parameter.sendCouponChannel = currentModel.extraInfo.get("sendCouponChannel");
                    parameter.snapshotId = currentModel.extraInfo.get("snapshotId");
                } catch (Exception e) {
                    MJLogUtil.tlogE("NotificationPopWindowManager", "解析参数错误");
                }
                // The request is sent asynchronously. The toast work is posted to a main-looper
                // Handler so it runs on the UI thread, whatever thread delivers the callback.
                Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID).build(parameter, Constant.TTID).addListener(
                    new MtopCallback.MtopFinishListener() {
                        @Override
                        public void onFinished(MtopFinishEvent event, Object o) {
                            final MtopResponse response = event.getMtopResponse();
                            // A response whose API call failed shows no toast at all.
                            if (response.isApiSuccess()) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean isSuccess = false;
                                        String msg = null;
                                        // The body is read as data.model. Any parse error leaves
                                        // msg null and isSuccess false, which leads to the failure
                                        // toast.
                                        try {
                                            String data = new String(response.getBytedata());
                                            JSONObject result = JSONObject.parseObject(data);
                                            JSONObject model = result.getJSONObject("data").getJSONObject("model");
                                            if (model.containsKey("notice")) {
                                                msg = model.getString("notice");
                                            }
                                            if (model.containsKey("success") && model.getBoolean("success")) {
                                                isSuccess = true;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // A non-empty notice is shown as is. Otherwise the success
                                        // flag picks the fixed toast, e.g.
                                        // {"data":{"model":{"success":true}}} gives the success
                                        // text.
                                        if (TextUtils.isEmpty(msg)) {
                                            if (isSuccess) {
                                                ViewUtil.showToast("领取成功");
                                            } else {
                                                ViewUtil.showToast("领取失败");
                                            }
                                        } else {
                                            ViewUtil.showToast(msg);
                                        }
                                    }
                                });
                            }
                        }
                    }).asyncRequest();
            } else if (currentModel != null && currentModel.url != null) {
                NavUtil.startWithUrl(activity, currentModel.url);
                // An id of 0 means there is no server message to mark read.
                if (msgId != 0) {
                    setMessageReadStatus(msgId);
                }
                if (!TextUtils.isEmpty(currentModel.agooMessageId)) {
                }
            }
            if (currentModel != null) {
                // Click tracking is sent for any non-null current model, even one that took
                // neither branch because it has no url.
                UT_Notification_Click(msgId + "", "notificationOnline", currentModel.url, currentModel.trackScene);
            }
        }

        @Override
        public void dismiss() {
            // Each dismissal shows the next queued model, or nothing if the queue is empty.
            showTopModel();
        }
    };

    /**
     * Sends the read mark asynchronously; the callback ignores the response.
     */
    private void setMessageReadStatus(long id) {
        MtopTaobaoTaojieReadMessageRequest request = new MtopTaobaoTaojieReadMessageRequest();
        request.message_id = id + "";
        request.extraData = "{\"reportChannel\":\"Android\",\"openChannel\":\"NotifyMsg\"}";
        Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID)
            .build(request, Constant.TTID)
            .addListener(new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent event, Object o) {
                }
            })
            .asyncRequest();
    }

    public void showPopupWindow(PushModel model, boolean isWarning) {
        showPopupWindow(model, isWarning, DISMISS_TIME);
    }

    /**
     * If the window already exists, isWarning and dismissTime are ignored and the model is only
     * queued.
     */
    public void showPopupWindow(PushModel model, boolean isWarning, long dismissTime) {
        if (popWindow == null){
            // The top activity is preferred so the window attaches to whatever screen is in front.
            Activity topActivity = IntimeRuntime.getTopActivity();
            if(topActivity==null){
                topActivity = activity;
            }
            popWindow = new NotificationPopWindow(topActivity,isWarning);
            popWindow.setDismissTime(dismissTime);
            popWindow.setListener(listener);
        }
        modelList.add(model);
        showTopModel();
    }

    private void showTopModel() {
        // While a model is showing this returns at once, and the queued one waits for the dismiss
        // callback. popWindow is non-null here because only showPopupWindow and the window's own
        // listener reach this method.
        if (popWindow.isShowing()) {
            return;
        }
        PushModel model = modelList.poll();
        if (model != null) {
            currentModel = model;
            // Title, icon and button are cleared on every show so a previous model's values never
            // carry over; only the optional values that are present are then applied.
            popWindow.setText(model.text);
            popWindow.setTitle("");
            popWindow.setIconUrl("");
            popWindow.setBtnText("");
            if (model.showCustomTitle) {
                popWindow.setTitle(model.title);
            }
            if (!TextUtils.isEmpty(model.largeIcon)) {
                popWindow.setIconUrl(model.largeIcon);
            }
            if (!TextUtils.isEmpty(model.btnText)) {
                popWindow.setBtnText(model.btnText);
            }

            popWindow.showPopupWindow();
            // One exposure event is sent for each model actually displayed.
            UT_Notification_Expose(msgId + "", "notificationOnline", currentModel.url, currentModel.trackScene);
        }
    }

    public void dismissPopWindow() {
        // Exceptions from dismiss are printed and swallowed.
        if (popWindow != null && popWindow.isShowing()) {
            try {
                popWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 涉及业务和ut：
     * 弹窗点击
     */
    public static void UT_Notification_Click(String msgId, String source, String url, String trackScene) {
        // Each tracking helper builds a map with msgId, source, url and trackScene; only the event
        // name differs (SourceEnter for clicks, SourceShow for exposure).
        HashMap<String, String> map = new HashMap<>();
        map.put("msgId", msgId);
        map.put("source", source);
        map.put("url", url);
        map.put("trackScene", trackScene);
        TrackCommitEventParams params = TrackCommitEventParams.createInstanceOrNull("SourceEnter");
        params.pageName = UT_PAGENAME;
        params.args = map;
        MegaTrack.createInstance().commitEvent(params);
    }

    /**
     * 涉及业务和ut
     * 弹窗展示
     */
    public static void UT_Notification_Expose(String msgId, String source, String url, String trackScene) {
        HashMap<String, String> map = new HashMap<>();
        map.put("msgId", msgId);
        map.put("source", source);
        map.put("url", url);
        map.put("trackScene", trackScene);
        TrackCommitEventParams params = TrackCommitEventParams.createInstanceOrNull("SourceShow");
        params.pageName = UT_PAGENAME;
        params.args = map;
        MegaTrack.createInstance().commitEvent(params);
    }

    /**
     * 不携带通用参数
     * 自定义事件需要，直接设置params.args
     */
    public static void UT_Notification_Custom(String eventName, HashMap<String, String> args) {
        // The event is skipped silently when the name is empty or args is null; args is sent as
        // given, without the common fields.
        if (!TextUtils.isEmpty(eventName) && args != null) {
            TrackCommitEventParams params = TrackCommitEventParams.createInstanceOrNull(eventName);
            params.pageName = UT_PAGENAME;
            params.args = args;
            MegaTrack.createInstance().commitEvent(params);
        }
    }

    /**
     * Returns 0 instead of throwing for null, non-numeric or out-of-range text, e.g. "123" gives
     * 123 and "abc" gives 0.
     */
    public static long parseLong(String str) {
        long result = 0;
        try {
            result = Long.parseLong(str);
        } catch (Exception e) {
        }
        return result;
    }

}
