/*
 * Card view for one rights entry. bind fills the new tag, the logo, the subtitle, the first
 * picture, the remaining count and a status label, and makes the whole card open a detail page for
 * that entry. The view fields are assigned only by TemplateRightLayout_ after inflation, so bind
 * and the blank setters need that to happen first.
 */
package com.taobao.shoppingstreets.leaguer.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.MJUrlImageView;

public class TemplateRightLayout extends LinearLayout {
    MJUrlImageView picture;
    CircleImageView icon;
    TextView title;
    TextView remainNum;
    TextView status;
    View leftBlank;
    View rightBlank;
    ImageView newTag;

    public TemplateRightLayout(Context context) {
        super(context);
    }

    public void bind(final POIRightsService.Rights right,final long mallId,boolean canReceive) {

        // The new tag shows when tags is 1 or isNew is non-zero, and is hidden otherwise.
        if (right.tags == 1) {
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
        // picUrl may hold several comma-separated URLs. Only the first is loaded, and a null
        // picUrl shows the default image instead.
        if (right.picUrl != null) {
            picture.setImageUrl(right.picUrl.split(",")[0]);
        }else{
            picture.setImageResource(R.drawable.default_image_9x5);
        }
        remainNum.setText("最后" + right.surplusNum + "份");

        setStatus(canReceive);

        // Each bind replaces the click listener. The URL carries rightsSnapShotId and mallId as
        // query values, so snapshot 42 in mall 7 ends with snapshotId=42&mallId=7.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.startWithUrl(
                        TemplateRightLayout.this.getContext(),
                        String.format("%s?snapshotId=%s&mallId=%s","miaojie://coupon/detail",right.rightsSnapShotId,mallId)
                );
            }
        });

    }

    public void setLeftBlank(boolean flag){
        if(flag){
            leftBlank.setVisibility(VISIBLE);
        }else{
            leftBlank.setVisibility(GONE);
        }
    }

    public void setRightBlank(boolean flag){
        if(flag){
            rightBlank.setVisibility(VISIBLE);
        }else {
            rightBlank.setVisibility(GONE);
        }
    }

    private void setStatus(boolean canReceive) {
        if (canReceive) {
            status.setText("立即领取");
            status.setTextColor(getContext().getResources().getColor(R.color.tf_D_black));
            status.setBackgroundResource(R.drawable.bg_button_black_border);
        }else{
            // Background resource 0 removes the background, so only the receivable state shows the
            // bordered button.
            status.setText("开卡领取");
            status.setTextColor(getContext().getResources().getColor(R.color.gray_c0));
            status.setBackgroundResource(0);
        }
    }
}
