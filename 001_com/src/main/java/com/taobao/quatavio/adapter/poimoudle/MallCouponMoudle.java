/*
 * Lays out a block of coupon rows as a header row, then one row per pair of coupons, then a footer
 * row. The constructor counts the coupons once. getItemType and getItemView then map each position
 * to header, coupon pair or footer by the same rule, so the type and the view built for a position
 * always match.
 */
package com.taobao.quatavio.adapter.poimoudle;

import android.content.Context;
import android.view.View;

import com.taobao.shoppingstreets.business.datatype.CustomizedCouponInfo;
import com.taobao.quatavio.business.datatype.MallCouponInfo;
import com.taobao.quatavio.view.MallMoudleBottomView;
import com.taobao.quatavio.view.poimoudle.MallMoudleCommonCouponView;
import com.taobao.quatavio.view.poimoudle.MallMoudleHeaderView;

import java.util.List;

public class MallCouponMoudle implements PoiMoudle{
    private CustomizedCouponInfo couponInfo;
    private int size;
    private Context context;
    private int middleItemCount;
    private long mallId;
    private String title;
    private String subTitle;
    public MallCouponMoudle(Context context,long mallId,CustomizedCouponInfo couponInfo){
        this.couponInfo=couponInfo;
        this.context=context;
        // Treats missing data or contents as zero coupons, which leaves only the header and footer
        // rows.
        size=couponInfo.data!=null && couponInfo.data.contents!=null?couponInfo.data.contents.size():0;
        // Rounds up so an odd last coupon still gets its own row; for example, 5 coupons give 3
        // middle rows and 5 rows in all.
        middleItemCount = size%2==0?(size/2):(size/2)+1;
        this.mallId = mallId;
    }
    @Override
    public void setTitle(String title, String subTitle) {
        this.title=title;
        this.subTitle = subTitle;
    }
    @Override
    public int getItemType(int position) {
        if(position == 0){
            return PoiAdapterType.MOUDLE_TOP_TYPE;
        }else if(position == getItemCount() -1){
            return PoiAdapterType.MOUDLE_MORE_TYPE;
        }else{
            return PoiAdapterType.MOUDLE_COUPON_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return middleItemCount+2;
    }

    @Override
    public View getItemView(int position, View convertView) {
        if(convertView==null){
            if(position==0){
                convertView=new MallMoudleHeaderView(context);
            }else if(position==getItemCount() -1){
                convertView=new MallMoudleBottomView(context);
            }else{
                convertView=new MallMoudleCommonCouponView(context);
            }
        }

        if(position == 0) {
            ((MallMoudleHeaderView)convertView).bind(title, subTitle, couponInfo.data!=null?couponInfo.data.moreContentUrl:null);
        }else if(position== getItemCount() -1){
            ((MallMoudleBottomView)convertView).bind(couponInfo.data!=null?couponInfo.data.moreContentUrl:null);
        }else{
            // Middle row des shows coupons 2*des and 2*des+1. With 5 coupons, position 3 gives des
            // 2, which shows coupon 4 with no second coupon. Data and contents are non-null here
            // because middle rows exist only when size is above zero.
            int des = position -1;
            List<MallCouponInfo> list = couponInfo.data.contents;
            MallCouponInfo mallCouponInfo = list.get(des*2);
            int next = (des*2)+1;
            MallCouponInfo nextCouponInfo = null;
            if(next<size){
                nextCouponInfo=couponInfo.data.contents.get(next);
            }
            ((MallMoudleCommonCouponView) convertView).bind(mallCouponInfo, nextCouponInfo,couponInfo.data.channel,mallId,des);
        }
        return convertView;
    }

    @Override
    public int getItemTypeCount() {
        return 3;
    }
}
