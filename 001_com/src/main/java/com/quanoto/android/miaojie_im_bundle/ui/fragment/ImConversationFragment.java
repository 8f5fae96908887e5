/*
 * Extends the chat kit's conversation list with a header of system-notification summaries, fed
 * both by push messages and by values cached in a key-value store. initView registers the fragment
 * as a push processor, and initData then replays each cached JSON string through dispatchMessage
 * on the UI thread. dispatchMessage handles each section present in a message (activity, system,
 * thumbs-up, follow): it records that section's unread count in a field, stores the raw message
 * under a section key, and passes a SystemMsg to the header. uploadMsgUi sums the six count fields
 * and reports the total to the listener given to setSystemMsgCountChange. Tapping a conversation
 * opens a group or one-to-one chat activity with a Bundle built from the ConversationInfo.
 */
package com.quanoto.android.miaojie_im_bundle.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.common.compat.InTimeThreadPool;
import com.quanoto.android.miaojie_base_push_bundle.interfaces.PushProcessor;
import com.quanoto.android.miaojie_im_bundle.contract.model.ImConversationModel;
import com.quanoto.android.miaojie_im_bundle.contract.presenter.CustomConversationPresenter;
import com.quanoto.android.miaojie_im_bundle.interfaces.ISystemMessageStorageKey;
import com.quanoto.android.miaojie_im_bundle.interfaces.SystemMsgCountChange;
import com.quanoto.android.miaojie_im_bundle.model.SystemMsg;
import com.quanoto.android.miaojie_im_bundle.ui.activity.ImC2CChatActivity;
import com.quanoto.android.miaojie_im_bundle.ui.activity.ImGroupChatActivity;
import com.quanoto.android.miaojie_im_bundle.ui.adapter.CustomConversationListAdapter;
import com.quanoto.android.miaojie_im_bundle.ui.view.ConversationHeaderView;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;
import com.quanoto.android.miaojie_push_bundle.push.UmBusinessPushManager;
import com.tencent.qcloud.tuikit.tuiconversation.R;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragment;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationListAdapter;
import com.tencent.qcloud.tuikit.tuiconversation.config.classicui.TUIConversationConfigClassic;
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter;

import java.io.Serializable;

import org.json.JSONObject;

import java.util.List;

public class ImConversationFragment extends TUIConversationFragment implements PushProcessor {

    private ConversationHeaderView mHandView;
    private SystemMsgCountChange systemMsgCountChange;
    private final ImConversationModel imConversationModel = new ImConversationModel();
    private int rightsCenterMsgCount = 0;
    private int activityMsgCount = 0;
    private int systemMsgCount = 0;
    private int interactionMsgCount = 0;
    private int daDaMsgCount = 0;
    private int followMsgCount = 0;
    private int allSystemMsgCount = 0;

    @Override
    protected void initView() {
        super.initView();
        UmBusinessPushManager.getInstance().addCustomMessageProcessor(this);
        // Half the avatar size becomes the corner radius, so a square avatar of, say, 48 px gets a
        // 24 px radius and is drawn as a circle.
        int size = getResources().getDimensionPixelOffset(R.dimen.conversation_list_avatar_size) / 2;
        TUIConversationConfigClassic.setAvatarCornerRadius(size);
        initData();
    }

    private void initData() {
        // The storage reads run on the pool thread, and each dispatch is posted back to the UI
        // thread; requireActivity throws if the fragment is no longer attached when a read
        // finishes.
        InTimeThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                List<String> systemStorageKeys = ISystemMessageStorageKey.SYSTEM_STORAGE_KEYS;
                for (String storageKey : systemStorageKeys) {
                    String data = MegaKVStorage.createInstance().getItem(
                            "im_storage_biz_id",
                            storageKey
                    ).getData();
                    // A key with no stored value (null or empty string) is skipped, so sections
                    // that never arrived cause no dispatch.
                    if (!TextUtils.isEmpty(data)) {
                        requireActivity().runOnUiThread(() -> dispatchMessage(data));
                    }
                }
            }
        });
        imConversationModel.getSystemHistoryMessage(requireContext(), new ResponseCallBack<String>() {
            @Override
            public void onError(String s) {

            }

            @Override
            public void onFailure(String s) {
            }

            @Override
            public void onSuccess(String data) {
            }
        });
    }

    @Override
    protected ConversationListAdapter initAdapter() {
        mHandView = new ConversationHeaderView(requireContext());
        CustomConversationListAdapter adapter = new CustomConversationListAdapter();
        adapter.initHeaderView(mHandView);
        return adapter;
    }

    @Override
    protected ConversationPresenter initConversationPresenter() {
        return new CustomConversationPresenter(requireContext());
    }

    @Override
    protected void startChatActivity(Context context, ConversationInfo conversationInfo) {
        Bundle bundle = new Bundle();
        // chatType is 2 for a group and 1 for a one-to-one chat.
        bundle.putInt("chatType", conversationInfo.isGroup() ? 2 : 1);
        bundle.putString("chatId", conversationInfo.getId());
        bundle.putString("chatName", conversationInfo.getTitle());
        // Draft keys are only put when a draft exists, so the chat screen finds no draftText or
        // draftTime otherwise.
        if (conversationInfo.getDraft() != null) {
            bundle.putString("draftText", conversationInfo.getDraft().getDraftText());
            bundle.putLong("draftTime", conversationInfo.getDraft().getDraftTime());
        }
        bundle.putBoolean("isTopChat", conversationInfo.isTop());
        bundle.putString("faceUrl", conversationInfo.getIconPath());
        if (conversationInfo.isGroup()) {
            bundle.putString("groupType", conversationInfo.getGroupType());
            // The cast requires the list returned by getGroupAtInfoList to be a Serializable List
            // implementation, or it throws ClassCastException.
            bundle.putSerializable("atInfoList", (Serializable) conversationInfo.getGroupAtInfoList());
        }
        if (conversationInfo.isGroup()) {
            ImGroupChatActivity.jumpActivity(context, bundle);
        } else {
            ImC2CChatActivity.jumpActivity(context, bundle, "0");
        }
    }

    @Override
    public boolean isTargetPushType(String type) {
        // Accepts only pushes whose type is "buyerMsgAlert".
        return "buyerMsgAlert".equals(type);
    }

    @Override
    public void dispatchMessage(String msg) {
        // The four section checks are independent, so one message can update several sections; an
        // exception stops the remaining sections and is swallowed.
        try {
            Log.d("miaojie_im_bundle", "system message:" + msg);
            JSONObject json = new JSONObject(msg);
            if (json.has("actiMsg")) {
                SystemMsg system = parseSystemMsg(msg, "actiMsg", "actiMsgUnReadCount");
                // The section is tagged with type code 2 before it goes to the header; the other
                // sections use 3, 6 and 7.
                system.setMsgType(2);
                activityMsgCount = system.getUnReadCount();
                // The whole message is saved, not just this section, so replaying it at startup
                // processes every section it contains again.
                saveSystemMsg2Local("ACTIVITY_KEY", msg);
                uploadMsgUi(system);
            }
            if (json.has("sysMsg")) {
                SystemMsg system = parseSystemMsg(msg, "sysMsg", "sysMsgUnReadCount");
                systemMsgCount = system.getUnReadCount();
                system.setMsgType(3);
                saveSystemMsg2Local("SYSTEM_KEY", msg);
                uploadMsgUi(system);
            }
            if (json.has("thumbsUpMsg")) {
                SystemMsg system = parseSystemMsg(msg, "thumbsUpMsg", "thumbsUpMsgUnReadCount");
                interactionMsgCount = system.getUnReadCount();
                saveSystemMsg2Local("INTERACTION_KEY", msg);
                system.setMsgType(6);
                uploadMsgUi(system);
            }
            if (json.has("followMsg")) {
                SystemMsg system = parseSystemMsg(msg, "followMsg", "followMsgUnReadCount");
                followMsgCount = system.getUnReadCount();
                saveSystemMsg2Local("FOLLOWER_KEY", msg);
                system.setMsgType(7);
                uploadMsgUi(system);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Uses the same store and business ID that initData reads, but only keys listed in
     * ISystemMessageStorageKey.SYSTEM_STORAGE_KEYS are read back.
     */
    private void saveSystemMsg2Local(String key, String msg) {
        MegaKVStorage.createInstance().setItem(
                "im_storage_biz_id",
                key,
                msg
        );
    }

    private void uploadMsgUi(SystemMsg systemModel) {
        requireActivity().runOnUiThread(() -> {
            if (mHandView != null && systemModel != null) {
                mHandView.uploadMessage(systemModel);
            }
            if (systemMsgCountChange != null) {
                // The total is computed when the posted task runs, from the fields as they stand
                // then; e.g. activity 2, system 3 and follow 1 with the others at 0 reports 6.
                allSystemMsgCount = rightsCenterMsgCount + activityMsgCount + systemMsgCount + interactionMsgCount + daDaMsgCount + followMsgCount;
                systemMsgCountChange.onChange(allSystemMsgCount);
            }
        });
    }

    /**
     * 清空系统未读数量
     */
    public void clearSystemUnReadCount() {
        // Only sends the read request through the model; the count fields and header keep their
        // values until a new message overwrites them.
        imConversationModel.readMessage(requireContext(), new ResponseCallBack<String>() {
            @Override
            public void onError(String s) {

            }

            @Override
            public void onFailure(String s) {
            }

            @Override
            public void onSuccess(String data) {
            }
        });
    }

    /**
     * The section value is read as a string and parsed again, so it works whether the section is a
     * nested object or a JSON-encoded string. For
     * {"sysMsg":{"content":"x","date":1},"sysMsgUnReadCount":4} the result has content "x", date 1
     * and unread count 4. Missing fields keep the SystemMsg defaults, and a parse error returns
     * the partly filled object, so callers never get null.
     */
    private SystemMsg parseSystemMsg(String data, String key, String unReadKey) {
        SystemMsg result = new SystemMsg();
        try {
            JSONObject dataJson = new JSONObject(data);
            if (dataJson.has(key)) {
                String actiMsg = dataJson.optString(key);
                JSONObject actiMsgJson = new JSONObject(actiMsg);
                if (actiMsgJson.has("content")) {
                    result.setContent(actiMsgJson.optString("content"));
                }
                if (actiMsgJson.has("date")) {
                    result.setDate(actiMsgJson.optLong("date"));
                }
            }
            // The unread count is a sibling key at the top level, not a field inside the section
            // object.
            if (dataJson.has(unReadKey)) {
                result.setUnReadCount(dataJson.optInt(unReadKey));
            }
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * While the listener is null, uploadMsgUi updates the header but reports no total.
     */
    public void setSystemMsgCountChange(SystemMsgCountChange systemMsgCountChange) {
        this.systemMsgCountChange = systemMsgCountChange;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the processor added in initView so pushes stop reaching this fragment once
        // its view is gone.
        UmBusinessPushManager.getInstance().removeCustomMessageProcessor(this);
    }
}
