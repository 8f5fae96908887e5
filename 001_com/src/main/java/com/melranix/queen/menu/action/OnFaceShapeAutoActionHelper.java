/*
 * Shows a full-screen instruction dialog for automatic face reshaping and fills it with live
 * head-pose results from the detection algorithm. show() builds the dialog from the activity
 * context, hands a detect listener to algorithm6 of the shared param, then reports onShowDialog.
 * Detection results reach the listener and are posted to the main thread, where updateDetectView
 * rewrites the dialog text by status. The dialog field is the shared state: a screen tap or a
 * status-2 result dismisses it and sets it to null, and each posted update checks for null first,
 * so results arriving after a close change nothing.
 */
package com.melranix.queen.menu.action;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.android.libqueen.Algorithm;
import com.aliyun.android.libqueen.algorithm.AutoFaceShapeData;
import com.melranix.queen.menu.R;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.menu.utils.BeautyContextUtils;
import com.melranix.queen.param.QueenParamHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class OnFaceShapeAutoActionHelper  {

    /**
     * Set to null by the screen tap and by the status-2 close. A touch-outside cancel leaves it
     * set but no longer showing, and showDialog's isShowing check then lets it be replaced.
     */
    private Dialog dialog = null;

    /**
     * View updates and the delayed close go through this handler, so they run on the UI thread
     * whichever thread delivers a detection result.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private IDialogCallback callback;

    public void show() {
        showDialog();
    }

    /**
     * Static, so it needs no helper instance. Only the type and id vary; the name and both icons
     * are fixed '@' strings.
     */
    public static TabItemInfo createAutoReshapeItem(int tabType, int itemId) {
        TabItemInfo info = new TabItemInfo();
        info.itemType = tabType;
        info.itemId = itemId;
        info.itemName = "@auto_reshape";
        info.itemIconNormal = "@beauty_ic_smooth";
        info.itemIconSelected = "@focus";

        return info;
    }

    private void showDialog() {
        // A second show while the dialog is open returns here, without registering another
        // listener or firing onShowDialog again.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        Context context = BeautyContextUtils.getActivityContext();
        dialog = new Dialog(context, R.style.autofs_instruction_style);
        dialog.setContentView(R.layout.autofs_instruction);
        RelativeLayout mScreen = dialog.findViewById(R.id.autofs_img);
        dialog.setCanceledOnTouchOutside(true);
        // -1 is MATCH_PARENT for both width and height, so the dialog window fills the screen.
        dialog.getWindow().setLayout(-1, -1);

        mScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap closes the dialog and reports onCancelDialog. A matched result reports
                // onHideDialog instead.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (callback != null) {
                    callback.onCancelDialog();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.show();

        // Each newly built dialog registers a fresh listener.
        registerDetectListener();

        if (callback != null) {
            callback.onShowDialog();
        }
    }

    private void registerDetectListener() {
        Algorithm.OnAlgDetectListener listener = new Algorithm.OnAlgDetectListener() {
            @Override
            public int O000000o(int type, Object data) {
                // Results of any other type are ignored, and the listener returns 0 either way.
                if (data != null && data instanceof AutoFaceShapeData) {
                    AutoFaceShapeData result = (AutoFaceShapeData) data;
                    updateDetectView(result);
                }
                return 0;
            }
        };

        QueenParamHolder.getParam().algorithm6.setReady(false);
        QueenParamHolder.getParam().algorithm6.setData(listener);
    }

    private String formatAngle(final float radian, final float limit) {
        // Converts radians to degrees. Example: 0.1 rad gives 5.73, shown as "5.7" in red for
        // limit 5; 0.05 rad gives 2.86, shown as a plain "2.9".
        float angle = (float) (180.0f * radian / Math.PI);

        if (Math.abs(angle) >= limit) {
            return String.format("<font color=\"#FF0000\">%.1f</font>", angle);
        }

        return String.format("%.1f", angle);
    }

    private void updateDetectView(final AutoFaceShapeData data) {

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    return;
                }
                // Status 1 shows the live angles, with red thresholds of 5 for yaw and 3 for
                // pitch.
                if (data.status == 1) {
                    TextView view = dialog.findViewById(R.id.textView);
                    // The text goes through Html.fromHtml, so the font tags from formatAngle show
                    // as color and the br tag starts a new line.
                    view.setText(Html.fromHtml(String.format("Yaw: %s<br>Pitch: %s",
                            formatAngle(data.yaw, 5), formatAngle(data.pitch, 3))));
                    view = dialog.findViewById(R.id.textView2);
                    view.setText("-5 <  Yaw  < 5\n-3 < Pitch < 3");
                } else if (data.status == 2) {
                    TextView view = dialog.findViewById(R.id.textView);
                    view.setText(Html.fromHtml("<font color=\"#00FF00\">" + view.getContext().getString(R.string.tips_auto_reshape_matched) + "\n</font>"));

                    // Status 2 closes the dialog after 1000 ms. Each status-2 result posts its own
                    // close, but onHideDialog runs only for the close that dismisses the dialog.
                    mMainHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                                if (callback != null) {
                                    callback.onHideDialog();
                                }
                            }
                        }
                    }, 1000);
                } else if (data.status == 0) {
                    TextView view = dialog.findViewById(R.id.textView);
                    // Status 0 shows the activated tip. Any other status leaves the text as it
                    // was.
                    view.setText(view.getContext().getString(R.string.tips_auto_reshape_actived));
                }
            }
        });
    }

    /**
     * Set this before show(), or the onShowDialog call made inside showDialog is missed.
     */
    public void setCallback(IDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * onShowDialog fires after the dialog is shown and the listener is set, onHideDialog after a
     * matched close, and onCancelDialog after a screen tap.
     */
    interface IDialogCallback {
        void onShowDialog();
        void onHideDialog();
        void onCancelDialog();
    }
}
