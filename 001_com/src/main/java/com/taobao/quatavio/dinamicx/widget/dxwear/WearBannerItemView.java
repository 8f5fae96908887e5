/*
 * One carousel card. initView inflates the image, title and subtitle views. setData fills them
 * from a model and stores the model and its list index. onExpose logs an exposure event only after
 * setData has stored a non-null model. onAttachedToWindow calls onExpose when the card's left edge
 * is past zero.
 */
package com.taobao.quatavio.dinamicx.widget.dxwear;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.uikit.widget.percent.PercentFrameLayout;
import com.taobao.quatavio.R;
import com.taobao.quatavio.dinamicx.model.DXHomeWearBannerModel;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;

public class WearBannerItemView extends PercentFrameLayout {
    private MJUrlImageView mjUrlImageView;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private DXHomeWearBannerModel mModel;
    /**
     * A value of -1 means no model is bound, and onExpose then logs nothing.
     */
    private int position = -1;

    public WearBannerItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }


    public WearBannerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WearBannerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_wear_banner, this);

        mjUrlImageView = (MJUrlImageView) findViewById(R.id.img);
        mjUrlImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_subtitle);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 当child的Left大于0的时候，说明这个item已经露出来了
        if (getLeft() > 0) {
            // 尝试曝光
            onExpose();
        }
    }

    public void onExpose() {
        if (mModel != null && position != -1) {
            HashMap pram = new HashMap<>();
            pram.put("url_p", mModel.bus);
            pram.put("bannerId", mModel.rid);
            // The index is the list index from the adapter, the same value the click event logs as
            // rn.
            pram.put("rn", position + "");
            TBSUtil.expose("Page_Home", "FashionMatchShow", pram);
        }

    }

    public void setData(int position, DXHomeWearBannerModel entity) {
        this.mModel = entity;
        // A null model only clears the index; the previous image and texts remain on screen.
        if (mModel == null) {
            this.position = -1;
            return;
        }
        this.position = position;
        String mTitle = entity.title;
        String mSubTitle = entity.subtitle;
        String mImageUrl = entity.pic;
        if (mjUrlImageView != null) {
            // A null URL is replaced by an empty string, so setImageUrl always gets a non-null
            // value.
            if (TextUtils.isEmpty(mImageUrl)) {
                mImageUrl = "";
            }

            mjUrlImageView.setImageUrl(mImageUrl);


        }
        if (tvTitle != null) {
            // A null title or subtitle is shown as empty text, since TextView treats null as an
            // empty string.
            tvTitle.setText(mTitle);

        }
        if (tvSubTitle != null) {
            tvSubTitle.setText(mSubTitle);

        }
    }


}
