/*
 * Fills the nested list of a right-card chat message. Each row shows an image, a title and
 * optional left and right labels. The labels take their color, sp size and boldness from strings
 * on the model. Tapping a row opens its jump URL and logs "CustomCardEnter". When a parent
 * listener is set, a long press forwards to that listener with the stored parent view and whole
 * message. setParentView and setParentClickListener must be called before rows bind for the
 * long-press forwarding to work, as the message holder does on each bind.
 */
package com.quanoto.android.miaojie_im_bundle.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.quanoto.android.miaojie_im_bundle.model.CustomRightCardMessage;
import com.quick.qt.analytics.QtTrackAgent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomRightListAdapter extends RecyclerView.Adapter<CustomRightListAdapter.CustomRightListHolder> {
    private final Context mContext;
    private View parentView;
    private OnItemClickListener onParentClickListener;
    /**
     * Kept only so that a long press can pass the whole message, not the tapped sub-card, to the
     * parent listener.
     */
    private CustomRightCardMessage customRightCardMessage;

    /**
     * A private copy of the sub-card list. Later changes to the message's own list do not appear
     * until setData runs again.
     */
    private final List<CustomRightCardList> mList = new ArrayList<>();

    public CustomRightListAdapter(Context context) {
        this.mContext = context;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setParentClickListener(OnItemClickListener onItemClickListener) {
        onParentClickListener = onItemClickListener;
    }

    /**
     * message must be non-null, since getSubCustomCardList is called on it directly. A null or
     * empty sub-card list yields zero rows.
     */
    public void setData(CustomRightCardMessage message) {
        customRightCardMessage = message;
        mList.clear();
        if (message.getSubCustomCardList() != null && message.getSubCustomCardList().size() > 0) {
            mList.addAll(message.getSubCustomCardList());
        }
        // A full refresh rebinds every row, because the whole list may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomRightListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.im_item_custom_right_list, parent, false);
        return new CustomRightListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomRightListHolder holder, int position) {
        CustomRightCardList data = mList.get(position);
        if (data != null) {
            holder.mTvTitle.setText(data.getTitle());
            // The default goods drawable shows while loading and replaces a failed load. RESOURCE
            // caches the decoded, transformed image rather than the original download.
            Glide.with(mContext)
                    .load(data.getImgUrl())
                    .placeholder(R.drawable.ic_goods_default)
                    .error(R.drawable.ic_goods_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.mIvImage);

            // Color.parseColor and Float.parseFloat throw on malformed values. Each label has its
            // own try, so a failure on one label does not skip the other.
            try {
                // 显示右侧标签
                if (data.getRightLabel() != null && !TextUtils.isEmpty(data.getRightLabel().getText())) {
                    holder.mTvRightLabel.setVisibility(View.VISIBLE);
                    holder.mTvRightLabel.setText(data.getRightLabel().getText());
                    // 处理颜色，转为颜色值
                    if (!TextUtils.isEmpty(data.getRightLabel().getColor())) {
                        // parseColor takes forms such as "#RRGGBB" or "#AARRGGBB". A malformed
                        // value throws and jumps to the catch, after the label is already visible
                        // with its text set.
                        holder.mTvRightLabel.setTextColor(Color.parseColor(data.getRightLabel().getColor()));
                    } else {
                        // These are the colors captured when the holder was created. Resetting to
                        // them stops a recycled row from keeping another item's custom color.
                        holder.mTvRightLabel.setTextColor(holder.mRightLabelDefaultColors);
                    }
                    // 处理字号
                    if (!TextUtils.isEmpty(data.getRightLabel().getFontSize())) {
                        // The string is read as sp. For example, "12" gives 12sp, while "12px"
                        // makes parseFloat throw, and then the bold step below is skipped.
                        holder.mTvRightLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(data.getRightLabel().getFontSize()));
                    }
                    // 处理加粗
                    if (!TextUtils.isEmpty(data.getRightLabel().getIsBold()) && data.getRightLabel().getIsBold().equals("true")) {
                        holder.mTvRightLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        holder.mTvRightLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                } else {
                    holder.mTvRightLabel.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // The error is only printed. The rest of this label's styling is skipped, and the
                // row still binds.
                e.printStackTrace();
            }

            try {
                // 显示左侧标签
                if (data.getLeftLabel() != null && !TextUtils.isEmpty(data.getLeftLabel().getText())) {
                    holder.mTvLeftLabel.setVisibility(View.VISIBLE);
                    holder.mTvLeftLabel.setText(data.getLeftLabel().getText());
                    // 处理颜色，转为颜色值
                    if (!TextUtils.isEmpty(data.getLeftLabel().getColor())) {
                        holder.mTvLeftLabel.setTextColor(Color.parseColor(data.getLeftLabel().getColor()));
                    } else {
                        holder.mTvLeftLabel.setTextColor(holder.mLeftLabelDefaultColors);
                    }
                    // 处理字号
                    if (!TextUtils.isEmpty(data.getLeftLabel().getFontSize())) {
                        holder.mTvLeftLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(data.getLeftLabel().getFontSize()));
                    }
                    // 处理加粗
                    if (!TextUtils.isEmpty(data.getLeftLabel().getIsBold()) && data.getLeftLabel().getIsBold().equals("true")) {
                        holder.mTvLeftLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        holder.mTvLeftLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                } else {
                    holder.mTvLeftLabel.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener is set on each bind, replacing the one from the row's earlier item,
            // and it captures this position's data.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty jump URL means no navigation and no "CustomCardEnter" event, but
                    // the SensorsData click below still records the tap.
                    if (!TextUtils.isEmpty(data.getJumpUrl())) {
                        MegaNavigator.createInstance().openURL(data.getJumpUrl(), null);

                        //埋点
                        Map<String, Object> eventAttrs = new HashMap<>();
                        QtTrackAgent.onEventObject(mContext, "CustomCardEnter", eventAttrs, "Page_Chat");

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // 为 itemView 设置 OnLongClickListener
            if (onParentClickListener != null) {
                // The listener returns true, so the long press is consumed and no click follows
                // it.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // 长按交给父消息处理，并消费该事件
                        onParentClickListener.onMessageLongClick(parentView, customRightCardMessage);
                        return true;
                    }
                });
            }


        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds one row's views together with the label colors from the inflated layout.
     */
    public static class CustomRightListHolder extends RecyclerView.ViewHolder {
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
            // The colors are read before any bind changes them, so they are the layout's own
            // defaults used when a label has no color.
            mLeftLabelDefaultColors = mTvLeftLabel.getTextColors();
            mRightLabelDefaultColors = mTvRightLabel.getTextColors();
        }
    }


}
