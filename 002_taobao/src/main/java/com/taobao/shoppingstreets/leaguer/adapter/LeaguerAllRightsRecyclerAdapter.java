/*
 * Shows one RecyclerView list where shop rights come first and the remaining rows are taken from a
 * second list. getItemViewType splits on the first list's size: type 1 inflates the dark
 * shop-rights layout, and type 2 inflates the other item layout. onBindViewHolder uses the same
 * split to pick the source list and its index. RightsItemDecoration repeats the split to add
 * vertical gaps only around second-list rows. Rows with a non-zero snapshot id open the detail URL
 * with the stored mall id.
 */
package com.taobao.shoppingstreets.leaguer.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.leaguer.business.datamanager.RightsByCategoryService;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.List;

public class LeaguerAllRightsRecyclerAdapter extends RecyclerView.Adapter<LeaguerAllRightsRecyclerAdapter.ViewHolder> {

    private Activity thisActivity;
    private RecyclerView outerView;
    private List<RightsByCategoryService.DPlusRights> mRights;
    private List<RightsByCategoryService.DPlusRights> mDplus;
    private long mMallId;
    public LeaguerAllRightsRecyclerAdapter(Activity activity,RecyclerView outView,long mallid,
                                           List<RightsByCategoryService.DPlusRights> rights,
                                           List<RightsByCategoryService.DPlusRights> dplus) {
        thisActivity=activity;
        outerView=outView;
        mRights=rights;
        mDplus=dplus;
        mMallId=mallid;
    }

    /**
     * viewType 2 is returned for positions at or past mRights.size(), so those rows get the second
     * layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    ViewHolder holder;
            if (viewType==2) {
                View itemView = thisActivity.getLayoutInflater().inflate(R.layout.activity_miaocard_suprise_view_item, outerView, false);
                holder=new ViewHolder(itemView);
            }else{
                View itemView =  thisActivity.getLayoutInflater().inflate(R.layout.leaguer_activity_shop_rights_item,outerView,false);
                holder=new ViewHolder(itemView);
            }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows from mRights read the store name and rights name, while rows from mDplus read the
        // subtitle field, a picture and stock.
        if (position<mRights.size()){
        final RightsByCategoryService.DPlusRights data=mRights.get(position);
        holder.icon.setImageUrl(data.logoUrl);
        holder.title.setText(data.storeName);
        holder.subTitle.setText(data.name);
        if (holder.newTag != null) {
            if (data.isNew != 0) {
                holder.newTag.setVisibility(View.VISIBLE);
            } else {
                holder.newTag.setVisibility(View.GONE);
            }
        }
            // Both the line and the background are set on every bind, so every first-list row gets
            // the dark colours however the layout is styled.
            holder.itemView.findViewById(R.id.item_line).setBackgroundResource(R.drawable.card_item_line_dark);
            holder.itemView.setBackgroundColor(Color.parseColor("#422318"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.rightsSnapShotId!=0) {
                    NavUtil.startWithUrl(thisActivity, "miaojie://coupon/detail?snapshotId=" + data.rightsSnapShotId+"&mallId="+mMallId);
                }
            }
        });
        } else {
            // Offsets the position by the first list's size; with 2 rights, position 2 reads
            // mDplus[0].
            final RightsByCategoryService.DPlusRights data = mDplus.get(position - mRights.size());
            holder.icon.setImageUrl(data.logoUrl);
            holder.title.setText(data.subtitle);
            if (data.picUrl != null) {
                // Only the first comma-separated URL is shown, and null clears the image so a
                // recycled view drops an old picture.
                holder.picture.setImageUrl(data.picUrl.split(",")[0]);
            } else {
                holder.picture.setImageUrl(null);
            }
            holder.remainNum.setVisibility(View.INVISIBLE);

                // With stock left the row shows the remaining count and a claim button; otherwise
                // it shows the total count and the sold-out status with no background.
                if (holder.remainNum != null && data.surplusNum > 0) {
                    holder.remainNum.setText("最后"+data.surplusNum +"份");
                    holder.remainNum.setVisibility(View.VISIBLE);
                    holder.status.setText("领取");
                    holder.status.setBackgroundResource(R.drawable.bg_button_black_border);
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.L));
                } else {
                    holder.remainNum.setText("共" + data.totalNum + "份");
                    holder.remainNum.setVisibility(View.VISIBLE);
                    holder.status.setText("抢光了");
                    holder.status.setBackgroundResource(0);
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.gray_c0));
                }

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
                    if (data.rightsSnapShotId != 0) {
                        NavUtil.startWithUrl(thisActivity, "miaojie://coupon/detail?snapshotId=" + data.rightsSnapShotId+"&mallId="+mMallId);
                    }
                }});
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must use the same split as onBindViewHolder, or a row would be bound into a layout
        // lacking the views it needs.
        return position<mRights.size()?1:2;
    }

    @Override
    public int getItemCount() {
        // Total rows of both lists; there are no header rows, so positions map straight onto the
        // two lists.
        return mRights.size()+mDplus.size();
    }

    /**
     * Fields whose id the inflated layout lacks are null, so callers rely on the view type to use
     * only the fields that exist.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public MJUrlImageView background;
        public CircleImageView icon;
        public TextView title;
        public TextView subTitle;
        public MJUrlImageView picture;
        public TextView remainNum;
        public TextView status;
        public ImageView newTag;

        public ViewHolder(View view) {
            super(view);
            background = (MJUrlImageView) view.findViewById(R.id.backgroud);
            icon = (CircleImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            subTitle=(TextView)view.findViewById(R.id.subtitle);
            picture = (MJUrlImageView) view.findViewById(R.id.picture);
            remainNum = (TextView) view.findViewById(R.id.remain_num);
            status = (TextView) view.findViewById(R.id.status);
            newTag = (ImageView) view.findViewById(R.id.tag_new);
        }
    }

    public static class RightsItemDecoration extends RecyclerView.ItemDecoration {
        private List<RightsByCategoryService.DPlusRights> mRights;

        public RightsItemDecoration (List<RightsByCategoryService.DPlusRights> rights){
            mRights = rights;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position comes from the layout params, so the split matches the adapter's own
            // position arithmetic.
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewPosition();
            // First-list rows sit flush; second-list rows get 10 above and below.
            if (position<mRights.size()){
                    outRect.set(0,0,0,0);
            }else{
                outRect.set(0,10,0,10);
            }
        }
    }
}
