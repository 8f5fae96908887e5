/*
 * Builds a RecyclerView list of rights in two sections, current and past, each opened by a header
 * row, with a blank footer row when past rights exist. The position arithmetic in getItemCount,
 * getItemViewType and onBindViewHolder must agree. Position 0 is the current header, 1..current
 * size are current rows, current size + 1 is the past header, the past rows follow, and the last
 * position is the footer. RightsItemDecoration repeats the same position arithmetic to give items
 * mirrored side insets.
 */
package com.taobao.shoppingstreets.leaguer.adapter;

import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.leaguer.activity.LeaguerDailyListActivity;
import com.taobao.quatavio.leaguer.business.datamanager.RightsByCategoryService;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.List;

public class LeaguerAllDailyRecyclerAdapter extends RecyclerView.Adapter<LeaguerAllDailyRecyclerAdapter.DailyViewHolder> {
    private List<RightsByCategoryService.DPlusRights> datacurrent;
    private List<RightsByCategoryService.DPlusRights> dataHistory;
    private LeaguerDailyListActivity thisActivity;
    private RecyclerView outContext;
    /**
     * View-type ids; TYPE_HEAD covers both section headers and the footer, so all three use the
     * header layout.
     */
    private int TYPE_HEAD=1;
    private int TYPE_ITEM=2;
    private long mallId;
    /**
     * Compared with 0 in onBindViewHolder: when 0, the action label of an available current right
     * is replaced with the prompt to open membership.
     */
    private int bindStatus;
    /**
     * The lists are kept as given, not copied, so the position arithmetic always reads their
     * current sizes.
     */
    public LeaguerAllDailyRecyclerAdapter(LeaguerDailyListActivity thisActivity,long mallId,int bindStatus,
                                          List<RightsByCategoryService.DPlusRights> datacurrent,
                                          List<RightsByCategoryService.DPlusRights> dataHistory,
                                          RecyclerView outview) {
        this.thisActivity=thisActivity;
        this.datacurrent=datacurrent;
        this.dataHistory=dataHistory;
        this.outContext=outview;
        this.mallId=mallId;
        this.bindStatus=bindStatus;
    }
    @Override
    public DailyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DailyViewHolder holder;
        View itemView;
        // Inflated against the RecyclerView with attach false, so the layout params come from the
        // list without adding the view twice.
        if (viewType==TYPE_ITEM){
            itemView =  thisActivity.getLayoutInflater().inflate(R.layout.activity_miaocard_today_rights_view_item,outContext,false);
        }else{
            itemView =  thisActivity.getLayoutInflater().inflate(R.layout.leaguer_daily_list_header,outContext,false);
        }
        holder = new DailyViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(DailyViewHolder holder, int position) {
        // Header rows are matched by the same positions that getItemViewType returns as TYPE_HEAD,
        // so header and space exist in the bound holder.
        if (position==0){
            holder.header.setText("正在进行");
            holder.header.setVisibility(View.VISIBLE);
            holder.space.setVisibility(View.GONE);
        }else if (position==datacurrent.size()+1){
            holder.header.setText("往期特权");
            holder.space.setVisibility(View.VISIBLE);
            // With no past rights the header is still counted by getItemCount, so it is hidden
            // with INVISIBLE rather than left out.
            if(dataHistory.size()==0){
                holder.header.setVisibility(View.INVISIBLE);
                holder.space.setVisibility(View.INVISIBLE);

            }else{
                holder.header.setVisibility(View.VISIBLE);
                holder.space.setVisibility(View.VISIBLE);

            }
        }else if (position==datacurrent.size()+1+dataHistory.size()+1){
            holder.header.setText(" ");
            holder.space.setVisibility(View.GONE);
        }else{
            final RightsByCategoryService.DPlusRights data;
            boolean isPast = false;
            // Maps the position to a list index, skipping the header rows; with 3 current rights,
            // position 2 reads datacurrent[1] and position 5 reads dataHistory[5 - 3 - 2] =
            // dataHistory[0].
            if (position<=datacurrent.size()) {
                data = datacurrent.get(position - 1);
                isPast = false;
            } else {
                data = dataHistory.get(position - datacurrent.size() -2);
                isPast = true;
            }
            holder.icon.setImageUrl(data.logoUrl);
            holder.title.setText(data.storeName);
            // picUrl may hold several comma-separated URLs; only the first is shown, and a null
            // clears the image so a recycled view does not keep an old picture.
            if (data.picUrl != null) {
                holder.picture.setImageUrl(data.picUrl.split(",")[0]);
            } else {
                holder.picture.setImageUrl(null);
            }
            // Hidden first so each branch below decides whether the count is shown.
            holder.remainNum.setVisibility(View.INVISIBLE);
            holder.name.setText(data.name);

            // payType 2 shows a formatted money amount, 5 a point amount, and any other value the
            // free label.
            if (data.payType == 2) {
                holder.mainPrice.setText("¥"+ FormatUtil.formatMony(data.moneyAmount));
            } else if (data.payType == 5){
                holder.mainPrice.setText(data.pointAmout +"积分");

            }else{
                holder.mainPrice.setText("免费");
            }
            // The original price is struck through on the TextView's own paint, and it is hidden
            // when origPrice is not positive.
            if (data.origPrice > 0) {
                holder.subPrice.setVisibility(View.VISIBLE);
                TextPaint tp = holder.subPrice.getPaint();
                tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tp.setAntiAlias(true);
                holder.subPrice.setText("¥" + FormatUtil.formatMony(data.origPrice));
            } else {
                holder.subPrice.setVisibility(View.GONE);
            }
            // Past rows show the total count and the expired status with no button background.
            if (isPast) {
                if (data.totalNum > 0) {
                    String numStr = "共" + data.totalNum + "份";
                    SpannableStringBuilder style=new SpannableStringBuilder(numStr);
                    // The red span runs from index 1 to length - 1, which covers only the number;
                    // for 12 the text has 4 characters and the span is 1..3.
                    style.setSpan(new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.red)),1,numStr.length() - 1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.remainNum.setText(style);
                    holder.remainNum.setVisibility(View.VISIBLE);
                } else {
                    holder.remainNum.setVisibility(View.GONE);
                }
                holder.status.setText("已过期");
                holder.status.setBackgroundResource(0);
                holder.status.setTextColor(thisActivity.getResources().getColor(R.color.gray_c0));
            } else {
                // Current rows with stock left get a red action button, labelled by payType like
                // the price; with none left they show the total and the sold-out status.
                if (holder.remainNum != null && data.surplusNum > 0) {
                    String surplusNum = "最后"+data.surplusNum +"份";
                    SpannableStringBuilder nstyleStr=new SpannableStringBuilder(surplusNum);
                    // The span starts at index 2 because the prefix has two characters, so only
                    // the count is coloured red.
                    nstyleStr.setSpan(new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.red)),2,surplusNum.length() - 1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.remainNum.setText(nstyleStr);
                    holder.remainNum.setVisibility(View.VISIBLE);
                    if (data.payType == 2) {
                        holder.status.setText("马上抢");
                    } else if (data.payType == 5){
                        holder.status.setText("马上兑");
                    }else{
                        holder.status.setText("立即领取");
                    }
                    holder.status.setBackgroundResource(R.drawable.bg_btn_click_whitesolid_redstroke);
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.red));
                    // Checked after the payType label is set, so for an unbound user it overrides
                    // any of the three labels.
                    if(bindStatus==0){
                        holder.status.setText("开通即享");
                    }
                } else {
                    holder.remainNum.setText("共" + data.totalNum + "份");
                    holder.remainNum.setVisibility(View.VISIBLE);
                    holder.status.setText("抢光了");
                    holder.status.setBackgroundResource(0);
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.gray_c0));
                }

            }
            // The new-tag view is null-checked because its id may be absent from the item layout.
            if (holder.newTag != null) {
                if (data.isNew != 0) {
                    holder.newTag.setVisibility(View.VISIBLE);
                } else {
                    holder.newTag.setVisibility(View.GONE);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A snapshot id of 0 makes the row not clickable; otherwise it opens the
                    // detail URL with this adapter's mallId.
                    if (data.rightsSnapShotId != 0) {
                        NavUtil.startWithUrl(thisActivity, "miaojie://coupon/detail?snapshotId=" + data.rightsSnapShotId + "&mallId=" + mallId);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Three extra rows (two headers and the footer) when past rights exist; otherwise two, and
        // the past header stays in place hidden.
        if (dataHistory.size()>0){
            return datacurrent.size()+1+1+dataHistory.size()+1;
        }else{
            return datacurrent.size()+1+1;
        }
    }

    @Override
    public int getItemViewType(int position) {
            // Uses the same three positions as onBindViewHolder; when dataHistory is empty the
            // third position equals getItemCount and is never asked for.
            if (position==0||position==datacurrent.size()+1||position==datacurrent.size()+1+dataHistory.size()+1){
                return TYPE_HEAD;
            }else{
                return TYPE_ITEM;
            }
    }

    /**
     * One holder class serves both layouts; findViewById returns null for ids the inflated layout
     * does not contain, so only the fields matching the view type may be used.
     */
    public static class DailyViewHolder extends RecyclerView.ViewHolder {
        public MJUrlImageView backgroud;
        public CircleImageView icon;
        public TextView title;
        public MJUrlImageView picture;
        public TextView remainNum;
        public TextView status;
        public ImageView newTag;
        public TextView name;
        public TextView mainPrice;
        public TextView subPrice;
        TextView header;
        View space;
        public DailyViewHolder(View view) {
            super(view);
            header=(TextView) view.findViewById(R.id.header_name);
            space=view.findViewById(R.id.space);
            backgroud = (MJUrlImageView) view.findViewById(R.id.backgroud);
            icon = (CircleImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            picture = (MJUrlImageView) view.findViewById(R.id.picture);
            remainNum = (TextView) view.findViewById(R.id.remain_num);
            status = (TextView) view.findViewById(R.id.status);
            newTag = (ImageView) view.findViewById(R.id.tag_new);
            name=(TextView)view.findViewById(R.id.name);
            mainPrice=(TextView)view.findViewById(R.id.main_price);
            subPrice=(TextView)view.findViewById(R.id.sub_price);
        }
    }

    /**
     * Gives each row insets from its position alone, using the current list's size to find section
     * borders.
     */
    public static class RightsItemDecoration extends RecyclerView.ItemDecoration {
        private List<RightsByCategoryService.DPlusRights> dataListCurrent;

        public RightsItemDecoration(List<RightsByCategoryService.DPlusRights> dataList) {
            this.dataListCurrent=dataList;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
              // getViewPosition is the adapter position stored in the layout params.
              int position=((RecyclerView.LayoutParams)view.getLayoutParams()).getViewPosition();
              // Header rows get only a bottom gap of 15.
              if(position==0||position==dataListCurrent.size()+1){
                 outRect.set(0,0,0,15);
                }else if (position<=dataListCurrent.size()){
                if (position%2==1){
                    outRect.set(25,0,12,15);
                }else{
                    outRect.set(12,0,25,15);
                }
            }else{
                 // Past rows start at current size + 2, so the parity flips with the current size;
                 // this keeps the first past row on the wide-left insets, for example position 4
                 // when the size is 2 and position 5 when it is 3.
                 if (dataListCurrent.size()%2==0){
                     if (position%2==1){
                         outRect.set(12,0,25,15);
                     }else{
                         outRect.set(25,0,12,15);
                     }
                 }else{
                     if (position%2==1){
                         outRect.set(25,0,12,15);
                     }else{
                         outRect.set(12,0,25,15);
                     }
                 }
            }
        }
    }
}
