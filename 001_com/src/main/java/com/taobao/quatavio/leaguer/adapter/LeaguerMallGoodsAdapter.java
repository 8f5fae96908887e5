/*
 * Binds a list of mall goods or coupons to rows showing an image, name, store, price, an optional
 * struck-through original price and a received count. getView reuses recycled rows through a
 * holder kept in the view tag, and bindHolder rewrites each field so that no value from an earlier
 * row remains. Tapping a row opens either the coupon instance route or the snapshot detail route.
 * When setArgs has supplied a non-zero mall id, the tap first reports a click event through
 * TBSUtil.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.nav.NavUtil;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class LeaguerMallGoodsAdapter extends BaseAdapter {
    /**
     * A RecyclerView.ViewHolder used here only as a view cache stored in the convertView tag of a
     * BaseAdapter.
     */
    public static class MemberGoodViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout content;
        public MJUrlImageView image;
        public TextView title;
        public TextView quanName;
        public TextView nowPrice;
        public TextView oldPrice;
        public TextView buyCount;

        public MemberGoodViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.lt_content);
            image = itemView.findViewById(R.id.iv_image);
            title = itemView.findViewById(R.id.tv_title);
            quanName = itemView.findViewById(R.id.tv_quan_name);
            nowPrice = itemView.findViewById(R.id.t_immediate_price);
            oldPrice = itemView.findViewById(R.id.t_immediate_old_price);
            buyCount = itemView.findViewById(R.id.t_immediate_number_txt);
        }
    }

    private List<POIRightsService.Rights> coupons;
    private Context context;

    /**
     * Read inside click listeners at tap time, so calling setArgs later also changes the behaviour
     * of rows already bound.
     */
    private long mMallId;
    private boolean isBind;

    public LeaguerMallGoodsAdapter(Context context, List<POIRightsService.Rights> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        // A null or empty list both give zero rows.
        if (coupons != null && coupons.size() > 0) {
            return coupons.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list. On a non-empty list, a position out of range
        // still throws from List.get.
        if (coupons != null && coupons.size() > 0) {
            return coupons.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberGoodViewHolder holder = null;
        // Inflates and caches views only for a fresh row; a recycled row gets its holder back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.leaguer_item_member_mall_good,null);
            holder = new MemberGoodViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MemberGoodViewHolder)convertView.getTag();
        }
        bindHolder(holder, position);

        return convertView;
    }

    public void bindHolder(MemberGoodViewHolder holder, int position) {
        Object object = getItem(position);
        // The instanceof check also rejects the null from getItem, in which case the holder is
        // left unbound.
        if (object instanceof POIRightsService.Rights) {
            final POIRightsService.Rights data = (POIRightsService.Rights) object;
            String[] urls;
            // picUrl may hold several comma-separated URLs, and only the first is shown:
            // "a.jpg,b.jpg" shows a.jpg. An empty string yields one empty URL, while null falls
            // back to the default image.
            if (data.picUrl != null) {
                urls = data.picUrl.split(",");
                holder.image.setImageUrl(urls[0]);
            } else {
                holder.image.setImageResource(R.drawable.default_image_9x5);
            }

            if (!TextUtils.isEmpty(data.name)) {
                holder.title.setText(data.name);
            } else {
                holder.title.setText("");
            }

            if (!TextUtils.isEmpty(data.storeName)) {
                holder.quanName.setText(data.storeName);
            } else {
                holder.quanName.setText("");
            }

            // payType 1 shows free, 5 shows pointAmout followed by the points label (e.g. 200
            // gives "200积分"), and 2 shows ¥ with the formatted moneyAmount. Other types clear the
            // text so that a recycled row shows no price.
            if (data.payType == 1) {
                holder.nowPrice.setText("免费");
            } else if (data.payType == 5) {
                holder.nowPrice.setText(data.pointAmout + "积分");
            } else if (data.payType == 2) {
                holder.nowPrice.setText("¥" + FormatUtil.formatMony(data.moneyAmount));
            } else {
                holder.nowPrice.setText("");
            }

            // An original price of zero or less hides the field. setFlags overwrites every paint
            // flag with strike-through, which is why anti-aliasing is switched back on right
            // after.
            if (data.origPrice > 0) {
                holder.oldPrice.setVisibility(View.VISIBLE);
                TextPaint paint = holder.oldPrice.getPaint();
                paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                paint.setAntiAlias(true);
                holder.oldPrice.setText("¥"+FormatUtil.formatMony(data.origPrice));
            } else {
                holder.oldPrice.setVisibility(View.GONE);
            }

            String count = "";
            // Stays empty unless at least one item was received, which also clears a recycled row.
            // Otherwise receiveCount is formatted into Constant.soldNumberStr.
            if (data.receiveCount > 0) {
                count = String.format(Constant.soldNumberStr,data.receiveCount);
            }
            holder.buyCount.setText(count);

            // Replaced on every bind, so a recycled row always opens its current item.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An instance id takes priority over a snapshot id, and a tap does nothing
                    // when both are 0. The instance branch reports opened and binded as the
                    // literal "true", while the snapshot branch reports isBind for both.
                    if (data.instanceId != 0l) {
                        if (mMallId != 0) {
                            Properties properties = new Properties();
                            properties.put("mallId", "" + mMallId);
                            properties.put("opened", "true");//是否开通会员
                            properties.put("binded", "true");//是否绑卡
                            properties.put("instanceId", "" + data.instanceId);
                            TBSUtil.ctrlClicked(context,"MyDailyRightsEnter",properties);
                        }
                        // Navigation happens whether or not tracking ran; only the event depends
                        // on mMallId.
                        NavUtil.startWithUrl(context, "miaojie://coupon/instance?instanceId=" + data.instanceId);
                    } else if (data.rightsSnapShotId != 0l) {
                        if (mMallId != 0) {
                            Properties properties = new Properties();
                            properties.put("mallId", "" + mMallId);
                            properties.put("opened", "" + isBind);//是否开通会员
                            properties.put("binded", "" + isBind);//是否绑卡
                            properties.put("snapshotId",""+data.rightsSnapShotId);
                            TBSUtil.ctrlClicked(context,"DailyRightsEnter",properties);
                        }
                        // The detail route always carries mMallId, even when it is 0.
                        NavUtil.startWithUrl(context,"miaojie://coupon/detail?snapshotId="+data.rightsSnapShotId + "&mallId=" + mMallId);
                    }
                }
            });

        }
    }

    /**
     * Supplies the values read at tap time; until this is called, the mall id is 0 and no click
     * events are reported.
     */
    public void setArgs(long mallId, boolean isBind) {
        mMallId = mallId;
        this.isBind = isBind;
    }
}
