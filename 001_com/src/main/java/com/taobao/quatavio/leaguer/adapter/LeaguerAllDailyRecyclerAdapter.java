/*
 * Binds a flat position list: a "正在进行" header at 0, current rights at 1..C, a "往期特权" header at
 * C+1, history rights at C+2..C+H+1 and a blank row at C+H+2, where C and H are the list sizes.
 * getItemViewType, onBindViewHolder, getItemCount and the activity's span lookup all compute these
 * same indices, so a layout change has to touch all of them. Item rows show logo, store, picture,
 * a price chosen by pay type, a struck-through original price, a count with the number in red, and
 * a status label. A tap opens the coupon detail link. RightsItemDecoration adds spacing that
 * depends on which grid column a position lands in.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.graphics.Paint;
import android.graphics.Rect;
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
import com.taobao.quatavio.leaguer.activity.LeaguerDailyListActivity;
import com.taobao.quatavio.leaguer.business.datamanager.RightsByCategoryService;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.List;

public class LeaguerAllDailyRecyclerAdapter extends RecyclerView.Adapter<LeaguerAllDailyRecyclerAdapter.DailyViewHolder> {

    private LeaguerDailyListActivity thisActivity;
    private List<RightsByCategoryService.DPlusRights> datacurrent;
    private List<RightsByCategoryService.DPlusRights> dataHistory;
    /**
     * Used only as the inflation parent so item layout params are resolved without attaching the
     * view.
     */
    private RecyclerView outContext;
    private long mallId;

    private int TYPE_HEAD = 1;
    private int TYPE_ITEM = 2;
    private int bindStatus;    //0 未开通

    public LeaguerAllDailyRecyclerAdapter(LeaguerDailyListActivity context,long mallId,int bindStatus, List<RightsByCategoryService.DPlusRights> datacurrent,List<RightsByCategoryService.DPlusRights> dataHistory,RecyclerView mView) {
        this.thisActivity = context;
        this.datacurrent = datacurrent;
        this.dataHistory = dataHistory;
        this.outContext = mView;
        this.mallId = mallId;
        this.bindStatus = bindStatus;
    }

    @Override
    public int getItemViewType(int position) {
        // Same three header positions as the activity's span lookup; every other position is a
        // right.
        if(position == 0 ||  position == datacurrent.size()+1 || position == datacurrent.size()+1 + dataHistory.size() + 1){
            return TYPE_HEAD;
        }else {
            return TYPE_ITEM;
        }
    }

    @Override
    public DailyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v;
        if(viewType == TYPE_ITEM){
            v = thisActivity.getLayoutInflater().inflate(R.layout.activity_miaocard_today_rights_view_item, outContext, false);
        }else {
            v = thisActivity.getLayoutInflater().inflate(R.layout.leaguer_daily_list_header, outContext, false);  //header
        }

        // One holder class serves both layouts; ids absent from the inflated layout leave those
        // fields null.
        DailyViewHolder vh = new DailyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(DailyViewHolder holder, int position) {

        boolean isHistory = false;
        if(position == 0){
            holder.header.setText("正在进行");
            holder.header.setVisibility(View.VISIBLE);
            holder.space.setVisibility(View.GONE);
        }else if(position == datacurrent.size()+1){
            holder.header.setText("往期特权");
            holder.space.setVisibility(View.VISIBLE);
            // With no history the header row stays in the list but is made INVISIBLE, which keeps
            // its space without showing text.
            if(dataHistory.size()==0){
                holder.header.setVisibility(View.INVISIBLE);
                holder.space.setVisibility(View.INVISIBLE);
            }else {
                holder.header.setVisibility(View.VISIBLE);
                holder.space.setVisibility(View.VISIBLE);
            }
        }else if(position == datacurrent.size()+1 + dataHistory.size() + 1){
            // The trailing blank row; getItemCount only includes it when history is non-empty.
            holder.header.setText(" ");
            holder.space.setVisibility(View.GONE);
        } else {
            RightsByCategoryService.DPlusRights rights;
            // For example, with C=3, positions 1..3 map to current indices 0..2, and position 5
            // maps to history index 5-3-2=0.
            if(position <= datacurrent.size()){  //这里对应最上面正在进行的列表
                rights = datacurrent.get(position - 1);
                isHistory = false;
            }else {
                rights = dataHistory.get(position -datacurrent.size() - 2);
                isHistory = true;
            }

            holder.icon.setImageUrl(rights.logoUrl);
            holder.title.setText(rights.storeName);
            // picUrl is a comma-separated list, and only the first entry is shown; a null clears
            // the image, so a recycled holder shows no stale picture.
            if (rights.picUrl != null)
                holder.picture.setImageUrl(rights.picUrl.split(",")[0]);
            else
                holder.picture.setImageUrl(null);

            holder.remainNum.setVisibility(View.INVISIBLE);
            holder.name.setText(rights.name);
            // payType 2 shows a formatted money amount, 5 shows points, and any other value shows
            // "免费".
            if (rights.payType == 2) {
                holder.mainPrice.setText("¥" + FormatUtil.formatMony(rights.moneyAmount));
            } else if (rights.payType == 5) {
                holder.mainPrice.setText(rights.pointAmout + "积分");
            } else
                holder.mainPrice.setText("免费");

            if (rights.origPrice > 0) {
                holder.subPrice.setVisibility(View.VISIBLE);
                TextPaint paint = holder.subPrice.getPaint();
                // setFlags replaces all paint flags with strike-through, which is why
                // anti-aliasing is turned back on after it.
                paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                paint.setAntiAlias(true);
                holder.subPrice.setText("¥" + FormatUtil.formatMony(rights.origPrice));
            } else
                holder.subPrice.setVisibility(View.GONE);
            if (isHistory) {
                if (rights.totalNum > 0) {
                    String s = "共" + rights.totalNum + "份";
                    SpannableStringBuilder builder = new SpannableStringBuilder(s);
                    ForegroundColorSpan red = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.red));
                    // The span runs from index 1 to length-1, coloring only the number: "共12份" has
                    // length 4, so indices 1-3 cover "12".
                    builder.setSpan(red, 1, s.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.remainNum.setText(builder);
                    holder.remainNum.setVisibility(View.VISIBLE);
                } else
                    holder.remainNum.setVisibility(View.GONE);

                holder.status.setText("已过期");
                holder.status.setBackgroundResource(0);
                holder.status.setTextColor(thisActivity.getResources().getColor(R.color.gray_c0));
            } else {
                // Only a positive surplusNum counts as still available; zero or less falls to the
                // sold-out branch.
                if (holder.remainNum != null && rights.surplusNum > 0) {
                    String s = "最后" + rights.surplusNum + "份";
                    SpannableStringBuilder builder = new SpannableStringBuilder(s);
                    ForegroundColorSpan red = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.red));
                    // Skipping the two-character prefix, "最后5份" has length 4, so the span 2-3
                    // colors just "5".
                    builder.setSpan(red, 2, s.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.remainNum.setText(builder);
                    holder.remainNum.setVisibility(View.VISIBLE);
                    if (rights.payType == 2) {
                        holder.status.setText("马上抢");
                    } else if (rights.payType == 5) {
                        holder.status.setText("马上兑");
                    } else {
                        holder.status.setText("立即领取");
                    }
                    holder.status.setBackgroundResource(R.drawable.bg_btn_click_whitesolid_redstroke);
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.red));

                    // For a user who is not enrolled (0), the label is replaced but the red style
                    // set above stays.
                    if(bindStatus == 0 ){
                        //未开通
                        holder.status.setText("开通即享");
                    }
                } else {
                    // Shows the total count with a grey "抢光了" label and no button background.
                    holder.remainNum.setText("共" + rights.totalNum + "份");
                    holder.remainNum.setVisibility(View.VISIBLE);
                    holder.status.setText("抢光了");
                    holder.status.setBackgroundResource(0);
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.gray_c0));
                }
            }
            if (holder.newTag != null) {
                // Any non-zero isNew counts as new.
                if (rights.isNew != 0)
                    holder.newTag.setVisibility(View.VISIBLE);
                else
                    holder.newTag.setVisibility(View.GONE);
            }
            final RightsByCategoryService.DPlusRights finalData = rights;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A snapshot id of 0 means a tap does nothing.
                    if(finalData.rightsSnapShotId != 0){
                        NavUtil.startWithUrl(thisActivity, "miaojie://coupon/detail?snapshotId=" + finalData.rightsSnapShotId + "&mallId=" + mallId);
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        int counts;
        // With history, the rows are header + C + history header + H; without it, header + C, plus
        // the hidden history header added by the +1 below.
        if(dataHistory.size() > 0){
            counts = datacurrent.size()+1 + 1 + dataHistory.size();
        }else {
            counts =  datacurrent.size()+1;
        }

        // The extra row is the blank row when there is history, or the invisible history header
        // when there is none; for example, C=3, H=2 gives 8 rows, and C=3, H=0 gives 5.
        return counts + 1;
    }


    public static class DailyViewHolder extends RecyclerView.ViewHolder {
        TextView header;
        View space;

        public MJUrlImageView backgroud;

        public CircleImageView icon;
        public TextView title;

        public MJUrlImageView picture;
        public TextView name;

        public TextView mainPrice, subPrice;
        public TextView remainNum, status;

        public ImageView newTag;//新品标签

        public DailyViewHolder(View v) {
            super(v);
            header = (TextView) v.findViewById(R.id.header_name);
            space = (View) v.findViewById(R.id.space);
            backgroud = (MJUrlImageView) v.findViewById(R.id.backgroud);
            icon = (CircleImageView) v.findViewById(R.id.icon);
            title = (TextView) v.findViewById(R.id.title);
            picture = (MJUrlImageView) v.findViewById(R.id.picture);
            remainNum = (TextView) v.findViewById(R.id.remain_num);
            status = (TextView) v.findViewById(R.id.status);
            newTag = (ImageView) v.findViewById(R.id.tag_new);
            name = (TextView) v.findViewById(R.id.name);
            mainPrice = (TextView) v.findViewById(R.id.main_price);
            subPrice = (TextView) v.findViewById(R.id.sub_price);
        }
    }

    /**
     * Spacing that places each right in the left or right grid column using the same position
     * layout as the adapter.
     */
    public static class RightsItemDecoration extends RecyclerView.ItemDecoration {
        private List<RightsByCategoryService.DPlusRights> dataListCurrent;


        public RightsItemDecoration(List<RightsByCategoryService.DPlusRights> dataListCurrent) {
            this.dataListCurrent = dataListCurrent;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The adapter position of this view, used to tell headers and grid columns apart.
            int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewPosition();
            if (pos == 0 || pos == dataListCurrent.size()+1) {
                //头部只留底部间距
                if(pos == 0){
                    // Both header positions get only a 15 px bottom gap.
                    outRect.set(0, 0, 0, 15);
                }else {
                    outRect.set(0, 0, 0, 15);
                }
            } else if (pos <= dataListCurrent.size()){
                // Current items start at 1, right after a full-width header, so odd positions are
                // the left column: position 1 gets 25 on the left and 12 on the right.
                if (pos % 2 == 1) {
                    outRect.set(25, 0, 12, 15);
                } else {
                    outRect.set(12, 0, 25, 15);
                }
            }else{
                //往期列表按左右列决定偏移
                if(dataListCurrent.size() % 2 == 0){
                    if(pos % 2 == 1){
                        outRect.set(12, 0, 25, 15);
                    }else {
                        outRect.set(25, 0, 12, 15);
                    }
                }else {
                    if(pos % 2 == 1){
                        outRect.set(25, 0, 12, 15);
                    }else {
                        outRect.set(12, 0, 25, 15);
                    }
                }

            }
        }
    }

}
