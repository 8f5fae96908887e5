/*
 * Lists a store's rights for a mall, showing a logo, a name, a subtitle and a status badge picked
 * from the tags code, with an optional cap on how many rows appear. Rights tagged 3 or 4 get the
 * disabled background and lose their click listener. The others log a "StoredValueRightEnter"
 * click and open a page chosen by discountType. The five listed types go to the right detail page;
 * the rest go to the coupon instance or detail page. Rows are reused through an ItemHolder kept in
 * the view tag.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class LeaguerShopRightsListViewAdapter extends BaseAdapter {
    private long mMallId;
    private Activity thisActivity;
    private List<POIRightsService.Rights> dataSet;
    //列表最多展示个数，-1则为不限制
    private int mMaxSize=-1;
    /**
     * dataSet must be non-null, because getCount calls size on it even when a cap is set.
     */
    public LeaguerShopRightsListViewAdapter(Activity thisActivity, List<POIRightsService.Rights> data,long mallId) {
        this.thisActivity = thisActivity;
        this.dataSet = data;
        mMallId = mallId;
    }
    /**
     * Any value of zero or below leaves the list uncapped, not just -1, because getCount applies
     * the cap only when it is positive.
     */
    public void setMaxSize(int maxSize){
        mMaxSize = maxSize;
    }

    @Override
    public int getCount() {
        // With a cap of 3, five rights show 3 rows and two rights show 2; with no cap, five rights
        // show 5.
        return mMaxSize>0?Math.min(mMaxSize,dataSet.size()):dataSet.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        if (vi == null) {
            vi = thisActivity.getLayoutInflater().inflate(R.layout.leaguer_activity_rights_item, null);
            ItemHolder holder = new ItemHolder();
            vi.setTag(holder);
            holder.icon = (CircleImageView) vi.findViewById(R.id.icon);
            holder.title = (TextView) vi.findViewById(R.id.title);
            holder.subTitle = (TextView) vi.findViewById(R.id.subtitle);
            holder.backgroud = (ImageView) vi.findViewById(R.id.backgroud);
            holder.tagImageView = (ImageView) vi.findViewById(R.id.tag);
        }
        ItemHolder holder = (ItemHolder) vi.getTag();
        final POIRightsService.Rights itemData = dataSet.get(position);
        // The literal text "null" is treated like a missing URL and falls back to the grey default
        // logo.
        if (!TextUtils.isEmpty(itemData.logoUrl) && !"null".equals(itemData.logoUrl)) {
            holder.icon.setImageUrl(itemData.logoUrl);
        } else {
            holder.icon.setImageResource(R.drawable.default_logo_gray);
        }
        holder.title.setText(itemData.storeName);
        holder.subTitle.setText(itemData.subtitle);
        // The normal background is set on every bind, because tags 3 and 4 swap in the disabled
        // one and this row may be recycled.
        holder.backgroud.setImageResource(R.drawable.leaguer_baseright_bg);
        // Decides below whether the row gets a click listener; every tag branch sets it.
        boolean vResult = true;
        // Tag 1 shows the new badge and tag 2 the recharge badge, and both stay clickable. Any
        // code outside 1 to 4 hides the badge.
        if (itemData.tags == 1) {
            holder.tagImageView.setVisibility(View.VISIBLE);
            holder.tagImageView.setImageResource(R.drawable.leaguer_icon_new);
            vResult = true;
        }
        // 余额不足
        else if (itemData.tags == 2) {
            holder.tagImageView.setVisibility(View.VISIBLE);
            holder.tagImageView.setImageResource(R.drawable.leaguer_icon_recharge);
            vResult = true;
        }
        // 已逾期
        else if (itemData.tags == 3) {
            holder.tagImageView.setVisibility(View.VISIBLE);
            holder.tagImageView.setImageResource(R.drawable.leaguer_icon_overdue);
            holder.backgroud.setImageResource(R.drawable.leaguer_baseright_bg_disable);
            vResult = false;
        }
        // 已用完
        else if (itemData.tags == 4) {
            holder.tagImageView.setVisibility(View.VISIBLE);
            holder.tagImageView.setImageResource(R.drawable.leaguer_icon_used);
            holder.backgroud.setImageResource(R.drawable.leaguer_baseright_bg_disable);
            vResult = false;
        } else {
            holder.tagImageView.setVisibility(View.GONE);
            vResult = true;
        }

        // A new listener per bind captures this row's itemData, so a recycled row always opens its
        // current right.
        if (vResult) {
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 埋点
                    Properties vProperties = new Properties();
                    vProperties.put("mallId", "" + mMallId);
                    // Both opened and binded come from whether instanceId is non-zero; an
                    // instanceId of 0 reports "false" for both.
                    vProperties.put("opened", (itemData.instanceId != 0 ? "true" : "false"));
                    vProperties.put("binded", (itemData.instanceId != 0 ? "true" : "false"));
                    vProperties.put("instanceId", "" + itemData.instanceId);
                    vProperties.put("snapshotId", "" + itemData.rightsSnapShotId);
                    TBSUtil.ctrlClicked(thisActivity, "StoredValueRightEnter", vProperties);

                    // equals is called on the constant, so a null discountType safely falls
                    // through to the coupon branch.
                    if ("SHOW_ONLY_TICKET".equals(itemData.discountType)
                            || "REDUCTION_RIGHTS".equals(itemData.discountType)
                            || "NORMAL_COUPON".equals(itemData.discountType)
                            || "DISCOUNT_RIGHTS".equals(itemData.discountType)
                            || "NORMAL_TICKET".equals(itemData.discountType)) {
                        // 入口到权益详情页
                        NavUtil.startWithUrl(thisActivity, "miaojie://membership/rightDetail?mallId=" + mMallId
                                + "&instanceId=" + itemData.instanceId + "&snapshotId=" + itemData.rightsSnapShotId);
                    } else {
                        if (itemData.instanceId != 0) {
                            NavUtil.startWithUrl(thisActivity, "miaojie://coupon/instance?instanceId=" + itemData.instanceId);
                        } else if (itemData.rightsSnapShotId != 0) {
                            NavUtil.startWithUrl(thisActivity, "miaojie://coupon/detail?snapshotId=" + itemData.rightsSnapShotId);
                        }
                    }

                }
            });
        } else {
            // Clearing is needed because a recycled row that was clickable before would otherwise
            // still open a right that is now overdue or used up.
            vi.setOnClickListener(null);
        }

        return vi;
    }

    static public class ItemHolder {
        public CircleImageView icon;
        public TextView title;
        public TextView subTitle;
        public ImageView backgroud;
        public ImageView tagImageView;
    }
}
