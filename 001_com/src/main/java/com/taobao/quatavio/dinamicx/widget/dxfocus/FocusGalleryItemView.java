/*
 * Gallery cell that shows an image, a title and a border mask, and logs an exposure when attached
 * within the screen width.
 */
package com.taobao.quatavio.dinamicx.widget.dxfocus;

import android.content.Context;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;

/**
 * 适用于焦点图画廊的Item
 */
public class FocusGalleryItemView extends FrameLayout {
    public MJUrlImageView mjUrlImageView;
    public TextView tvTitle;
    public View maskBorder;


    /**
     * Set by reFresh and read by the exposure check posted from onAttachedToWindow, so reFresh
     * should run before the item is attached for the log to carry them.
     */
    public String mBus; // jump url
    public String mTitle;

    public FocusGalleryItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FocusGalleryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public FocusGalleryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from each constructor, so all three view fields are set from the layout by the time any
     * other method runs.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_focus_gallery_view, this);
        mjUrlImageView = (MJUrlImageView) findViewById(R.id.img);
        mjUrlImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tvTitle = (TextView) findViewById(R.id.text);
        maskBorder = findViewById(R.id.border);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Logs an IconShow exposure with the mBus and mTitle held once laid out. The check is
        // posted because a new item is attached before its first layout, with zero bounds.
        post(new Runnable() {
            @Override
            public void run() {
                // Counts the item as shown when its right edge is past 0 and its left edge is left
                // of the screen width, so a partly visible item is logged too.
                if(getRight() > 0  && getLeft() < UIUtils.getScreenWidth(getContext())) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("url_p", mBus);
                    params.put("iconName", mTitle);
                    TBSUtil.expose("Page_Home", "IconShow", params);
                }
            }
        });
    }

    /**
     * Stores bus and title for the exposure log as given, while a null or empty image URL or title
     * is shown as "" instead.
     */
    public void reFresh(String bus, String title, String iconUrl) {
        mBus = bus;
        mTitle = title;
        if (mjUrlImageView != null) {
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = "";
            }
            mjUrlImageView.setImageUrl(iconUrl);
        }
        if (tvTitle != null) {
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            tvTitle.setText(title);
        }

    }

    /**
     * Called by BorderTransformer; 1 shows the border fully and 0 hides it.
     */
    public void setMaskBorderAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (maskBorder != null) {
            maskBorder.setAlpha(alpha);
        }
    }


}
