/*
 * Feeds a RecyclerView row of shortcut buttons built from ImColumnVOSBean items, using ListAdapter
 * with ChatInputTopFunctionDiffCallback to diff lists. A click is routed by the item's link. A
 * session-finish marker calls ImProductModel.finishChatSession for toUserId. Other stdShowWithId
 * links open an H5 pop through MegaStdPop and send a tracking event chosen by the item's track.
 * Anything else goes to MegaUtil.openURL. toUserId is fixed at construction and feeds both the
 * session call and the tracking parameters, while mContext is taken from the parent when holders
 * are created and used later by binding and the click handlers.
 */
package com.quanoto.android.miaojie_im_bundle.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.StdPopConfig;
import com.quanoto.android.abilityidl.ability.StdPopURLPopParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaStdPopEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.contract.model.ImProductModel;
import com.quanoto.android.miaojie_im_bundle.model.ImFriendInfoModel;
import com.quanoto.android.miaojie_im_bundle.utils.IMUT;
import com.quanoto.android.miaojie_im_bundle.utils.ImageUtils;
import com.quanoto.android.miaojie_im_bundle.utils.MegaUtil;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;
import com.quanoto.android.miaojie_im_bundle.utils.ViewUtil;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class ChatInputTopFunctionAdapter extends ListAdapter<ImFriendInfoModel.ImColumnVOSBean, ChatInputTopFunctionAdapter.ChatInputTopFunctionHolder> {


    /**
     * One model instance is shared by every row's click handler.
     */
    private final ImProductModel imProductModel = new ImProductModel();

    private final String toUserId;
    /**
     * Stays null until the first onCreateViewHolder; binding always follows holder creation, so it
     * is set before onBindViewHolder reads it.
     */
    private Context mContext;

    public ChatInputTopFunctionAdapter(String toUserId) {
        // Rows come in through ListAdapter's submitList, and the diff callback decides which rows
        // are rebound.
        super(new ChatInputTopFunctionDiffCallback());
        this.toUserId = toUserId;
    }

    @NonNull
    @Override
    public ChatInputTopFunctionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_chat_input_top_function, parent, false);
        // Overwritten on each holder creation, so every holder uses the most recent parent's
        // context.
        mContext = parent.getContext();
        return new ChatInputTopFunctionHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatInputTopFunctionHolder holder, int position) {
        ImFriendInfoModel.ImColumnVOSBean imColumnVOSBean = getItem(position);
        holder.mTvTitle.setText(imColumnVOSBean.getTitle());
        ImageUtils.loadNoPlaceholderImage(mContext,holder.mIvIcon,imColumnVOSBean.getPicUrl());
        // The lambda captures the item from this bind, and a rebind replaces the listener, so a
        // recycled row acts on its new item.
        holder.itemView.setOnClickListener(v -> {
            String link = imColumnVOSBean.getLink();
            Log.e("miaojie_im_bundle", "link:" + imColumnVOSBean.getLink());
            // This check comes first, so a link that also contains stdShowWithId still ends the
            // session instead of opening a pop.
            if (link.contains("SHSIM_FINISHCHATSESSION")) {//结束会话
                imProductModel.finishChatSession(mContext, toUserId, new ResponseCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {

                    }

                    @Override
                    public void onError(String errorInfo) {
                        // Both error paths show the message as a toast; success does nothing
                        // visible.
                        ViewUtil.showToast(mContext, errorInfo);
                    }

                    @Override
                    public void onFailure(String throwable) {
                        ViewUtil.showToast(mContext, throwable);
                    }
                });
            } else if (!"enterCounter".equals(imColumnVOSBean.getName()) && imColumnVOSBean.getLink().contains("stdShowWithId")) {
                // The cast requires the RecyclerView's context to be an Activity.
                showStdLink((Activity) mContext,imColumnVOSBean);
            } else {
                // Reached for plain links and also for items named enterCounter whose link
                // contains stdShowWithId, because the branch above excludes those from the pop.
                MegaUtil.openURL(imColumnVOSBean.getLink());
            }
            // Sensors autotrack records the click after the link has been routed.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void showStdLink(Activity activity, ImFriendInfoModel.ImColumnVOSBean imColumnVOSBean) {
        String url = imColumnVOSBean.getLink();
        String track = imColumnVOSBean.getTrack();
        // The whole link is passed as the pop URL, with "ImColumnVOS" as the second argument.
        StdPopURLPopParams params = StdPopURLPopParams.createInstanceOrNull(
                url,
                "ImColumnVOS");
        // The pop is attached in activity mode with a fully transparent content background (alpha
        // 00) and is not opaque. It sizes to its content up to maxHeight 0.5 and cannot be panned.
        StdPopConfig popConfig = StdPopConfig.createInstanceOrNull();
        popConfig.attachMode = "activity";
        popConfig.contentBackColor = "#00000000";
        popConfig.isOpaque = false;
        popConfig.maxHeight = 0.5;
        popConfig.panEnable = false;
        popConfig.matchContent = true;
        params.popConfig = popConfig;

        // Both callbacks only forward to the interface defaults, so close and error need no
        // handling here.
        MegaStdPop.createInstance().showH5(activity, params, new IMegaStdPopEvents() {
            @Override
            public void onClose(Map<String, ?> extraParams) {
                IMegaStdPopEvents.super.onClose(extraParams);
            }

            @Override
            public void onError(ErrorResult error) {
                IMegaStdPopEvents.super.onError(error);
            }
        });
        // Tracking fires as soon as showH5 returns, whatever the pop does afterwards.
        trackIMStdPop(track);
    }

    /**
     * The track value picks one of six events; any other value sends nothing.
     */
    private void trackIMStdPop(String track) {
        HashMap<String, Object> stringStringHashMap = new HashMap<>();
        switch (track) {
            case "BbjnEnter":
                IMUT.trackEventChat("miaojie.Page_Chat.BbjnEnter", "a320s.b46869838.c1668568796042.d1668568796042", stringStringHashMap);
                break;
            case "customerService":
                stringStringHashMap.put("chatTargetId", toUserId);
                // The conversation id joins the current user id and the target with an underscore,
                // e.g. user u1 chatting with u2 gives "u1_u2".
                stringStringHashMap.put("converationId", UserManager.getUserId() + "_" + toUserId);
                IMUT.trackEventChat("Page_Chat_XMChatEnter", "a320s.b46869838.c1648611020004.d1648611020004", stringStringHashMap);
                break;
            case "QuickAns":
                IMUT.trackEventChat("Page_Chat_QuickAnsEnter", "a320s.b46869838.c1672993669833.d1672993669833", stringStringHashMap);
                break;
            case "GuideJudge":
                stringStringHashMap.put("targetUserId", toUserId);
                IMUT.trackEventChat("Page_Chat_GuideJudgeEnter", "a320s.b46869838.c1672995890332.d1672995890332", stringStringHashMap);
                break;
            case "CounterActivityEnter":
                stringStringHashMap.put("chatTargetId", toUserId);
                stringStringHashMap.put("converationId", UserManager.getUserId() + "_" + toUserId);
                IMUT.trackEventChat("Page_Chat_CounterActivityEnter", "a320s.b46869838.c1714112443557.d1714112443557", stringStringHashMap);
                break;
            case "VedioEnter":
                stringStringHashMap.put("chatTargetId", toUserId);
                stringStringHashMap.put("converationId", UserManager.getUserId() + "_" + toUserId);
                IMUT.trackEventChat("Page_Chat_VedioEnter", "a320s.b46869838.c1680148545493.d1680148545493", stringStringHashMap);
                break;
            default:
                break;
        }
    }

    /**
     * Finds the icon and title views once per inflation so binding can skip the lookups.
     */
    public static class ChatInputTopFunctionHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvIcon;
        private final TextView mTvTitle;

        public ChatInputTopFunctionHolder(@NonNull View itemView) {
            super(itemView);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mTvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

}
