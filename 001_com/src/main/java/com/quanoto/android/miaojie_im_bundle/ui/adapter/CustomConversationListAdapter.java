/*
 * Plugs a custom row layout into the TUIKit conversation list. Every custom holder request
 * inflates im_conversation_list_item_layout into a CustomConversationHolder, and initHeaderView
 * passes a header view on to the base adapter.
 */
package com.quanoto.android.miaojie_im_bundle.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.android.miaojie_im_bundle.R;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationBaseHolder;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationListAdapter;

public class CustomConversationListAdapter extends ConversationListAdapter {

    @Override
    public ConversationBaseHolder bindCustomConversationHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored, so all custom conversations share this one layout.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.im_conversation_list_item_layout, viewGroup, false);
        return new CustomConversationHolder(view);
    }

    public void initHeaderView(View headerView) {
        setHeaderView(headerView);
    }
}
