/*
 * Builds the guider status row's views in code and fills them from a ConversationMsgModel.
 * onCreateView lays out a horizontal strip with three children in a fixed order (dot, status text,
 * message text), and the constructor picks them up by child index, so the layout and the
 * constructor must change together. onRender recolors the dot and sets both texts on every bind.
 */
package com.taobao.quatavio.conversation.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.conversation.model.ConversationMsgModel;
import com.taobao.quatavio.utils.UIUtils;

/**
 * The guider's own status row at the top of the conversation list (type 4 when status setting is
 * open): a green or grey dot with "接单中" or "休息中", and the status message the server sent
 * (displayString, else guiderStatusExtMsg).
 */
public class ConversationViewStatusSetHolder extends RecyclerView.ViewHolder implements IConversationMsgHolder {
    /**
     * These three views map to child indexes 0, 1 and 2 of the layout that onCreateView builds.
     */
    private final View dotView;
    private final TextView statusView;
    private final TextView messageView;

    public ConversationViewStatusSetHolder(LinearLayout itemView) {
        super(itemView);
        dotView = itemView.getChildAt(0);
        // Reordering the children in onCreateView would make these casts fail, or bind the wrong
        // views.
        statusView = (TextView) itemView.getChildAt(1);
        messageView = (TextView) itemView.getChildAt(2);
    }

    /**
     * Builds the layout first and then the holder that reads its children, the same pairing any
     * caller must keep.
     */
    public static ConversationViewStatusSetHolder build(Context context) {
        return new ConversationViewStatusSetHolder(onCreateView(context));
    }

    public static LinearLayout onCreateView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        layout.setPadding(UIUtils.dip2px(context, 12), 0, UIUtils.dip2px(context, 12), 0);
        // RecyclerView.LayoutParams because the view becomes a list item; the row height is fixed
        // at 44dp.
        layout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                UIUtils.dip2px(context, 44)));

        View dot = new View(context);
        int dotSize = UIUtils.dip2px(context, 8);
        // An 8dp square with no background yet; its oval shape and color are set in onRender.
        layout.addView(dot, new LinearLayout.LayoutParams(dotSize, dotSize));

        TextView status = new TextView(context);
        status.setTextSize(15f);
        status.setTextColor(Color.parseColor("#2A2A2A"));
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        statusParams.leftMargin = UIUtils.dip2px(context, 6);
        layout.addView(status, statusParams);

        TextView message = new TextView(context);
        message.setTextSize(13f);
        message.setTextColor(Color.parseColor("#999999"));
        message.setSingleLine();
        message.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the message all the width left after the dot and the status;
        // together with a single line and END ellipsize, a long message is cut off at the end.
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        messageParams.leftMargin = UIUtils.dip2px(context, 10);
        layout.addView(message, messageParams);
        return layout;
    }

    @Override
    public void onRender(ConversationMsgModel data, int position) {
        if (data == null) {
            // A null model returns early and leaves whatever the views showed from their last
            // bind.
            return;
        }
        // A new drawable is made on each bind, so the color set here belongs to this row's dot
        // alone.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor(data.inWorking ? "#2EBE5A" : "#BBBBBB"));
        dotView.setBackground(dot);
        statusView.setText(data.inWorking ? "接单中" : "休息中");
        // With displayString "" and guiderStatusExtMsg "busy", the row shows "busy"; when both are
        // null, the next line shows an empty string.
        String message = !TextUtils.isEmpty(data.displayString) ? data.displayString : data.guiderStatusExtMsg;
        messageView.setText(message == null ? "" : message);
    }
}
