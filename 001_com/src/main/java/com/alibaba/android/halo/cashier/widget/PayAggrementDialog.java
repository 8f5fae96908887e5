/*
 * A payment-agreement confirmation dialog with close and submit buttons and a checkbox for not
 * being reminded again. Close calls the callback's cancel. Submit first stores the checkbox choice
 * under KEY_CASHIER_REMIND and then calls submit; both buttons dismiss. needRemind reads the same
 * key, so after one submit with the box checked it returns false for later dialogs.
 */
package com.alibaba.android.halo.cashier.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.alibaba.android.halo.cashier.status.AggrementCallback;
import com.alibaba.android.halo.cashier.utils.SPUtils;
import com.taobao.quatavio.R;

public class PayAggrementDialog extends Dialog implements View.OnClickListener {
    public static final String KEY_CASHIER_REMIND = "key_cashier_remind";
    private CheckBox remind;
    private SPUtils spUtils;
    private AggrementCallback callback;

    public PayAggrementDialog(@NonNull Context context) {
        super(context);
        spUtils = new SPUtils(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById needs the layout set first, and initDialogView sizes the window once it
        // exists.
        setContentView(R.layout.pay_aggreement_dialog);
        initDialogView();
        remind = findViewById(R.id.cashier_remind);
        findViewById(R.id.cashier_close).setOnClickListener(this);
        findViewById(R.id.cashier_submit).setOnClickListener(this);
    }

    /**
     * 初始化dialog属性
     */
    private void initDialogView() {
        WindowManager windowManager = getWindow().getWindowManager();
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is the display width minus 100sp in pixels: with scaledDensity 3.0 that is 300 px,
        // so a 1080 px display gives 780 px.
        lp.width = display.getWidth() - sp2px(getContext(), 100);
        getWindow().setAttributes(lp);
    }

    private int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 将用户的选择进行缓存
     */
    public void cacheRemind() {
        // Only a checked box is stored; an unchecked submit leaves any earlier true value as it
        // is.
        if (!remind.isChecked()) return;
        spUtils.putBoolean(KEY_CASHIER_REMIND, true);
    }

    /**
     * 是否需要提醒
     */
    public boolean needRemind() {
        return !spUtils.getBoolean(KEY_CASHIER_REMIND, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cashier_close) {
            // callback is dereferenced here, so setCallback must run before the dialog can be
            // clicked.
            callback.cancel();
            dismiss();
        } else if (v.getId() == R.id.cashier_submit) {
            cacheRemind();
            callback.submit();
            dismiss();
        }
    }

    public PayAggrementDialog setCallback(AggrementCallback callback) {
        this.callback = callback;
        return this;
    }
}
