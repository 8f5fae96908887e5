package com.taobao.quatavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The member block of a mall page: one row of the member offers (3 or 4) as icons of equal width.
 * Clicking an offer opens its url.
 */
public class MallVipView extends LinearLayout {

    /** Height of the row, in dp. */
    private static final int ROW_HEIGHT_DP = 90;

    private String mallId;

    public MallVipView(Context context) {
        this(context, null);
    }

    public MallVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows the offers of the block that have an icon (entries without a picUrl are left out), in
     * list order; a null block shows nothing.
     */
    public void bind(MallDetailResult2.MemberVipBlock block, String mallId) {
        this.mallId = mallId;
        removeAllViews();
        if (block == null || block.memberVenueDOs == null) {
            return;
        }
        List<MallDetailResult2.MemberVip> offers = new ArrayList<>();
        for (MallDetailResult2.MemberVip vip : block.memberVenueDOs) {
            if (vip != null && !TextUtils.isEmpty(vip.picUrl)) {
                offers.add(vip);
            }
        }
        int height = (int) (ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
        for (final MallDetailResult2.MemberVip vip : offers) {
            MJUrlImageView icon = new MJUrlImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            icon.setImageUrl(vip.picUrl);
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOfferClick(vip);
                }
            });
            addView(icon, new LayoutParams(0, height, 1));
        }
    }

    private void onOfferClick(MallDetailResult2.MemberVip vip) {
        if (TextUtils.isEmpty(vip.url)) {
            return;
        }
        Properties properties = new Properties();
        properties.put("mallId", mallId == null ? "" : mallId);
        properties.put("index", String.valueOf(vip.index));
        properties.put("url", vip.url);
        TBSUtil.ctrlClickedRN("Page_Mall", "MbrVenueEnter", properties);
        NavUtil.startWithUrl(getContext(), vip.url);
    }
}
