/*
 * Shows a horizontally scrolled row of daily offer cards, with an empty spacer view at each end.
 * getItemCount adds two to the capped list size, getItemViewType marks the first and last
 * positions as spacers, and onBindViewHolder shifts each card position back by one to index the
 * list. Each card's price, tag, stock text and button style come from the offer's pay type,
 * whether it has been claimed, and whether the user is bound (isBind). A tap logs a tracking event
 * when a mall id is set and then navigates to either the claimed coupon or the offer detail page.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.app.Activity;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

/**
 * 会员中心今日特惠adapter
 */
public class LeaguerFooterDailyAdpater extends RecyclerView.Adapter<LeaguerFooterDailyAdpater.ItemHolder> {

    /**
     * View type for the two edge spacer rows; its value 1 is what onCreateViewHolder tests for.
     */
    private static final int space = 0x01;
    /**
     * View type for the real offer cards.
     */
    private static final int view = 0x02;

    /**
     * Decides whether unclaimed offers show a red "grab" button or the greyed "开通即享" text.
     */
    private boolean isBind;
    private Activity thisActivity;
    private RecyclerView outContext;
    private List<POIRightsService.Rights> cardTemplateRights;
    private long mMallId;
    /**
     * Caps how many offers are shown, not counting the two spacers; it defaults to 100.
     */
    private int MAX_SIZE = 100;

    public LeaguerFooterDailyAdpater(Activity context, RecyclerView outContext, long mallId, List<POIRightsService.Rights> list, boolean isBind) {
        this.thisActivity = context;
        this.outContext = outContext;
        this.cardTemplateRights = list;
        this.mMallId = mallId;
        this.isBind = isBind;
    }

    /**
     * Only changes the cap; getItemCount reads it on its next call.
     */
    public void setMaxSize(int max) {
        this.MAX_SIZE = max;
    }

    @Override
    public LeaguerFooterDailyAdpater.ItemHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        View view = null;
        if (pos == 1) {
            // The spacer width is the 20dp size in pixels minus 20 pixels; for example, at density
            // 2 this gives 40 - 20 = 20 px.
            int size = UIUtils.dip2px(thisActivity, 20) - 20;
            view = new View(thisActivity);
            view.setMinimumWidth(size);
            // A height of -1 is MATCH_PARENT, so the spacer fills the row height.
            view.setLayoutParams(new RecyclerView.LayoutParams(size, -1));
        } else {
            // The RecyclerView is passed as the parent so the item gets its layout params, and
            // false leaves attaching to the RecyclerView.
            view = thisActivity.getLayoutInflater().inflate(R.layout.activity_miaocard_today_rights_view_item, outContext, false);
        }

        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int pos) {
        // Spacer holders have no child views, so their holder fields are null and only card rows
        // are bound.
        if (getItemViewType(pos) == view) {
            // Adapter position 1 is list index 0 because of the leading spacer; with 3 offers the
            // positions run 0 to 4 and positions 1 to 3 map to indices 0 to 2.
            final int position = pos - 1;
            final POIRightsService.Rights data = cardTemplateRights.get(position);
            holder.icon.setImageUrl(data.logoUrl);
            holder.title.setText(data.storeName);

            if (data.picUrl != null) {
                // picUrl can hold several comma-separated URLs, and only the first one is shown.
                String[] picUrls = data.picUrl.split(",");
                holder.picture.setImageUrl(picUrls[0]);
            } else {
                holder.picture.setImageResource(R.drawable.default_image_9x5);
            }
            holder.name.setText(data.name);
            // Pay type 1 shows as free, 5 as points, and 2 as a yuan amount; any other type clears
            // the text so a reused holder keeps no stale price.
            if (data.payType == 1) {
                holder.mainPrice.setText("免费");
            } else if (data.payType == 5) {
                holder.mainPrice.setText(data.pointAmout + "积分");
            } else if (data.payType == 2) {
                holder.mainPrice.setText("¥" + FormatUtil.formatMony(data.moneyAmount));
            } else {
                holder.mainPrice.setText("");
            }
            if (data.origPrice > 0) {
                holder.subPrice.setVisibility(View.VISIBLE);
                // setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is
                // turned back on right after the strike-through is set.
                TextPaint tp = holder.subPrice.getPaint();
                tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tp.setAntiAlias(true);// 抗锯齿
                holder.subPrice.setText("¥" + FormatUtil.formatMony(data.origPrice));
            } else {
                holder.subPrice.setVisibility(View.GONE);
            }
            // 权益是否已实例化
            if (data.isInstance || data.instanceId != 0L) {
                holder.newTag.setVisibility(View.GONE);
                holder.remainNum.setVisibility(View.VISIBLE);
                holder.remainNum.setText(data.endDate);
                holder.status.setText("立即使用");
                holder.status.setBackgroundResource(R.drawable.bg_button_black_border);
                holder.status.setTextColor(thisActivity.getResources().getColor(R.color.L));
            } else {
                if (data.tags == 1) {
                    holder.newTag.setVisibility(View.VISIBLE);
                    holder.newTag.setImageResource(R.drawable.leaguer_icon_new);
                } else if (data.tags == 2) {
                    holder.newTag.setVisibility(View.VISIBLE);
                    holder.newTag.setImageResource(R.drawable.leaguer_icon_recharge);
                } else {
                    holder.newTag.setVisibility(View.GONE);
                }
                // This sets a default button style, which the bound or unbound branch below then
                // overrides.
                holder.status.setBackgroundResource(R.drawable.bg_button_black_border);
                holder.status.setTextColor(thisActivity.getResources().getColor(R.color.L));
                if (isBind) {
                    if (data.payType == 1) {
                        holder.status.setText("免费领取");
                    } else if (data.payType == 5) {
                        holder.status.setText("马上兑");
                    } else {
                        holder.status.setText("马上抢");
                    }
                    holder.status.setBackgroundResource(R.drawable.bg_btn_click_whitesolid_redstroke);
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.red));
                } else {
                    holder.status.setText("开通即享");
                    holder.status.setBackgroundResource(0);
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.parking_textlight_color));
                }
                // With stock left the text reads "最后N份"; otherwise it shows the total and
                // overrides the button with the sold-out state, even for bound users.
                if (data.surplusNum > 0) {
                    holder.remainNum.setVisibility(View.VISIBLE);
                    String content = "最后" + data.surplusNum + "份";
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);

                    ForegroundColorSpan redSpan = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.red));
                    // The span covers index 2 up to the last character, so only the number is red;
                    // for example, "最后12份" has length 5 and [2,4) colours "12".
                    builder.setSpan(redSpan, 2, content.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.remainNum.setText(builder);
                } else {
                    holder.remainNum.setVisibility(View.VISIBLE);
                    String content = "共" + data.totalNum + "份";
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);

                    ForegroundColorSpan redSpan = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.red));
                    // Here the number starts at index 1; for example, "共30份" has length 4 and
                    // [1,3) colours "30".
                    builder.setSpan(redSpan, 1, content.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.remainNum.setText(builder);
                    holder.status.setText("抢光了");
                    holder.status.setBackgroundResource(0);
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.gray_c0));
                }
            }
            // A fresh listener is set on every bind, replacing the one from the row this holder
            // showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click checks only instanceId, not isInstance, so a card shown as claimed
                    // with a zero id falls through to the snapshot branch; with neither id the tap
                    // does nothing.
                    if (data.instanceId != 0L) {
                        // The tracking event is sent only when a mall id is set, but navigation
                        // happens either way.
                        if (mMallId != 0) {
                            Properties p = new Properties();
                            p.put("mallId", "" + mMallId);
                            p.put("opened", "true");
                            p.put("binded", "true");
                            p.put("instanceId", "" + data.instanceId);
                            TBSUtil.ctrlClicked(thisActivity, "MyDailyRightsEnter", p);
                        }
                        NavUtil.startWithUrl(thisActivity, "miaojie://coupon/instance?instanceId=" + data.instanceId);
                    } else if (data.rightsSnapShotId != 0L) {
                        if (mMallId != 0) {
                            Properties p = new Properties();
                            p.put("mallId", mMallId + "");
                            p.put("opened", isBind + "");
                            p.put("binded", isBind + "");
                            p.put("snapshotId", data.rightsSnapShotId + "");
                            TBSUtil.ctrlClicked(thisActivity, "DailyRightsEnter", p);
                        }
                        NavUtil.startWithUrl(thisActivity,
                                "miaojie://coupon/detail?snapshotId=" + data.rightsSnapShotId + "&mallId=" + mMallId);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the count is 2, so positions 0 and 1 are both spacers.
        if (position == 0 || position == getItemCount() - 1) {
            return space;
        } else {
            return view;
        }
    }

    @Override
    public int getItemCount() {
        // Two extra items are added for the spacers, on top of the smaller of the cap and the list
        // size.
        return Math.min(MAX_SIZE, cardTemplateRights.size()) + 2;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * This field is looked up here but never set by onBindViewHolder.
         */
        public MJUrlImageView backgroud;
        public CircleImageView icon;
        public TextView title;
        public ImageView newTag;
        public MJUrlImageView picture;
        public TextView remainNum;
        public TextView status;
        public TextView name;
        public TextView mainPrice;
        public TextView subPrice;

        /**
         * For spacer views every findViewById returns null, which is safe only because spacers are
         * never bound.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            newTag = (ImageView) itemView.findViewById(R.id.tag_new);
            backgroud = (MJUrlImageView) itemView.findViewById(R.id.backgroud);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            picture = (MJUrlImageView) itemView.findViewById(R.id.picture);
            remainNum = (TextView) itemView.findViewById(R.id.remain_num);
            status = (TextView) itemView.findViewById(R.id.status);
            name = (TextView) itemView.findViewById(R.id.name);
            mainPrice = (TextView) itemView.findViewById(R.id.main_price);
            subPrice = (TextView) itemView.findViewById(R.id.sub_price);
        }
    }
}
