/*
 * Lays out a block of product rows the same way as the coupon block: a header, one row per pair of
 * products, and a footer, with getItemType and getItemView using the same position rule. The
 * header and footer share one link. That link is chosen again from a remote config flag on every
 * getItemView call, so a change to the flag shows on the next bind without rebuilding the block.
 */
package com.taobao.quatavio.adapter.poimoudle;

import android.content.Context;
import android.view.View;

import com.taobao.shoppingstreets.business.datatype.CustomizedItemInfo;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.view.MallMoudleBottomView;
import com.taobao.quatavio.view.poimoudle.MallMoudleCommonItemView;
import com.taobao.quatavio.view.poimoudle.MallMoudleHeaderView;

import java.util.List;

public class MallItemMoudle implements PoiMoudle{
    private CustomizedItemInfo itemInfo;
    private int size;
    private Context context;
    private int middleItemCount;
    private long mallId;
    private String title;
    private String subTitle;
    public MallItemMoudle(Context context,long mallId,CustomizedItemInfo itemInfo){
        this.itemInfo=itemInfo;
        this.context=context;
        size=itemInfo.data!=null && itemInfo.data.contents!=null?itemInfo.data.contents.size():0;
        // Rounds up so an unpaired last product still gets its own row; 4 products give 2 middle
        // rows and 5 give 3.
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
            return PoiAdapterType.MOUDLE_ITEM_TYPE;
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
                convertView=new MallMoudleCommonItemView(context);
            }
        }

        String url;
        // Any value other than the exact string "true", including the default "false", keeps the
        // link taken from the data.
        String ITEM_LIST_URL = OrangeConfigUtil.getConfig("ITEM_LIST_URL", "false");
        if(ITEM_LIST_URL.equals("true")){
            url = CommonUtil.getEnvValue(ApiEnvEnum.WX_PAGE_URL,        "") + "?pageName=item-itemsList&wh_weex=true";
            // With the flag on, the link becomes the Weex page address with channel, mallId and
            // title added as query values. String.format writes a null channel or title as the
            // text null.
            url = String.format("%s&channel=%s&mallId=%s&title=%s", url,itemInfo.data!=null?itemInfo.data.channel:null, mallId,title);
        }else {
            url = itemInfo.data!=null?itemInfo.data.moreContentUrl:null;
        }

        if(position == 0) {
            ((MallMoudleHeaderView)convertView).bind(title, subTitle, url);
        }else if(position== getItemCount() -1){
            ((MallMoudleBottomView)convertView).bind(url);
        }else{
            // Row des pairs products 2*des and 2*des+1, and leaves the second one null when the
            // count is odd. Data is non-null here because middle rows need at least one product.
            int des = position -1;
            List<GetItemDetailResponseData> list = itemInfo.data.contents;
            GetItemDetailResponseData getItemDetailResponseData = list.get(des*2);
            int next = (des*2)+1;
            GetItemDetailResponseData nextUserCouponInfo = null;
            if(next<size){
                nextUserCouponInfo=itemInfo.data.contents.get(next);
            }
            ((MallMoudleCommonItemView) convertView).bind(getItemDetailResponseData, nextUserCouponInfo,itemInfo.data.channel,mallId,des);
        }
        return convertView;
    }

    @Override
    public int getItemTypeCount() {
        return 3;
    }
}
