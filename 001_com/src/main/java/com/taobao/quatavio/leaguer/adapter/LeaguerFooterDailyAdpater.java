/*
 * Feeds a RecyclerView with rights cards and wraps them in one blank spacer item at each end.
 * getItemCount adds two to the capped list size. getItemViewType marks the first and last
 * positions as spacers, and onBindViewHolder maps every other position p to list entry p - 1. Each
 * card shows the store, picture and price, plus a status button whose text and colours depend on
 * whether the right is already held, whether the user is bound and how many remain. Tapping a card
 * logs a click when a mall id is set, then opens either the held instance or the rights detail
 * page.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class LeaguerFooterDailyAdpater extends RecyclerView.Adapter<LeaguerFooterDailyAdpater.ItemHolder> {

    /**
     * Item type for a rights card; inside onBindViewHolder the bare name view refers to this
     * constant.
     */
    private static final int view = 2;
    /**
     * Item type for the blank spacer at position 0 and at the last position.
     */
    private static final int space = 1;

    private Activity thisActivity;
    private List<POIRightsService.Rights> cardTemplateRights;
    private RecyclerView outContext;
    /**
     * Upper bound on how many rights are shown; the list itself may hold more.
     */
    private int MAX_SIZE = 100;
    /**
     * Chooses the status button text and style for rights not yet held, and is sent in the
     * snapshot click logging.
     */
    private boolean isBind;
    /**
     * Zero turns off click logging, but the value is still put into the detail URL.
     */
    private long mMallId;


    public LeaguerFooterDailyAdpater(Activity activity , RecyclerView recyclerView, long mallId,List<POIRightsService.Rights> data, boolean isbind) {
        this.thisActivity = activity;
        this.outContext = recyclerView;
        this.cardTemplateRights = data;
        this.mMallId = mallId;
        this.isBind = isbind;
    }

    public void setMaxSize(int maxSize){
        // Only changes what getItemCount reports; nothing is notified here, so the list shows the
        // new cap when it is next refreshed.
        this.MAX_SIZE = maxSize;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
         // Spacers are plain Views built in code, (dip2px(20) - 20) pixels wide and as tall as the
         // list. Card views are inflated with attachToRoot false, so the RecyclerView adds them
         // itself.
         if (viewType == space) {
            view = new View(thisActivity);
            view.setMinimumWidth(UIUtils.dip2px(thisActivity,20) - 20);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(UIUtils.dip2px(thisActivity,20) -20,RecyclerView.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
        }else {
             view = thisActivity.getLayoutInflater().inflate(R.layout.activity_miaocard_today_rights_view_item,outContext,false);
         }
         // The holder's fields stay null for a spacer view, and onBindViewHolder never touches
         // them for that type.
         ItemHolder myViewHolder = new ItemHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        // Spacer positions are skipped entirely. Card position p reads entry p - 1 because
        // position 0 is the leading spacer; with three rights, positions 1..3 read entries 0..2.
        if (getItemViewType(position) == view) {
            POIRightsService.Rights data = cardTemplateRights.get(position - 1);
            holder.icon.setImageUrl(data.logoUrl);
            holder.title.setText(data.storeName);
            if (data.picUrl != null) {
                // picUrl may list several URLs separated by commas; only the first is shown.
                holder.picture.setImageUrl(data.picUrl.split(",")[0]);
            }else {
                holder.picture.setImageResource(R.drawable.default_image_9x5);
            }
            holder.name.setText(data.name);
            // payType 1, 5 and 2 each pick a price label: a fixed text, the point amount with a
            // suffix, or the money amount formatted by FormatUtil. Any other value clears the
            // label, so a recycled view keeps no old price.
            if (data.payType == 1) {
                holder.mainPrice.setText("免费");
            }else if(data.payType == 5){
                holder.mainPrice.setText(data.pointAmout + "积分");
            }else if (data.payType == 2){
                holder.mainPrice.setText("¥"+ FormatUtil.formatMony(data.moneyAmount));
            }else {
                holder.mainPrice.setText("");
            }
            if (data.origPrice > 0) {
                holder.subPrice.setVisibility(View.VISIBLE);
                TextPaint textPaint = holder.subPrice.getPaint();
                // setFlags replaces every paint flag, anti-aliasing included, so anti-aliasing is
                // turned back on right after the strike-through is set.
                textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                textPaint.setAntiAlias(true);
                holder.subPrice.setText("¥" + FormatUtil.formatMony(data.origPrice));
            }else {
                holder.subPrice.setVisibility(View.GONE);
            }
            // Rights with no instance get a tag, a status button and a stock count; held rights
            // take the else branch.
            if (!data.isInstance && data.instanceId == 0){
                if (data.tags == 1) {
                    holder.newTag.setVisibility(View.VISIBLE);
                    holder.newTag.setImageResource(R.drawable.leaguer_icon_new);
                }else if (data.tags == 2){
                    holder.newTag.setVisibility(View.VISIBLE);
                    holder.newTag.setImageResource(R.drawable.leaguer_icon_recharge);
                }else {
                    holder.newTag.setVisibility(View.GONE);
                }
                // Default style, overwritten below when the user is bound and again when stock is
                // zero.
                holder.status.setBackgroundResource(R.drawable.bg_button_black_border);
                holder.status.setTextColor(thisActivity.getResources().getColor(R.color.L));
                if (isBind){
                    if (data.payType == 1) {
                        holder.status.setText("免费领取");
                    }else if(data.payType == 5){
                        holder.status.setText("马上兑");
                    }else {
                        holder.status.setText("马上抢");
                    }
                    holder.status.setBackgroundResource(R.drawable.bg_btn_click_whitesolid_redstroke);
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.red));
                }
                else {
                    // Resource 0 clears the button background for users who are not bound.
                    holder.status.setText("开通即享");
                    holder.status.setBackgroundResource(0);
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.parking_textlight_color));
                }
                // This runs after the bind check, so a sold-out right always ends with the
                // sold-out status whatever isBind is.
                if (data.surplusNum > 0) {
                    holder.remainNum.setVisibility(View.VISIBLE);
                    String remain = "最后"+data.surplusNum+"份";
                    SpannableStringBuilder text = new SpannableStringBuilder(remain);
                    // The span colours only the number. For surplusNum 3 the text has length 4 and
                    // the span covers index 2 up to 3, which is the digit; for 12 the length is 5
                    // and indexes 2 to 4 cover both digits.
                    text.setSpan(new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.red)), 2, remain.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.remainNum.setText(text);
                }else {
                    holder.remainNum.setVisibility(View.VISIBLE);
                    String remain = "共"+data.totalNum+"份";
                    SpannableStringBuilder text = new SpannableStringBuilder(remain);
                    // Same idea with a one-character prefix: for totalNum 12 the text has length 4
                    // and indexes 1 to 3 cover "12".
                    text.setSpan(new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.red)), 1, remain.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.remainNum.setText(text);
                    holder.status.setText("抢光了");
                    holder.status.setBackgroundResource(0);
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.gray_c0));
                }
            }else {
                // Held rights show their end date in the count slot and a fixed status text in the
                // default black-border style.
                holder.newTag.setVisibility(View.GONE);
                holder.remainNum.setVisibility(View.VISIBLE);
                holder.remainNum.setText(data.endDate);
                holder.status.setText("立即使用");
                holder.status.setBackgroundResource(R.drawable.bg_button_black_border);
                holder.status.setTextColor(thisActivity.getResources().getColor(R.color.L));
            }
            // A new listener is set on each bind and replaces the one from the view's previous
            // item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A held instance wins over the snapshot; if both ids are zero the tap does
                    // nothing.
                    if (data.instanceId != 0){
                        // Logging is skipped when no mall id is set, but navigation still happens.
                        if (mMallId != 0) {
                            Properties properties = new Properties();
                            properties.put("mallId", mMallId + "");
                            properties.put("opened", "true");
                            properties.put("binded", "true");
                            properties.put("instanceId",data.instanceId + "");
                            TBSUtil.ctrlClicked(thisActivity, "MyDailyRightsEnter", properties);
                        }
                        NavUtil.startWithUrl(thisActivity,"miaojie://coupon/instance?instanceId="+data.instanceId);
                    }
                    else if (data.rightsSnapShotId != 0){
                        if (mMallId !=0) {
                            Properties properties = new Properties();
                            properties.put("mallId", mMallId + "");
                            // Both opened and binded report isBind here, while the instance branch
                            // always reports true.
                            properties.put("opened", isBind + "");
                            properties.put("binded", isBind + "");
                            properties.put("snapshotId",data.rightsSnapShotId+"");
                            TBSUtil.ctrlClicked(thisActivity, "DailyRightsEnter", properties);
                        }
                        NavUtil.startWithUrl(thisActivity,"miaojie://coupon/detail?snapshotId="+data.rightsSnapShotId+"&mallId="+mMallId);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list getItemCount is 2 and both positions are spacers, so no card is
        // bound.
        if (position == 0) {
            return space;
        } else if(position == getItemCount() - 1){
            return space;
        }else {
            return view;
        }
    }



    @Override
    public int getItemCount() {
        // For example, 150 rights with the default cap of 100 gives 102 items, and only the first
        // 100 rights are reachable.
        return Math.min(MAX_SIZE, cardTemplateRights.size()) + 2;
    }


    /**
     * Holds a card's child views, looked up once per created view so binding does no searches.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView newTag;
        public MJUrlImageView backgroud;
        public CircleImageView icon;
        public TextView title;
        public MJUrlImageView picture;
        public TextView name;
        public TextView mainPrice;
        public TextView subPrice;
        public TextView remainNum;
        public TextView status;

        public ItemHolder(View rootview) {
            super(rootview);
            newTag = (ImageView)rootview.findViewById(R.id.tag_new);
            backgroud = (MJUrlImageView) rootview.findViewById(R.id.backgroud);
            icon = (CircleImageView)rootview.findViewById(R.id.icon);
            title = (TextView)rootview.findViewById(R.id.title);
            picture = (MJUrlImageView) rootview.findViewById(R.id.picture);
            remainNum = (TextView)rootview.findViewById(R.id.remain_num);
            status = (TextView)rootview.findViewById(R.id.status);
            name = (TextView)rootview.findViewById(R.id.name);
            mainPrice = (TextView)rootview.findViewById(R.id.main_price);
            subPrice = (TextView)rootview.findViewById(R.id.sub_price);
            }



    }

}
