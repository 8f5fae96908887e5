/*
 * Full-area status panel that shows an error state with a retry button, an empty state without it,
 * or hides itself. initView builds the layout once per constructor. The status setters only swap
 * text, image and visibility. A tap on the retry button is passed to the registered
 * StatusListener.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.UIUtils;

public class CommonStatusView extends LinearLayout {

    private ImageView image;
    private TextView errorView;
    private View errorBtn;
    private StatusListener listener;

    public CommonStatusView(Context context) {
        super(context);
        initView();
    }

    public CommonStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Shows the panel and the retry button with a fixed error message and image; call setErrorText
     * after this if the message should differ, because this call overwrites it.
     */
    public void setErrorStaus() {
        setVisibility(VISIBLE);
        errorBtn.setVisibility(VISIBLE);
        errorView.setText("哎呀，出错啦！");
        image.setImageResource(R.drawable.ic_mall_list_error);
    }

    /**
     * Same as the error state but hides the retry button, so the listener's retry cannot be
     * reached from this state.
     */
    public void setEmptyStaus() {
        setVisibility(VISIBLE);
        errorBtn.setVisibility(GONE);
        errorView.setText("咦？暂时没有东西了");
        image.setImageResource(R.drawable.ic_no_data);
    }

    public void setNomralStatus() {
        setVisibility(GONE);
    }

    /**
     * Changes only the message; visibility and image stay as the last status call left them.
     */
    public void setErrorText(String text) {
        errorView.setText(text);
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this panel and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_common_status, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0xfff5f5f5);
        // A 40 dp bottom padding lifts the centered content a little above the vertical middle.
        setPadding(0, 0, 0, UIUtils.dip2px(getContext(), 40));
        setGravity(Gravity.CENTER);
        image = (ImageView) findViewById(R.id.image);
        errorView = (TextView) findViewById(R.id.tv_error);
        errorBtn = findViewById(R.id.btn_error);

        // 拦截点击，避免事件穿透到下层视图
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        errorBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setListener may be called after
                // construction; with no listener set, a tap does nothing.
                if(listener != null) {
                    listener.retry();
                }
            }
        });
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public interface StatusListener {
        void retry();
    }
}
