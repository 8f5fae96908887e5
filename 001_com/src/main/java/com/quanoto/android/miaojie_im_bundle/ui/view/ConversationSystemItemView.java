package com.quanoto.android.miaojie_im_bundle.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.etc.WeexAndH5UrlUtils;
import com.quanoto.android.miaojie_im_bundle.model.SystemConversationInfo;
import com.quanoto.android.miaojie_im_bundle.utils.MegaUtil;
import com.quanoto.android.miaojie_live_bundle.util.OnSingleClick;
import com.tencent.qcloud.tuikit.timcommon.component.UnreadCountTextView;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationIconView;

/**
 * Header row for a system conversation; clicking the left area opens a page chosen by the
 * conversation's message type.
 */
public class ConversationSystemItemView extends ConstraintLayout {

    private SystemConversationInfo mConversationInfo;

    protected TextView titleText;
    public ConversationIconView conversationIconView;
    protected TextView messageText;
    protected TextView timelineText;
    protected UnreadCountTextView unreadText;
    protected View leftItemLayout;

    public ConversationSystemItemView(Context context,SystemConversationInfo conversationInfo) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.im_item_conversation_header, this);
        // With null info the child fields are never assigned, so initView must only be called on a
        // view built with non-null info.
        if (conversationInfo==null){
            this.setVisibility(View.GONE);
            return;
        }else{
            this.setVisibility(View.VISIBLE);
        }

        leftItemLayout = findViewById(R.id.item_left);
        conversationIconView = findViewById(R.id.conversation_icon);
        titleText = findViewById(R.id.conversation_title);
        messageText = findViewById(R.id.conversation_last_msg);
        timelineText = findViewById(R.id.conversation_time);
        unreadText = findViewById(R.id.conversation_unread);
        initView(conversationInfo);
        // The listener reads mConversationInfo when clicked, so it follows the latest data passed
        // to initView.
        leftItemLayout.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View v) {
                String url;
                // Type 8 opens its own jump URL and does nothing when that URL is null or empty.
                if (mConversationInfo.getMsgType()==8){
                    // 跳转到会话自带的链接
                    if (!TextUtils.isEmpty(mConversationInfo.getJumpUrl())){
                        MegaUtil.openURL(mConversationInfo.getJumpUrl());
                    }
                }else if (mConversationInfo.getMsgType()==9){
                    // 此类型不跳转
                }else{
                    // 会话消息类型转换为系统消息页的类型
                    int type = mConversationInfo.getMsgType();
                    // Maps the conversation type to the system message page type, e.g. 6 opens
                    // page type 5; any type not listed falls back to 2.
                    switch (type){
                        case  2:
                            type=3;
                            break;
                        case  6:
                            type=5;
                            break;
                        case  7:
                            type=6;
                            break;
                        default:
                            type=2;
                            break;
                    }
                    url = WeexAndH5UrlUtils.getSystemMsgUri(type );
                    MegaUtil.openURL(url);
                }
            }
        });
    }

    public void initView(SystemConversationInfo conversationInfo) {
        mConversationInfo = conversationInfo;
        titleText.setText(conversationInfo.getTitle());
        conversationIconView.setDefaultImageResId(conversationInfo.getIconRes());
        messageText.setText(conversationInfo.getSubTitle());
        timelineText.setText(conversationInfo.getTime());
        // Zero or negative counts hide the badge; counts above 99 are capped, so 150 shows "99+".
        if (conversationInfo.getUnReadCount() > 0) {
            unreadText.setVisibility(VISIBLE);
            if (conversationInfo.getUnReadCount() > 99) {
                unreadText.setText("99+");
            } else {
                unreadText.setText(String.valueOf(conversationInfo.getUnReadCount()));
            }
        } else {
            unreadText.setVisibility(GONE);
        }
    }
}
