/*
 * Builds a small, title-less dialog in code, with a centred message over one tappable text line.
 * Inside the construction, the Bundle goes to the base class, then the window feature is
 * requested, then the views are built and set as content. A tap on the text line first dismisses
 * the dialog and then forwards the tapped view to the listener given to the constructor.
 */
package com.taobao.quatavio.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells the user that a queue number was taken. Its one button ("查看排队记录") closes the
 * dialog and hands the click to the listener, which opens the queue records.
 */
public class QueueDialog extends Dialog {

    /** Told when the user taps the dialog's button. */
    public interface NoticeDialogListener {
        void onClick(View view);
    }

    /**
     * May be null; the click handler checks for null before forwarding.
     */
    private final NoticeDialogListener listener;

    public QueueDialog(Context context, NoticeDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this comes before the
        // setContentView call at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 16dp converted to pixels for the current screen density, e.g. 32 px at density 2.0; used
        // for the outer padding and the button's top gap.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView message = new TextView(context);
        message.setText("取号成功");
        message.setTextColor(Color.parseColor("#333333"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setGravity(Gravity.CENTER);
        root.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView button = new TextView(context);
        button.setText("查看排队记录");
        button.setTextColor(Color.parseColor("#1890FF"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, pad, 0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog closes even when there is no listener or the
                // listener starts another screen.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
