/*
 * Hooks message sending to shield or rewrite outgoing messages. onMsgSendBefore first reads a
 * stored police-check config; when IM messages are marked shielded, it posts an optional toast to
 * the main thread and returns true. Otherwise it edits each message in place and returns false:
 * item-URL text gets a share suffix and an optional auto-send flag, in-call 1v1 goods cards get a
 * rewritten extActionUrl when a config switch allows, and each message gets a mosSource ext entry
 * when an inlet is known.
 */
package com.taobao.quatavio.service.point;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.view.extend.goods.MiaoJieItemUrlMatch;
import com.taobao.message.datasdk.facade.openpoint.ISendMessageOpenSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.OpenPointCallBack;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.live_call.rtc.RTCBeaconTowerImpl;
import com.taobao.quatavio.model.PoliceCheckConfigModel;
import com.taobao.quatavio.service.AllConversationManager;
import com.taobao.quatavio.service.feature.IMAutoSendManager;
import com.taobao.quatavio.service.provider.MJICurrentActivityProvider;
import com.taobao.quatavio.util.IMUtils;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.List;

public class MJSendMessageOpenSdkPoint implements ISendMessageOpenSdkPoint {

    public static final String AUTO_SEND_FLAG = "mj_auto_send";
    /**
     * Switch read once, on the first in-call goods card, and reused for the life of the instance;
     * null means not yet read. The default "1" turns replacing on when no config is set.
     */
    private Boolean replaceGoodsCardBizTrc = null;

    @Override
    public boolean onMsgSendBefore(List<SendMessageModel> list, OpenPointCallBack<List<SendMessageModel>> openPointCallBack) {
        try {
            PoliceCheckConfigModel mPoliceCheckConfigModel = SharePreferenceHelper.getInstance().getPoliceCheckConfig();
            if (null != mPoliceCheckConfigModel && null != mPoliceCheckConfigModel.imMessage && mPoliceCheckConfigModel.imMessage.isShielded) {
                final String toastStr = mPoliceCheckConfigModel.imMessage.toast;
                if (!TextUtils.isEmpty(toastStr)) {
                    // Toasts must be shown on the main thread, and this hook may run on another
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtil.showToast(toastStr);
                        }
                    });
                }

                // Returns true without changing the list or calling the callback; an empty toast
                // text shows nothing but still returns true.
                return true;
            } else {
                for (SendMessageModel msg : list) {
                    // 101: text message
                    if (msg.getMsgType() == 101 && MiaoJieItemUrlMatch.getInstance().isMiaojieItemUrl(msg.getSummary(), Env.getApplication())) {
                        String groupId = AllConversationManager.getInstance().queryGroupId(msg.getConversationCode());
                        String targetUserId = AllConversationManager.getInstance().queryTargetUserId(msg.getConversationCode());
                        String text = "";
                        // The 1v1 form is used only when the target user is in a call and the
                        // conversation has no group id; otherwise the group form gets the group
                        // id, which may be empty.
                        if (RTCBeaconTowerImpl.sharedInstance().targetUserInCall(targetUserId) && TextUtils.isEmpty(groupId)) {
                            text = IMUtils.appendShareUrlFor1v1(msg.getSummary());
                        } else {
                            text = IMUtils.appendShareUrlForIMPorG(msg.getSummary(),groupId);
                        }
                        // A pending auto-send item is used up here, so only the first matching
                        // message gets the flag; text T becomes T&mj_auto_send=true.
                        if(!TextUtils.isEmpty(IMAutoSendManager.getInstance().getAutoSendItem())){
                            IMAutoSendManager.getInstance().clearAutoSendItem();
                            text += "&" + AUTO_SEND_FLAG + "=true";
                        }
                        // Summary and the original data's "text" are both updated so they carry
                        // the same string.
                        msg.setSummary(text);
                        msg.getOriginalData().put("text",text);
                    }
                    // 111: goods card message
                    else if (msg.getMsgType() == 111){
                        // This inner catch keeps a failing goods card from stopping the loop; the
                        // error is only printed.
                        try{
                            String targetUserId = AllConversationManager.getInstance().queryTargetUserId(msg.getConversationCode());
                            String groupId = AllConversationManager.getInstance().queryGroupId(msg.getConversationCode());
                            if (RTCBeaconTowerImpl.sharedInstance().targetUserInCall(targetUserId)&& TextUtils.isEmpty(groupId)) {
                                if (null == replaceGoodsCardBizTrc){
                                    replaceGoodsCardBizTrc = "1".equals(OrangeConfigUtil.getConfig("REPLACE_GOODSCARD_BIZTRC","1"));
                                }
                                if (replaceGoodsCardBizTrc){
                                    String text = IMUtils.appendShareUrlFor1v1((String) msg.getOriginalData().get("extActionUrl"));
                                    msg.getOriginalData().put("extActionUrl",text);
                                }

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Applied to every message in the list whatever its type, but only when an
                    // inlet is known.
                    String inlet = MJICurrentActivityProvider.getCurrentIMInlet();
                    if(inlet != null){
                        msg.getExt().put("mosSource",inlet);
                    }
                }
            }
        }catch (Exception e){
            // A throw inside the loop stops it: earlier messages stay changed, later ones are left
            // alone, and false is still returned.
            MJLogUtil.tlogE("im_log", e.getMessage());
        }
        return false;
    }

    /**
     * The context is not kept.
     */
    @Override
    public void onInitContext(UserContext userContext) {

    }

    @Override
    public boolean onMsgSendAfter(List<SendMessageProgress> list, OpenPointCallBack<List<SendMessageProgress>> openPointCallBack) {
        // Does nothing after sending and returns false.
        return false;
    }
}
