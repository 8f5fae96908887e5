/*
 * Binds one rights entry to a card view: new-tag visibility, logo, subtitle, first picture,
 * remaining count and claim status. A tap on the card opens the coupon detail page for that entry
 * and mall. The view fields are public and start null. TemplateRightLayout_ inflates the card
 * layout and assigns them, so bind and the blank setters only work on instances made through
 * TemplateRightLayout_.build.
 */
package com.taobao.shoppingstreets.leaguer.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.MJUrlImageView;

/**
 * Customization of leaguer daily layout
 * 权益组件
 */
public class TemplateRightLayout extends LinearLayout {

    public MJUrlImageView picture;

    public CircleImageView icon;

    public TextView remainNum;

    public TextView title;

    public TextView status;

    public View rightBlank;

    public View leftBlank;

    public ImageView newTag;

    public TemplateRightLayout(Context context) {
        super(context);
    }

    /**
     * The new tag shows when tags equals 1 or isNew is non-zero, and is hidden otherwise.
     */
    public void bind(final POIRightsService.Rights right, final long mallId, boolean canReceive) {
        if (right.tags == 1){
            newTag.setVisibility(VISIBLE);
        } else {
            if (right.isNew != 0) {
                newTag.setVisibility(VISIBLE);
            } else {
                newTag.setVisibility(GONE);
            }
        }
        icon.setImageUrl(right.logoUrl);
        title.setText(right.subtitle);
        if (right.picUrl != null) {
            // picUrl may hold several comma-separated URLs and only the first is shown, so
            // "a.jpg,b.jpg" loads "a.jpg".
            picture.setImageUrl(right.picUrl.split(",")[0]);
        }else{
            picture.setImageResource(R.drawable.default_image_9x5);
        }
        remainNum.setText("最后"+right.surplusNum+"份");
        setStatus(canReceive);

        // The URL uses the right and mallId passed to this bind call, so rebinding replaces the
        // listener with the new values.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //go to coupon detail
                String url = "miaojie://coupon/detail?snapshotId=" + right.rightsSnapShotId + "&mallId=" + mallId;
                NavUtil.startWithUrl(getContext(), url);
            }
        });
    }

    public void setLeftBlank(boolean isShow){
        if (isShow) {
            leftBlank.setVisibility(VISIBLE);
        }else {
            leftBlank.setVisibility(GONE);
        }
    }

    public void setRightBlank(boolean isShow){
        if (isShow) {
            rightBlank.setVisibility(VISIBLE);
        }else {
            rightBlank.setVisibility(GONE);
        }
    }

    /**
     * A claimable entry gets black text on a bordered button. Otherwise the text is grey and
     * background resource 0 removes any background.
     */
    private void setStatus(boolean canReceive){
        if (canReceive) {
            status.setText("立即领取");
            status.setTextColor(getContext().getResources().getColor(R.color.tf_D_black));
            status.setBackgroundResource(R.drawable.bg_button_black_border);
        } else {
            status.setText("开卡领取");
            status.setTextColor(getContext().getResources().getColor(R.color.gray_c0));
            status.setBackgroundResource(0);
        }
    }
}
