/*
 * Shows the app-update prompt built from an update info record, in a normal or forced form
 * depending on whether its pri field equals "1". onCreate sizes the window, fills the texts, and
 * wires confirm to start the download through handleDownload and cancel to close the dialog or end
 * the process. The forced form also changes the back key: one press shows a hint, and a second
 * press within waitTime exits the app.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.shoppingstreets.business.datatype.UpdateResultInfo;
import com.taobao.quatavio.business.datatype.UpdateTaojie;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.UIHelper;

public class UpdateDialog extends WeakDialog {
    public UpdateResultInfo.UpdateInfo mUpdateInfo;
    /**
     * Set once in the constructor; only onBackPressed reads it, while the other checks compare pri
     * directly.
     */
    public boolean isForceUpdate = false;
    public Context mContex;

    public UpdateDialog(Context context, UpdateResultInfo.UpdateInfo updateInfo) {
        super(context, R.style.default_notice_dialog);
        mUpdateInfo = updateInfo;
        mContex = context;
        isForceUpdate = "1".equals(updateInfo.pri)? true:false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        setCanceledOnTouchOutside(false);
        TextView title = (TextView) findViewById(R.id.title);
        TextView content = (TextView) findViewById(R.id.tv_title);
        TextView size = (TextView) findViewById(R.id.tv_packet_size);
        TextView confirm = (TextView) findViewById(R.id.btn_confirm);
        TextView cancel = (TextView) findViewById(R.id.btn_cancel);

        WindowManager wm = (WindowManager) mContex.getSystemService(Context.WINDOW_SERVICE);
        // The dialog takes four fifths of the screen width; for example, 1080 pixels gives 864.
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        Window win = getWindow();
        // Copying the window's current attributes first keeps its other settings when only width
        // and height are replaced.
        p.copyFrom(win.getAttributes());
        // 设置宽度
        p.width = width * 4 / 5;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(p);

        final String updatePriority = mUpdateInfo.pri;
        title.setText("1".equals(updatePriority)?"请更新":"有新版本");
        cancel.setText("1".equals(updatePriority)?"退出程序":"暂不更新");
        content.setText(("1".equals(updatePriority)?"当前版本已不可用，请更新："
                :"新版本更新：") + mUpdateInfo.info);
        // Shifting right by 20 divides by 1,048,576 and truncates; for example, 5242880 shows as 5
        // and 1500000 shows as 1. The size field must parse as an integer.
        size.setText("更新包大小: "
                + (Integer.parseInt(mUpdateInfo.size) >> 20) + "M");

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if("1".equals(updatePriority)){
                    // The context is cast to MainActivity here, so the forced path expects the
                    // dialog to have been created from that activity.
                    new UIHelper((MainActivity) mContex)
                            .showProgressDialog("请稍后...", false, null, false);
                }

                handleDownload(mContex, mUpdateInfo);
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the decline time in whole seconds before the dialog either closes or
                // ends the process.
                PersonalModel.getInstance().setTouchTime(
                        System.currentTimeMillis() / 1000);
                if ("1".equals(updatePriority)) {
                    System.exit(0);
                } else {
                    dismiss();
                }
            }
        });
    }

    private void handleDownload(Context context, UpdateResultInfo.UpdateInfo updateInfo) {
        UpdateTaojie update = new UpdateTaojie();
        // A pri of "1" starts the download in forced mode; anything else, including null, starts
        // it as optional.
        boolean updateFrocly = ("1".equals(updateInfo.pri)) ? true
                : false;
        update.update(context, updateInfo.url, updateInfo.version,updateFrocly);
    }

    /**
     * waitTime is the window in milliseconds for the second back press. touchTime holds the time
     * of the last hinted press and starts at 0, so the first press always shows the hint.
     */
    public long waitTime = 2000;
    public long touchTime = 0;

    @Override
    public void onBackPressed() {
        if (isForceUpdate) {
            long currentTime = System.currentTimeMillis();
            // A press at 5000 ms after one at 4000 ms is 1000 ms apart, under 2000, so the app
            // exits. A press 2500 ms later only shows the hint again and resets the timer.
            if ((currentTime - touchTime) >= waitTime) {
                try {
                    // This cast expects the context to be a BaseActivity.
                    BaseActivity baseActivity = (BaseActivity) mContex;
                    baseActivity.toast(mContex.getString(R.string.exit_app_hint
                    ), 500);
                } catch (OutOfMemoryError err) {
                    err.printStackTrace();
                    System.gc();
                }
                touchTime = currentTime;
            } else {
                System.exit(0);
            }
        } else {
            super.onBackPressed();
        }
    }
}
