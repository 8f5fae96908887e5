/*
 * Shows a full-screen, half-transparent popup that holds one notice text. The constructor inflates
 * and sets up the content once, and each showWindow call fills in the text and centres the window
 * on screen. A tap anywhere on the content closes it.
 */
package com.taobao.quatavio.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.quatavio.R;

public class RedPacketPopWindow extends PopupWindow {
    private Context context;
    private View root;
    private TextView tvNotice;

    public RedPacketPopWindow(Context context) {
        super(context);
        this.context = context;
        root = LayoutInflater.from(context).inflate(R.layout.red_packet_pop_win, null);
        setContentView(root);

        tvNotice = (TextView)root.findViewById(R.id.notice);

        // The listener sits on the whole inflated root, so a tap anywhere on the overlay dismisses
        // the window, not just a tap on the text.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));
        setFocusable(true);
    }

    public void showWindow(String notice) {

        // Showing over an activity that is finishing is skipped. Contexts that are not activities
        // go straight through.
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) return;

        tvNotice.setText(notice);

        // The root view only supplies the window token for showAtLocation, and the offsets of zero
        // keep the content centred.
        showAtLocation(root, Gravity.CENTER, 0, 0);
        update();
    }
}
