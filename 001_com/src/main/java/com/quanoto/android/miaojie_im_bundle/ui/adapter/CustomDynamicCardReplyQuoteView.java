/*
 * Draws a dynamic card inside a reply's quote area, reusing the message holder's static rendering
 * and fallback helpers with the narrower quoted-preview width. Each draw clears and hides the
 * container, renders only when the quoted message is a card message, and strips click and
 * long-click handling from every node of the result so the preview is inert. Any error shows the
 * fallback text instead of throwing.
 */
package com.quanoto.android.miaojie_im_bundle.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.model.CustomDynamicCardMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.TUIReplyQuoteView;

public class CustomDynamicCardReplyQuoteView extends TUIReplyQuoteView {

    private static final String TAG = "IM_DCard";

    /**
     * Null when the layout has no fl_dynamic view; onDrawReplyQuote checks it first.
     */
    private final FrameLayout cardContainer;

    public CustomDynamicCardReplyQuoteView(Context context) {
        super(context);
        this.cardContainer = findViewById(R.id.fl_dynamic);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.im_item_custom_dynamic_card_message_reply_quote;
    }

    @Override
    public void onDrawReplyQuote(TUIReplyQuoteBean replyQuoteBean) {
        try {
            if (cardContainer == null) {
                Log.e(TAG, "DCard container is missing from the reply layout");
                return;
            }

            // Cleared on every draw so a reused quote view never keeps an earlier card.
            cardContainer.removeAllViews();
            cardContainer.setVisibility(View.GONE);

            if (replyQuoteBean == null) {
                return;
            }

            TUIMessageBean messageBean = replyQuoteBean.getMessageBean();
            if (!(messageBean instanceof CustomDynamicCardMessage)) {
                return;
            }

            messageBean.setExtra("[卡片消息]");
            View cardView = CustomDynamicCardMessageHolder.renderCard(
                    getContext(),
                    (CustomDynamicCardMessage) messageBean,
                    CustomDynamicCardMessageHolder.resolveTuiCardWidth(getContext(), true)
            );
            // Interactions are removed before the card is attached.
            if (cardView != null) {
                disableCardInteractions(cardView);
                cardContainer.addView(cardView);
                cardContainer.setVisibility(View.VISIBLE);
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "Unexpected DCard reply binding failure", throwable);
            CustomDynamicCardMessageHolder.showFallbackSafely(cardContainer, getContext());
        }
    }

    /**
     * 引用预览中的卡片控件不响应点击和长按。
     */
    private static void disableCardInteractions(View view) {
        if (view.isClickable()) {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        if (view.isLongClickable()) {
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                disableCardInteractions(group.getChildAt(i));
            }
        }
    }
}
