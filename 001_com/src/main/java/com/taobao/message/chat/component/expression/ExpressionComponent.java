package com.taobao.message.chat.component.expression;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;

/**
 * The "component.message.chat.expression" panel shown in place of the keyboard: a bar with the GIF
 * search button above the expressions. The bar and the button can be hidden. A tap on the GIF
 * search button goes up as the "gifSearch" bubble event.
 */
public class ExpressionComponent extends AbsComponent implements ExpressionContract.IExpression {
    public static final String NAME = ExpressionContract.NAME;

    private LinearLayout mView;
    private LinearLayout mBar;
    private Button mGifSearchBtn;
    private boolean mBarEnabled = true;
    private boolean mGifSearchVisible = true;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public View getUIView() {
        if (mView == null && mRuntimeContext != null) {
            Context context = mRuntimeContext.getContext();
            mView = new LinearLayout(context);
            mView.setOrientation(LinearLayout.VERTICAL);
            mBar = new LinearLayout(context);
            mBar.setOrientation(LinearLayout.HORIZONTAL);
            mGifSearchBtn = new Button(context);
            mGifSearchBtn.setText("GIF");
            mGifSearchBtn.setOnClickListener(v -> dispatch(BubbleEvent.obtain("gifSearch")));
            mBar.addView(mGifSearchBtn);
            mView.addView(mBar);
            apply();
        }
        return mView;
    }

    @Override
    public void enableBar(boolean enable) {
        mBarEnabled = enable;
        apply();
    }

    public void setGifSearchBtnVisibility(boolean visible) {
        mGifSearchVisible = visible;
        apply();
    }

    private void apply() {
        if (mBar != null) {
            mBar.setVisibility(mBarEnabled ? View.VISIBLE : View.GONE);
            mGifSearchBtn.setVisibility(mGifSearchVisible ? View.VISIBLE : View.GONE);
        }
    }
}
