/* Stand-in for the video SDK's music widgets (com.taobao.taopai.business.music.widget): a music page's title bar. See README. */
package com.taobao.taopai.business.music.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * A title bar: a title in the middle and a close (back) button at the left that tells the
 * callback.
 */
public class MusicTitleView extends FrameLayout {

    private final TextView mTitleView;
    private final ImageView mCloseButton;

    public MusicTitleView(Context context, IViewCallback callback) {
        super(context);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        mCloseButton = new ImageView(context);
        mCloseButton.setPadding(padding, padding, padding, padding);
        mCloseButton.setImageResource(com.taobao.quatavio.R.drawable.tp_back);
        mCloseButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCloseBtnClick();
            }
        });
        addView(mCloseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(17f);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setLeftBackButton(@DrawableRes int resId) {
        mCloseButton.setImageResource(resId);
    }

    /** Hears the close button. */
    public interface IViewCallback {
        void onCloseBtnClick();
    }
}
