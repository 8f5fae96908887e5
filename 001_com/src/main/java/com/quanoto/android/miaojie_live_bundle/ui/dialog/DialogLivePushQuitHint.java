/*
 * Builds a full-width, centred dialog with a close icon and two buttons whose actions come from
 * the caller. Back and outside taps cannot cancel it. The buttons only run their Runnable, leaving
 * any dismissal after an action to that Runnable.
 */
package com.quanoto.android.miaojie_live_bundle.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.util.OnSingleClick;

public class DialogLivePushQuitHint extends Dialog {
    private final Runnable mLeftBtnClickRunnable;
    private final Runnable mRightBtnClickRunnable;

    /**
     * Returns null for a finishing activity, so callers must check before calling show();
     * otherwise each call builds a new dialog.
     */
    public static DialogLivePushQuitHint getInstance(Activity activity, Runnable leftBtnClickRunnable, Runnable rightBtnClickRunnable) {
        if (activity.isFinishing()) {
            return null;
        }
        return new DialogLivePushQuitHint(activity, leftBtnClickRunnable, rightBtnClickRunnable);
    }

    public DialogLivePushQuitHint(Context context, Runnable leftBtnClickRunnable, Runnable rightBtnClickRunnable) {
        super(context, R.style.lvDialog);
        setCancelable(false);
        this.mLeftBtnClickRunnable = leftBtnClickRunnable;
        this.mRightBtnClickRunnable = rightBtnClickRunnable;
        initView();
    }

    private void initView() {
        setContentView(R.layout.lv_dialog_live_push_quit);
        View ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                dismiss();
            }
        });

        View tvRightButton = findViewById(R.id.tv_right_button);
        // A null Runnable leaves the button doing nothing, and the dialog stays open either way.
        tvRightButton.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                if (mRightBtnClickRunnable != null) {
                    mRightBtnClickRunnable.run();
                }
            }
        });
        View tvLeftButton = findViewById(R.id.tv_left_button);
        tvLeftButton.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                if (mLeftBtnClickRunnable != null) {
                    mLeftBtnClickRunnable.run();
                }
            }
        });
    }

    /**
     * Width and gravity are written to the window after super.show() on every show, stretching it
     * to the screen width and centring it.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
