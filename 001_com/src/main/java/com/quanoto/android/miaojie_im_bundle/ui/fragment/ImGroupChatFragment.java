/*
 * Group-chat page built on the base chat fragment, with its own layout and a GroupChatPresenter
 * created in the constructor. setChatInfo has to be called before the view is created, because
 * onCreateView only runs the group setup when chatInfo is a GroupChatInfo. initView binds the
 * title and unread views, gives the presenter and chat info to chatView, hides the built-in title
 * bar, and wires the right icon once the group-type lookup returns with either success or error.
 * The icon opens the highest-weight "more" extension, or ImGroupInfoActivity when none is
 * registered. Tapping an avatar opens the sender's profile, and a long press passes the sender to
 * the input layout.
 */
package com.quanoto.android.miaojie_im_bundle.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.ui.activity.ImGroupInfoActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.UnreadCountTextView;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment;
import com.tencent.qcloud.tuikit.tuichat.presenter.GroupChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImGroupChatFragment extends TUIBaseChatFragment {

    private static final String TAG = "TUIGroupChatFragment";
    private final GroupChatPresenter presenter;
    protected ChatInfo chatInfo;
    private UnreadCountTextView unreadCountTextView;
    private TextView pageTitle;
    private ImageView mRightIcon;
    private TextView mRightTitle;

    public ImGroupChatFragment() {
        // The presenter and its listener exist before any view is created, so getPresenter returns
        // the same instance throughout the fragment's life.
        presenter = new GroupChatPresenter();
        presenter.initListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TUIChatLog.i(TAG, "oncreate view " + this);
        baseView = super.onCreateView(inflater, container, savedInstanceState);
        // A null or non-group chatInfo leaves the base view without any of the group setup below.
        if (!(chatInfo instanceof GroupChatInfo)) {
            return baseView;
        }
        initView();
        return baseView;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.im_fragment_im_group_chat;
    }

    @Override
    protected void initView() {
        super.initView();
        unreadCountTextView = baseView.findViewById(R.id.new_message_total_unread);
        pageTitle = baseView.findViewById(R.id.page_title);
        mRightIcon = baseView.findViewById(R.id.page_title_right_icon);
        mRightTitle = baseView.findViewById(R.id.page_title_right_text);
        chatView.setPresenter(presenter);
        chatView.setCustomTitle(pageTitle);

        // The cast relies on the type check in onCreateView.
        presenter.setGroupInfo((GroupChatInfo) chatInfo);
        chatView.setChatInfo(chatInfo);

        titleBar.setVisibility(View.GONE);
        // The right icon has no click listener until this lookup calls back; on error it is wired
        // anyway and the group type stays unchanged.
        presenter.getGroupType(chatInfo.getId(), new TUIValueCallback<String>() {
            @Override
            public void onSuccess(String groupType) {
                GroupChatInfo groupChatInfo = (GroupChatInfo) chatInfo;
                groupChatInfo.setGroupType(groupType);
                setTitleBarExtension();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                setTitleBarExtension();
            }
        });
        chatView.setTotalUnread(unreadCountTextView);
        // 添加顶部菜单布局
        FrameLayout customView = chatView.getCustomView();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot false and then adding the view by hand gives it layout
        // params from customView; the container is hidden right after, so the top function row
        // stays invisible until something shows it.
        View topFunctionView = layoutInflater.inflate(R.layout.im_layout_chat_input_top_function, customView, false);
        customView.addView(topFunctionView);
        customView.setVisibility(View.GONE);
    }

    private void setTitleBarExtension() {
        mRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> param = new HashMap<>();
                // Topic groups are passed under ChatTopicID and other groups under ChatGroupID.
                if (TUIChatUtils.isTopicGroup(chatInfo.getId())) {
                    param.put("ChatTopicID", chatInfo.getId());
                } else {
                    param.put("ChatGroupID", chatInfo.getId());
                }
                List<TUIExtensionInfo> extensionList =
                        TUICore.getExtensionList("ChatNavigationMoreItemExtensionClassicID", param);
                if (!extensionList.isEmpty()) {
                    // 获取权重最高的来显示
                    Collections.sort(extensionList, (o1, o2) -> o2.getWeight() - o1.getWeight());
                    TUIExtensionInfo info = extensionList.get(0);
                    TUIExtensionEventListener listener = info.getExtensionListener();
                    // When the top extension has no listener, the click opens nothing and only the
                    // analytics call below runs.
                    if (listener != null) {
                        Map<String, Object> params = new HashMap<>();
                        if (TUIChatUtils.isTopicGroup(chatInfo.getId())) {
                            params.put("ChatTopicID", chatInfo.getId());
                        } else {
                            params.put("ChatGroupID", chatInfo.getId());
                        }
                        params.put("chatBackgroundUri", mChatBackgroundThumbnailUrl);
                        listener.onClicked(params);
                    }
                } else {
                    // Fallback used only when no extension is registered for the navigation "more"
                    // item.
                    Intent intent = new Intent(getContext(), ImGroupInfoActivity.class);
                    intent.putExtra("group_id", chatInfo.getId());
                    intent.putExtra("chatBackgroundUri", mChatBackgroundThumbnailUrl);
                    // FLAG_ACTIVITY_NEW_TASK lets the intent start even if getContext is not an
                    // Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                // Reports the click to the Sensors analytics auto-tracker after either branch.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onUserIconClicked(TUIMessageBean info) {
        // A null message opens nothing.
        if (info == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("chatId", info.getSender());
        TUICore.startActivity("FriendProfileActivity", bundle);
    }

    @Override
    protected void onUserIconLongClicked(TUIMessageBean messageInfo) {
        // Passes the sender's display name and ID to the input layout's addInputText.
        String id = messageInfo.getSender();
        String name = messageInfo.getUserDisplayName();
        chatView.getInputLayout().addInputText(name, id);
    }

    @Override
    public GroupChatPresenter getPresenter() {
        return presenter;
    }

    @Override
    public GroupChatInfo getChatInfo() {
        return (GroupChatInfo) chatInfo;
    }

    /**
     * Must be called before onCreateView, since the view setup reads this field.
     */
    public void setChatInfo(GroupChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }
}
