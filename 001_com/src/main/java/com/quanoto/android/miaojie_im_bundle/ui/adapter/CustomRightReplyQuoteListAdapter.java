/*
 * Fills the sub-card list shown inside a quoted right-card message. Each row gets an image, a
 * title and optional left and right labels colored and bolded from model strings. A tap opens the
 * row's jump URL and logs "CustomCardEnter". Unlike the chat-list adapter, it sets no font size
 * and no long-press handling, and both labels share a single try block.
 */
package com.quanoto.android.miaojie_im_bundle.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.model.CustomRightCardList;
import com.quick.qt.analytics.QtTrackAgent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomRightReplyQuoteListAdapter  extends RecyclerView.Adapter<CustomRightReplyQuoteListAdapter.CustomRightListHolder> {
    private final Context mContext;

    /**
     * Rows are copied here by setData, so the caller's list is not held.
     */
    private final List<CustomRightCardList> mList = new ArrayList<>();
    public CustomRightReplyQuoteListAdapter(Context context) {
        this.mContext = context;
    }
    /**
     * A null or empty list clears all rows. The notify call then refreshes the whole list.
     */
    public void setData(List<CustomRightCardList> list) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomRightListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.im_item_custom_right_reply_quote_list, parent, false);
        return new CustomRightListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomRightListHolder holder, int position) {
        CustomRightCardList data = mList.get(position);
        if (data != null){
            holder.mTvTitle.setText(data.getTitle());
            // The same drawable covers both loading and failure. RESOURCE disk caching stores the
            // decoded result.
            Glide.with(mContext)
                    .load(data.getImgUrl())
                    .placeholder(R.drawable.ic_goods_default)
                    .error(R.drawable.ic_goods_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.mIvImage);

            // One try covers both labels. A malformed right-label color therefore skips the whole
            // left-label block, leaving that view as it was last bound.
            try {
                // 显示右侧标签
                if (data.getRightLabel() !=null && !TextUtils.isEmpty(data.getRightLabel().getText())){
                    holder.mTvRightLabel.setVisibility(View.VISIBLE);
                    holder.mTvRightLabel.setText(data.getRightLabel().getText());
                    // 处理颜色，转为颜色值
                    if (!TextUtils.isEmpty(data.getRightLabel().getColor())){
                        // parseColor throws on strings it cannot read, which sends control
                        // straight to the catch below.
                        holder.mTvRightLabel.setTextColor(Color.parseColor(data.getRightLabel().getColor()));
                    } else {
                        // Resetting to the captured defaults stops a recycled row from showing
                        // another item's color.
                        holder.mTvRightLabel.setTextColor(holder.mRightLabelDefaultColors);
                    }
                    // 处理加粗
                    if (!TextUtils.isEmpty(data.getRightLabel().getIsBold()) && data.getRightLabel().getIsBold().equals("true") ){
                        holder.mTvRightLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }else {
                        holder.mTvRightLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                }else {
                    // GONE removes the label from the layout when it has no text.
                    holder.mTvRightLabel.setVisibility(View.GONE);
                }

                // 显示左侧标签
                if (data.getLeftLabel() !=null && !TextUtils.isEmpty(data.getLeftLabel().getText())){
                    holder.mTvLeftLabel.setVisibility(View.VISIBLE);
                    holder.mTvLeftLabel.setText(data.getLeftLabel().getText());
                    // 处理颜色，转为颜色值
                    if (!TextUtils.isEmpty(data.getLeftLabel().getColor())){
                        // The same parsing rules as the right label apply. A failure here leaves
                        // the left label visible with its new text but its old color.
                        holder.mTvLeftLabel.setTextColor(Color.parseColor(data.getLeftLabel().getColor()));
                    } else {
                        holder.mTvLeftLabel.setTextColor(holder.mLeftLabelDefaultColors);
                    }
                    // 处理加粗
                    if (!TextUtils.isEmpty(data.getLeftLabel().getIsBold()) && data.getLeftLabel().getIsBold().equals("true") ){
                        holder.mTvLeftLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }else {
                        holder.mTvLeftLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                }else {
                    holder.mTvLeftLabel.setVisibility(View.GONE);
                }
            }catch (Exception e){
                // Errors are only printed, and the row keeps its image, title and click handler.
                e.printStackTrace();
            }

            // The listener is replaced on each bind so that a tap always uses this position's
            // data.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no jump URL, nothing opens and no analytics event is sent.
                    if (!TextUtils.isEmpty(data.getJumpUrl())){
                        MegaNavigator.createInstance().openURL(data.getJumpUrl(),null);

                        //埋点
                        Map<String, Object> eventAttrs = new HashMap<>();
                        QtTrackAgent.onEventObject(mContext, "CustomCardEnter", eventAttrs, "Page_Chat");

                    }
                    // SensorsData records every tap, whether or not a URL was opened.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Same shape as the chat adapter's holder, but bound to the reply-quote row layout.
     */
    public static class CustomRightListHolder extends RecyclerView.ViewHolder{
        private final ImageView mIvImage;
        private final TextView mTvTitle;
        private final TextView mTvLeftLabel;
        private final TextView mTvRightLabel;
        private final ColorStateList mLeftLabelDefaultColors;
        private final ColorStateList mRightLabelDefaultColors;

        public CustomRightListHolder(@NonNull View itemView) {
            super(itemView);
            mIvImage = itemView.findViewById(R.id.iv_image);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvLeftLabel = itemView.findViewById(R.id.tv_left_label);
            mTvRightLabel = itemView.findViewById(R.id.tv_right_label);
            // Read at creation so that rows without a label color fall back to the layout's own
            // colors.
            mLeftLabelDefaultColors = mTvLeftLabel.getTextColors();
            mRightLabelDefaultColors = mTvRightLabel.getTextColors();
        }
    }
}
