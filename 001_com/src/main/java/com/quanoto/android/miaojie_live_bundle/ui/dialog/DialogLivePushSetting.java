/*
 * Shows a bottom sheet with three stream settings: barrage, mirror and camera flip. Each runs a
 * caller-supplied Runnable and then closes the sheet. The close icon and the back key also dismiss
 * it.
 */
package com.quanoto.android.miaojie_live_bundle.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.util.OnSingleClick;

public class DialogLivePushSetting extends Dialog {
    private final Runnable mBarrageRunnable;
    private final Runnable mMirrorRunnable;
    private final Runnable mCameraFlipRunnable;

    /**
     * Skips showing when the activity is finishing, so no dialog window is attached to an activity
     * on its way out.
     */
    public static void showDialog(Activity activity, Runnable barrageRunnable, Runnable mirrorRunnable, Runnable cameraFlipRunnable) {
        if (activity.isFinishing()) {
            return;
        }
        new DialogLivePushSetting(activity, barrageRunnable, mirrorRunnable, cameraFlipRunnable).show();
    }

    public DialogLivePushSetting(Context context, Runnable barrageRunnable, Runnable mirrorRunnable, Runnable cameraFlipRunnable) {
        super(context, R.style.lvBottomDialog);
        mBarrageRunnable = barrageRunnable;
        mMirrorRunnable = mirrorRunnable;
        mCameraFlipRunnable = cameraFlipRunnable;
        // Cancelable, unlike the quit and watch-more dialogs, though the key listener below
        // handles back itself.
        setCancelable(true);
        initView();
    }

    private void initView() {
        setContentView(R.layout.lv_dialog_live_push_setting);
        TextView tvBarrage = findViewById(R.id.tv_barrage);
        TextView tvMirror = findViewById(R.id.tv_mirror);
        TextView tvCameraFlip = findViewById(R.id.tv_camera_flip);
        ImageView ivClose = findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                dismiss();
            }
        });

        tvBarrage.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                // The sheet stays open when the Runnable is null; otherwise it closes only after
                // the action has run. The other two rows follow the same rule.
                if (mBarrageRunnable != null){
                    mBarrageRunnable.run();
                    dismiss();
                }
            }
        });
        tvMirror.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                if (mMirrorRunnable != null){
                    mMirrorRunnable.run();
                    dismiss();
                }
            }
        });
        tvCameraFlip.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                if (mCameraFlipRunnable != null){
                    mCameraFlipRunnable.run();
                    dismiss();
                }
            }
        });

        // Back is consumed for both its down and up events: the first dismisses and the second
        // finds the dialog already gone. Returning true keeps the default cancel handling from
        // also running.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Applied after super.show(): the window spans the full screen width and sits against the
     * bottom edge.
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
