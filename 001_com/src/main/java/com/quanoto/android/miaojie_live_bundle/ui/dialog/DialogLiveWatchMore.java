/*
 * Shows a bottom sheet with one complaint action supplied by the caller. It is not cancelable, so
 * only the close icon or a run complaint action dismisses it.
 */
package com.quanoto.android.miaojie_live_bundle.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.util.OnSingleClick;

public class DialogLiveWatchMore extends Dialog {
    private final Runnable mComplainRunnable;

    /**
     * Returns without showing when the activity is finishing, instead of attaching a dialog to it.
     */
    public static void showDialog(Activity activity, Runnable complainRunnable) {
        if (activity.isFinishing()) {
            return;
        }
        new DialogLiveWatchMore(activity, complainRunnable).show();
    }

    public DialogLiveWatchMore(Context context, Runnable complainRunnable) {
        super(context, R.style.lvBottomDialog);
        mComplainRunnable = complainRunnable;
        setCancelable(false);
        initView();
    }

    private void initView() {
        setContentView(R.layout.lv_dialog_live_watch_more);
        TextView tvComplain = findViewById(R.id.tv_complain);
        View ivClose = findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                dismiss();
            }
        });
        tvComplain.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                // With a null Runnable the complaint row does nothing and the sheet stays open.
                if (mComplainRunnable != null) {
                    mComplainRunnable.run();
                    dismiss();
                }
            }
        });
    }

    /**
     * After super.show() the window is widened to the screen and pinned to the bottom.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }
}
