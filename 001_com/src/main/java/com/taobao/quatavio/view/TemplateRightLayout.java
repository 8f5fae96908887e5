/*
 * Binds one rights entry into a tile: new-tag visibility, logo, subtitle, first picture, remaining
 * count and a status label that depends on whether the user holds a card. A click opens the coupon
 * detail for that snapshot and mall. The view fields are filled in by TemplateRightLayout_, and
 * the two blank setters toggle spacer views on either side.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.Rights;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.verify.Verifier;

public class TemplateRightLayout extends LinearLayout
{
    CircleImageView icon;
    ImageView newTag;
    MJUrlImageView picture;
    TextView remainNum;
    TextView status;
    TextView title;
    View leftBlank;
    View rightBlank;

    public TemplateRightLayout(Context context) {
        super(context);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public void bind(final Rights rights, final long mallId, final boolean hasCard) {
        // Only 0 hides the tag; any other value shows it.
        if (rights.isNew == 0) {
            this.newTag.setVisibility(View.GONE);
        } else {
            this.newTag.setVisibility(View.VISIBLE);
        }
        this.icon.setImageUrl(rights.logoUrl);
        this.title.setText(rights.subtitle);
        if (rights.picUrl != null) {
            // picUrl may hold several comma-separated urls, and only the first is loaded. Without
            // a url, a default drawable is shown.
            this.picture.setImageUrl(rights.picUrl.split(",")[0]);
        } else {
            this.picture.setImageResource(R.drawable.default_image_9x5);
        }
        this.remainNum.setText("最后" + rights.surplusNum + "份");
        setStatus(hasCard);
        // Each bind replaces the earlier listener, which captures this call's rights and mallId. A
        // reused view therefore opens the entry it last showed.
        setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            public void onClick(View view) {
                NavUtil.startWithUrl(TemplateRightLayout.this.getContext(), "miaojie://coupon/detail?snapshotId=" + rights.rightsSnapShotId + "&mallId=" + mallId);
            }
        });
    }

    public void setLeftBlank(boolean show) {
        if (show) {
            leftBlank.setVisibility(VISIBLE);
        } else {
            leftBlank.setVisibility(GONE);
        }
    }

    public void setRightBlank(boolean show) {
        if (show) {
            rightBlank.setVisibility(VISIBLE);
        } else {
            rightBlank.setVisibility(GONE);
        }
    }

    private void setStatus(boolean hasCard) {
        if (hasCard) {
            this.status.setText("立即领取");
            this.status.setTextColor(getContext().getResources().getColor(R.color.tf_D_black));
            this.status.setBackgroundResource(R.drawable.bg_button_black_border);
            return;
        }
        this.status.setText("开卡领取");
        this.status.setTextColor(getContext().getResources().getColor(R.color.gray_c0));
        // Resource id 0 clears the bordered background set in the other branch, so a reused view
        // that goes from card to no card loses the border.
        this.status.setBackgroundResource(0);
    }
}
