/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row of the chat list: a time line above a content frame, into which the holder's
 * {@link #getVariableLayout()} is inflated when it is made.
 */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {
    public static final String TAG_TIME = "tui_chat_time";
    public static final String TAG_CONTENT = "tui_msg_content";

    protected TextView chatTimeText;
    protected FrameLayout msgContentFrame;
    protected OnItemClickListener onItemClickListener;
    protected TUIMessageBean currentMessageBean;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        chatTimeText = itemView.findViewWithTag(TAG_TIME);
        msgContentFrame = itemView.findViewWithTag(TAG_CONTENT);
        if ((chatTimeText == null || msgContentFrame == null) && itemView instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) itemView;
            Context context = itemView.getContext();
            if (chatTimeText == null) {
                chatTimeText = new TextView(context);
                chatTimeText.setTag(TAG_TIME);
                root.addView(chatTimeText, 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (msgContentFrame == null) {
                msgContentFrame = new FrameLayout(context);
                msgContentFrame.setTag(TAG_CONTENT);
                root.addView(msgContentFrame, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        int layout = getVariableLayout();
        if (layout != 0 && msgContentFrame != null) {
            LayoutInflater.from(itemView.getContext()).inflate(layout, msgContentFrame, true);
        }
    }

    /** A new empty row (a vertical layout) for a holder to be made on. */
    public static View newItemView(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** The layout of the message's own content; 0 for none. */
    public int getVariableLayout() {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Shows the message: its time, then what the subclass draws. */
    public void layoutViews(TUIMessageBean msg, int position) {
        currentMessageBean = msg;
        if (chatTimeText != null) {
            long t = msg == null ? 0 : msg.getMessageTime();
            chatTimeText.setVisibility(t > 0 ? View.VISIBLE : View.GONE);
            chatTimeText.setText(t > 0 ? new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(t * 1000)) : "");
        }
    }
}
