/*
 * Draws a quoted right-card message in a reply bubble. It sets the header title, hands the
 * sub-card list to a CustomRightReplyQuoteListAdapter and picks the bean's extra. The adapter is
 * created in the constructor and refilled on each draw. Beans of other types are ignored.
 */
package com.quanoto.android.miaojie_im_bundle.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.model.CustomRightCardMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.TUIReplyQuoteView;

public class CustomRightCardReplyQuoteView extends TUIReplyQuoteView {
    private final View rootLayout;
    private final TextView mTvTitle;
    private final RecyclerView mRvList;
    private CustomRightReplyQuoteListAdapter mAdapter;

    /**
     * The adapter is built with the view's context and is attached once. onDrawReplyQuote only
     * swaps its data.
     */
    public CustomRightCardReplyQuoteView(Context context) {
        super(context);
        rootLayout = findViewById(R.id.root_layout);
        mTvTitle = findViewById(R.id.tv_right_title);
        mRvList = findViewById(R.id.rv_right_list);
        mAdapter = new CustomRightReplyQuoteListAdapter(context);
        mRvList.setAdapter(mAdapter);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.im_item_custom_right_message_reply_quote;
    }

    @Override
    public void onDrawReplyQuote(TUIReplyQuoteBean bean) {
        TUIMessageBean messageBean = bean.getMessageBean();
        if (messageBean instanceof CustomRightCardMessage) {
            CustomRightCardMessage message = (CustomRightCardMessage) messageBean;
            // Unlike the chat holder, the title view is never hidden. A null or empty title just
            // shows blank text.
            mTvTitle.setText(message.getTitle());
            // A null sub-card list is accepted and leaves the quoted list empty.
            mAdapter.setData(message.getSubCustomCardList());
            // The same fallback as the chat holder: title first, then the first sub-card's title,
            // otherwise an empty string.
            if (!TextUtils.isEmpty(message.getTitle())) {
                messageBean.setExtra(message.getTitle());
            } else if (message.getSubCustomCardList() != null && !message.getSubCustomCardList().isEmpty()) {
                messageBean.setExtra(message.getSubCustomCardList().get(0).getTitle());
            } else {
                messageBean.setExtra("");
            }
        }

    }
}
