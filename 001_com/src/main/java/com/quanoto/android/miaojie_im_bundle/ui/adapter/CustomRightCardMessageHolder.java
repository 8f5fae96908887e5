/*
 * Binds a right-card message in the chat list. It shows an optional header title and a nested list
 * of sub-cards, and it picks a text extra for the message. The nested CustomRightListAdapter is
 * created once per holder and refilled on every bind. The holder also passes the adapter this
 * message's long-click listener and its root view, so that rows can forward long presses. Each
 * bind sends a "CustomCardShow" analytics event.
 */
package com.quanoto.android.miaojie_im_bundle.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.model.CustomRightCardMessage;
import com.quick.qt.analytics.QtTrackAgent;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;

import java.util.HashMap;
import java.util.Map;

public class CustomRightCardMessageHolder extends MessageContentHolder {
    private final View rootLayout;
    private final TextView mTvTitle;
    private final RecyclerView mRvList;
    /**
     * This adapter is reused for every message bound to this holder. setData replaces its rows
     * each time.
     */
    private CustomRightListAdapter mAdapter;

    public CustomRightCardMessageHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.root_layout);
        mTvTitle = itemView.findViewById(R.id.tv_right_title);
        mRvList = itemView.findViewById(R.id.rv_right_list);
        mAdapter = new CustomRightListAdapter(itemView.getContext());
        mRvList.setAdapter(mAdapter);
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        if (msg instanceof CustomRightCardMessage) {
            // Zero padding and a null background leave the card layout to draw its own edges
            // instead of the standard bubble.
            setMessageBubbleZeroPadding();
            setMessageBubbleBackground(null);
            CustomRightCardMessage message = (CustomRightCardMessage) msg;
            // A null or empty title removes the header with GONE, so the list moves up into its
            // space.
            if (!TextUtils.isEmpty(message.getTitle())) {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(message.getTitle());
            } else {
                mTvTitle.setVisibility(View.GONE);
            }
            mAdapter.setData(message);
            // Rows forward long presses to this same listener, with rootLayout as the anchor view
            // and the whole message as the target.
            mAdapter.setParentClickListener(onItemClickListener);
            mAdapter.setParentView(rootLayout);
            // The extra falls back in order: the header title, then the first sub-card's title,
            // then "". For example, an empty title with sub-cards [A, B] gives A's title, which
            // may itself be null.
            if (!TextUtils.isEmpty(message.getTitle())) {
                msg.setExtra(message.getTitle());
            } else if (message.getSubCustomCardList() != null && !message.getSubCustomCardList().isEmpty()) {
                msg.setExtra(message.getSubCustomCardList().get(0).getTitle());
            } else {
                msg.setExtra("");
            }

            //埋点
            Map<String, Object> eventAttrs = new HashMap<>();
            // The event is sent with empty attributes on every bind, so rebinding the same message
            // during scrolling sends it again.
            QtTrackAgent.onEventObject(itemView.getContext(), "CustomCardShow", eventAttrs, "Page_Chat");

        }
    }

    @Override
    public int getVariableLayout() {
        return R.layout.im_item_custom_right_message;
    }


}
