/*
 * Builds the header at the top of the conversation list: the order-taking status card, a
 * rights-center item and four system-message items. All child views are created and stacked in the
 * constructor, in this order: status card, rights center, then types 2, 3, 6 and 7. The first
 * attach to a window starts loading data, using status cached in the PrepositionTask singleton
 * when available and otherwise querying the server. When the user flips the status switch,
 * changeImUserBusiness sends the change and then re-queries the status, which re-renders the card.
 * Later system-message updates come in through uploadMessage and are routed by message type to the
 * matching item.
 */
package com.quanoto.android.miaojie_im_bundle.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.contract.model.ImConversationModel;
import com.quanoto.android.miaojie_im_bundle.model.CarnivalRights;
import com.quanoto.android.miaojie_im_bundle.model.GuideStatus;
import com.quanoto.android.miaojie_im_bundle.model.SystemConversationInfo;
import com.quanoto.android.miaojie_im_bundle.model.SystemMsg;
import com.quanoto.android.miaojie_im_bundle.task.PrepositionTask;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;
import com.tencent.qcloud.tuikit.timcommon.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ConversationHeaderView extends LinearLayout {

    /**
     * The four fixed system-message entries, in display order.
     */
    private final List<SystemConversationInfo> systemConversationInfos = new ArrayList<>();

    /**
     * Item views keyed by message type, used by uploadMessage to find the row to refresh.
     */
    private final HashMap<Integer, ConversationSystemItemView> systemItemViewMap = new HashMap<>();

    private ConversationSystemItemView rightsCenterView;

    private final ImConversationModel imConversationModel = new ImConversationModel();

    private ConversationGuiderHeaderView conversationGuiderHeaderView;

    /**
     * Whether the server allows changing working status; the card is shown only when
     * UserManager.openWorkingStatusChangeAble accepts it.
     */
    private boolean isImBusySwitch;

    public ConversationHeaderView(Context context) {
        super(context);

        init();
    }

    public ConversationHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init();
    }

    public ConversationHeaderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        init();
    }

    /**
     * Makes onAttachedToWindow load data only once per view instance, even if the view is detached
     * and attached again.
     */
    private boolean initDataLoaded = false;

    private void init() {
        // 服务导购状态
        conversationGuiderHeaderView = new ConversationGuiderHeaderView(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.im_layout_system_conversation_header, this);
        LinearLayout linearLayout = findViewById(R.id.ll_system_conversation_container);
        linearLayout.addView(conversationGuiderHeaderView);
        // Hidden until a status has been rendered and switching is allowed.
        conversationGuiderHeaderView.getRootLayout().setVisibility(GONE);

        // Type 8 is the rights center; it starts with placeholder text and is only shown to users
        // in one of the two checked roles.
        rightsCenterView = new ConversationSystemItemView(getContext(), makeSystemMessageInfo(8, "", 0, 0));
        if (UserManager.isNotIntimeGuider() || UserManager.isVvipStaff()) {
            rightsCenterView.setVisibility(VISIBLE);
        } else {
            rightsCenterView.setVisibility(GONE);
        }
        linearLayout.addView(rightsCenterView);

        initDataStatic();

        for (SystemConversationInfo info : systemConversationInfos) {
            ConversationSystemItemView itemView = systemItemViewMap.get(info.getMsgType());
            if (itemView != null) {
                linearLayout.addView(itemView);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (initDataLoaded) {
            return;
        }
        initDataLoaded = true;
        initData();
    }

    private void initDataStatic() {
        systemConversationInfos.clear();
        // 系统消息：活动、系统、互动、粉丝
        systemConversationInfos.add(makeSystemMessageInfo(2, "", 0, 0));
        systemConversationInfos.add(makeSystemMessageInfo(3, "", 0, 0));
        systemConversationInfos.add(makeSystemMessageInfo(6, "", 0, 0));
        systemConversationInfos.add(makeSystemMessageInfo(7, "", 0, 0));

        systemItemViewMap.clear();
        for (SystemConversationInfo info : systemConversationInfos) {
            systemItemViewMap.put(info.msgType, new ConversationSystemItemView(getContext(), info));
        }
        // Registers the switch callback, which relays toggles to the server.
        conversationGuiderHeaderView.setGuiderWorkingStatusChange(this::changeImUserBusiness);
    }

    private void initData() {
        PrepositionTask prepositionTask = PrepositionTask.getInstance();
        isImBusySwitch = prepositionTask.isImBusySwitch();
        // The cached status is reused only when the cached switch flag is true and a status
        // exists; otherwise both are fetched again.
        if (!isImBusySwitch || prepositionTask.getGuideStatus() == null) {
            imConversationModel.queryImBusySwitch(getContext(), new ResponseCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    isImBusySwitch = aBoolean;
                    // The status is only requested when switching is allowed, so the card stays
                    // hidden otherwise.
                    if (UserManager.openWorkingStatusChangeAble(aBoolean)) {
                        queryImUserRequest();
                    }
                }

                @Override
                public void onError(String s) {

                }

                @Override
                public void onFailure(String s) {

                }
            });
        } else {
            // This branch runs during attach on the UI thread, so rendering is done directly
            // rather than posted.
            if (conversationGuiderHeaderView != null) {
                conversationGuiderHeaderView.onRender(prepositionTask.getGuideStatus());
            }
            if (UserManager.openWorkingStatusChangeAble(isImBusySwitch)) {
                conversationGuiderHeaderView.getRootLayout().setVisibility(VISIBLE);
            } else {
                conversationGuiderHeaderView.getRootLayout().setVisibility(GONE);
            }
        }
        if (UserManager.isNotIntimeGuider() || UserManager.isVvipStaff()) {
            imConversationModel.getCarnivalRights(getContext(), new ResponseCallBack<CarnivalRights>() {
                @Override
                public void onSuccess(CarnivalRights rights) {
                    // Posted to the main looper because the callback thread is not known; a null
                    // result keeps the placeholder row.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (rights != null) {
                            SystemConversationInfo conversationInfo = makeSystemMessageInfo(8, rights.getMsg(), 0, 0);
                            conversationInfo.setJumpUrl(rights.getJumpUrl());
                            rightsCenterView.initView(conversationInfo);
                            rightsCenterView.setVisibility(VISIBLE);
                        }
                    });
                }

                @Override
                public void onError(String s) {

                }

                @Override
                public void onFailure(String s) {

                }
            });
        }
    }

    private void queryImUserRequest() {
        imConversationModel.queryImUserRequest(getContext(), new ResponseCallBack<GuideStatus>() {
            @Override
            public void onSuccess(GuideStatus guideStatus) {
                // Cached before rendering so that a later attach of a new header can skip the
                // network.
                PrepositionTask.getInstance().setGuideStatus(guideStatus);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (conversationGuiderHeaderView != null) {
                        conversationGuiderHeaderView.onRender(guideStatus);
                    }
                    // Reads isImBusySwitch when the post runs, so it uses the latest flag.
                    if (UserManager.openWorkingStatusChangeAble(isImBusySwitch)) {
                        conversationGuiderHeaderView.getRootLayout().setVisibility(VISIBLE);
                    } else {
                        conversationGuiderHeaderView.getRootLayout().setVisibility(GONE);
                    }
                });
            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    private void changeImUserBusiness(boolean isWorking) {
        // Errors and failures are ignored; only success leads to a re-query and a re-render.
        imConversationModel.changeImUserBusiness(getContext(), isWorking, new ResponseCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                queryImUserRequest();
            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    /**
     * Types with no registered item, such as 8, are ignored.
     */
    public void uploadMessage(SystemMsg systemMsg) {
        int msgType = systemMsg.getMsgType();
        ConversationSystemItemView itemView = systemItemViewMap.get(msgType);
        if (itemView != null) {
            itemView.initView(makeSystemMessageInfo(systemMsg.getMsgType(), systemMsg.getContent(), systemMsg.getUnReadCount(), systemMsg.getDate()));
        }
    }

    private SystemConversationInfo makeSystemMessageInfo(int type, String content, int unRead, long time) {
        // type 8 (rights center) and unknown types keep the defaults
        int drawableRes = R.drawable.ic_message_rightscenter;
        String title = "顾客权益中心";
        switch (type) {
            case 2:
                drawableRes = R.drawable.ic_message_activity;
                title = "活动消息";
                break;
            case 7:
                drawableRes = R.drawable.ic_message_follower;
                title = "粉丝";
                break;
            case 3:
                drawableRes = R.drawable.ic_message_system;
                title = "系统消息";
                break;
            case 6:
                drawableRes = R.drawable.ic_message_interaction;
                title = "互动消息";
                break;
            case 9:
                drawableRes = R.drawable.ic_message_system;
                title = "AI答答";
                break;
        }
        // Empty content falls back to the placeholder string resource.
        if (TextUtils.isEmpty(content)) {
            content = getContext().getString(R.string.im_no_system_message);
        }
        String time_str = "";
        // A time of zero or less gives an empty time label; e.g. the placeholders built in
        // initDataStatic pass 0 and show no time.
        if (time > 0) {
            time_str = DateTimeUtil.getTimeFormatText(new Date(time));
        }
        return new SystemConversationInfo(title, content, unRead, time_str, type, drawableRes);
    }
}
