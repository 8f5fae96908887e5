/*
 * Renders store rights as rows, each with a logo, store name, subtitle and a badge picked from the
 * right's tags value, with an optional cap on the row count. Rows tagged overdue or used get a
 * disabled background and no click handler. Other rows log a click event with the mall id and the
 * right's ids, then open a page chosen from the discount type and whichever id is set. The
 * constructor keeps the caller's list itself, and getView reads it by position.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class LeaguerShopRightsListViewAdapter extends BaseAdapter{

    /**
     * Cap on shown rows, applied only when positive, so the default -1 and 0 both show every row.
     * With a cap of 3 and five rights, getCount returns 3.
     */
    private int mMaxSize = -1;
    private Activity thisActivity;
    private List<POIRightsService.Rights> dataSet;
    private long mMallId;

    public LeaguerShopRightsListViewAdapter(Activity thisActivity, List<POIRightsService.Rights> dataSet , long mallId){
        this.thisActivity = thisActivity;
        this.dataSet = dataSet;
        this.mMallId = mallId;
    }

    @Override
    public int getCount() {
        if(this.mMaxSize>0) {
            return Math.min(mMaxSize,dataSet.size());
        } else {
            return dataSet.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the row's child views in the row's tag, so a recycled row skips the lookups.
     */
    public static class ItemHolder {
        public CircleImageView icon;
        public TextView title;
        public TextView subTitle;
        public ImageView backgroud;
        public ImageView tagImageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // A new row is inflated with a null parent and given its holder. A recycled row must carry
        // a holder set here, since its tag is cast back.
        if(convertView==null) {
            convertView = thisActivity.getLayoutInflater().inflate(R.layout.leaguer_activity_rights_item,null);
            holder = new ItemHolder();
            convertView.setTag(holder);
            holder.icon = (CircleImageView)convertView.findViewById(R.id.icon);
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.subTitle = (TextView)convertView.findViewById(R.id.subtitle);
            holder.backgroud = (ImageView) convertView.findViewById(R.id.backgroud);
            holder.tagImageView = (ImageView) convertView.findViewById(R.id.tag);
        } else {
            holder = (ItemHolder)convertView.getTag();
        }
        final POIRightsService.Rights itemData = dataSet.get(position);
        // Treats the literal text "null" like an empty url and shows the default gray logo.
        if(TextUtils.isEmpty(itemData.logoUrl)||"null".equals(itemData.logoUrl)) {
            holder.icon.setImageResource(R.drawable.default_logo_gray);
        }else{
            holder.icon.setImageUrl(itemData.logoUrl);
        }
        holder.title.setText(itemData.storeName);
        holder.subTitle.setText(itemData.subtitle);
        // Background, badge visibility and click handler are set on every bind, because a recycled
        // row may still carry the disabled look or the handler of an earlier right.
        holder.backgroud.setImageResource(R.drawable.leaguer_baseright_bg);
        // Cleared only for overdue and used rights. New, need-recharge and untagged rights stay
        // clickable.
        boolean applyClick = true;
        if (itemData.tags == POIRightsService.Rights.TAG_NEW) {
            holder.tagImageView.setVisibility(View.VISIBLE);
            holder.tagImageView.setImageResource(R.drawable.leaguer_icon_new);
        } else if(itemData.tags == POIRightsService.Rights.TAG_NEEDCHARGER) {
            holder.tagImageView.setVisibility(View.VISIBLE);
            holder.tagImageView.setImageResource(R.drawable.leaguer_icon_recharge);
        } else if(itemData.tags == POIRightsService.Rights.TAG_OVERDUE) {
            holder.tagImageView.setVisibility(View.VISIBLE);
            holder.tagImageView.setImageResource(R.drawable.leaguer_icon_overdue);
            holder.backgroud.setImageResource(R.drawable.leaguer_baseright_bg_disable);
            applyClick = false;
        } else if(itemData.tags == POIRightsService.Rights.TAG_USED) {
            holder.tagImageView.setVisibility(View.VISIBLE);
            holder.tagImageView.setImageResource(R.drawable.leaguer_icon_used);
            holder.backgroud.setImageResource(R.drawable.leaguer_baseright_bg_disable);
            applyClick = false;
        } else {
            // Any tags value other than the four codes, including 0, hides the badge.
            holder.tagImageView.setVisibility(View.GONE);
        }
        if (applyClick) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties properties = new Properties();
                    properties.put("mallId", mMallId + "");
                    // Both flags come from the same test, instanceId != 0, so they are always
                    // equal.
                    properties.put("opened", itemData.instanceId != 0 ? "true" : "false");
                    properties.put("binded", itemData.instanceId != 0 ? "true" : "false");
                    properties.put("instanceId", itemData.instanceId + "");
                    properties.put("snapshotId", itemData.rightsSnapShotId + "");
                    TBSUtil.ctrlClicked(thisActivity, "StoredValueRightEnter", properties);
                    // These five discount types open the rights detail page with the mall,
                    // instance and snapshot ids, even when those ids are 0. Other types open the
                    // instance page if an instance id is set, else the snapshot detail page.
                    // Nothing opens when both ids are 0.
                    if ("SHOW_ONLY_TICKET".equals(itemData.discountType)
                    		||"REDUCTION_RIGHTS".equals(itemData.discountType)
                    		|| "NORMAL_COUPON".equals(itemData.discountType)
                    		|| "DISCOUNT_RIGHTS".equals(itemData.discountType)
                    		|| "NORMAL_TICKET".equals(itemData.discountType)) {
                        NavUtil.startWithUrl(thisActivity, "miaojie://membership/rightDetail?mallId=" + mMallId + "&instanceId=" + itemData.instanceId + "&snapshotId=" + itemData.rightsSnapShotId);
                    } else if (itemData.instanceId != 0) {
                        NavUtil.startWithUrl(thisActivity, "miaojie://coupon/instance?instanceId=" + itemData.instanceId );
                    } else if (itemData.rightsSnapShotId != 0) {
                        NavUtil.startWithUrl(thisActivity, "miaojie://coupon/detail?snapshotId=" + itemData.rightsSnapShotId);
                    }
                }
            });
        } else {
            // Clears any handler left from the row's earlier use, so an overdue or used right
            // cannot be opened.
            convertView.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Takes effect on the next getCount call. Values of 0 or less remove the cap.
     */
    public void setMaxSize(int maxSize) {
        this.mMaxSize = maxSize;
    }
}
