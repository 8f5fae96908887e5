/*
 * A transparent title bar that inflates its own layout and forwards taps on its album and back
 * buttons to one registered listener.
 */
package com.taobao.quatavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.taobao.quatavio.R;

public class ScanTitleBar extends RelativeLayout implements View.OnClickListener {

    private ImageButton mAlbumBtn;
    private OnScanTitleBarClickListener mOnScanTitleBarClickListener;
    private Button goBackBtn;

    public ScanTitleBar(Context context) {
        this(context, null);
    }

    public ScanTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates into this view with attachToRoot set to true, so the buttons are children and
     * findViewById finds them right after; both buttons use this class as their click handler.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.scan_title_bar, this, true);
        setBackgroundColor(0x00000000);
        mAlbumBtn = (ImageButton) findViewById(R.id.btn_album);
        mAlbumBtn.setOnClickListener(this);
        goBackBtn = (Button)findViewById(R.id.btn_back);
        goBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_album) {
            if (mOnScanTitleBarClickListener != null) {
                mOnScanTitleBarClickListener.onAlbumClicked();
            }
        } else if(v.getId() == R.id.btn_back) {
            if (mOnScanTitleBarClickListener != null) {
                mOnScanTitleBarClickListener.onBack();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void setOnScanTitleBarClickListener(OnScanTitleBarClickListener listener) {
        mOnScanTitleBarClickListener = listener;
    }

    public interface OnScanTitleBarClickListener {
        void onAlbumClicked();
        void onBack();
    }
}
