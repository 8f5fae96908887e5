/*
 * Shows a parking plan notice dialog four fifths of the screen width wide. It fills the title,
 * description and validity text from the plan detail passed in, and closes when its button is
 * tapped. All setup runs once, from the constructor.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.datatype.ParkingPlanDetail;

public class ParkingPlanDialog extends WeakDialog {

    private TextView planDesc, planPeriodOfValidity;
    private Context context;
    private TextView noticeTitle;
    private TextView noticeButton;
    private ParkingPlanDetail data;
    private static final String TAG =ParkingPlanDialog.class.getSimpleName();
    public ParkingPlanDialog(Context context, ParkingPlanDetail data) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        // data must be assigned before initNoticeDialog runs, because that method reads it to fill
        // the views.
        this.data = data;
        initNoticeDialog();
    }

    private void initNoticeDialog() {
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.dialog_parking_plan, null);
        // setContentView has to come before the findViewById calls below, which search the
        // dialog's content view.
        setContentView(view);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int deviceWidth = display.getWidth();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = this.getWindow();
        // Copying the window's current attributes keeps its style settings; only width and height
        // are overridden.
        lp.copyFrom(dialogWindow.getAttributes());
        // Multiplication runs before the integer division, so a 1080-pixel display gives 864.
        lp.width =  deviceWidth * 4/5; // dialog宽
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        noticeTitle = (TextView) findViewById(R.id.notice_title);
        planDesc = (TextView) findViewById(R.id.plan_desc);
        planPeriodOfValidity = (TextView) findViewById(R.id.plan_period_of_validity);
        noticeButton = (TextView) findViewById(R.id.notice_button);
        // With null data every view keeps what the layout defines. An empty title also leaves the
        // layout's title in place, while an empty description or validity hides that row.
        if (data != null) {
            if (!TextUtils.isEmpty(data.planTitle)) {
                noticeTitle.setText(data.planTitle);
            }
            if (!TextUtils.isEmpty(data.planDesc)) {
                planDesc.setVisibility(View.VISIBLE);
                planDesc.setText(data.planDesc);
            } else {
                planDesc.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.validityTime)) {
                planPeriodOfValidity.setVisibility(View.VISIBLE);
                planPeriodOfValidity.setText(data.validityTime);
            } else {
                planPeriodOfValidity.setVisibility(View.GONE);
            }
        }
        noticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
