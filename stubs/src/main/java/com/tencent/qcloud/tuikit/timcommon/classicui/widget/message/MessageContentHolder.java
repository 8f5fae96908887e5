/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.config.classicui.TUIConfigClassic;

/** A row whose content sits in a bubble; subclasses draw it in {@link #layoutVariableViews}. */
public abstract class MessageContentHolder extends MessageBaseHolder {
    protected boolean isLoading;

    public MessageContentHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(TUIMessageBean msg, int position) {
        super.layoutViews(msg, position);
        if (msgContentFrame != null && msg != null) {
            Drawable bubble = msg.isSelf() ? TUIConfigClassic.getSendBubbleBackground() : TUIConfigClassic.getReceiveBubbleBackground();
            if (bubble != null && bubble.getConstantState() != null) {
                msgContentFrame.setBackground(bubble.getConstantState().newDrawable());
            }
            msgContentFrame.setOnLongClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, msg);
                }
                return true;
            });
        }
        layoutVariableViews(msg, position);
    }

    public abstract void layoutVariableViews(TUIMessageBean msg, int position);

    /** Removes the bubble's padding. */
    public void setMessageBubbleZeroPadding() {
        if (msgContentFrame != null) {
            msgContentFrame.setPadding(0, 0, 0, 0);
        }
    }

    /** Sets the bubble's background (null for none). */
    public void setMessageBubbleBackground(Drawable drawable) {
        if (msgContentFrame != null) {
            msgContentFrame.setBackground(drawable);
        }
    }
}
