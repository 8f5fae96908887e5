/*
 * A full-size error panel inflated from layout_common_error, showing a message text and a button
 * area. Clicks on the whole panel and on the button area both go to a single ErrorListener, which
 * receives the clicked view so it can tell the two apart. With no listener set, every click is
 * ignored.
 */
package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;

public class CommonErrorView extends LinearLayout implements View.OnClickListener {

    private ViewGroup btnLayout;
    private TextView errorText;
    private ErrorListener listener;

    public CommonErrorView(Context context) {
        this(context,null);
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommonErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    public void setErrorText(String text){
        errorText.setText(text);
    }

    private void initView(){
        // The layout is inflated without a parent, so its root's own layout params are dropped;
        // MATCH_PARENT params are supplied here instead.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_common_error, null),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        btnLayout = (ViewGroup) findViewById(R.id.btn_error);
        errorText = (TextView) findViewById(R.id.tv_error);
        setOnClickListener(this);
        btnLayout.setOnClickListener(this);
    }

    public void onClick(View view){
        if (listener != null){
            listener.click(view);
        }
    }

    public interface ErrorListener{
        void click(View view);
    }
}
