/*
 * Lays out a block of play pictures as a header, one row per picture, and a footer. The header and
 * footer both use one link built from the configured fashion address and the mall id. Unlike the
 * coupon and item blocks, pictures are not paired, so the number of middle rows equals the list
 * size.
 */
package com.taobao.quatavio.adapter.poimoudle;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.view.MallMoudleBottomView;
import com.taobao.quatavio.view.MallPlayView;
import com.taobao.quatavio.view.poimoudle.MallMoudleHeaderView;

import java.util.List;

public class MallPlayMoudle implements PoiMoudle{
    private List<MallDetailResult2.PicModel> data;
    private int size;
    private Context context;
    private String url ;
    private String title;
    private String subTitle;
    public MallPlayMoudle(Context context,long mallId,List<MallDetailResult2.PicModel> data){
        this.context=context;
        // Built once in the constructor, so the link keeps the mall id given here; mallId itself
        // is not stored.
        url = CommonUtil.getEnvValue(ApiEnvEnum.FASHION_URL,null)+mallId;
        // A null list throws here; an empty list gives only the header and footer rows.
        size=data.size();
        this.data=data;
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
            return PoiAdapterType.MOUDLE_PLAY_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return size+2;
    }

    @Override
    public View getItemView(int position, View convertView) {
        if(convertView==null){
            if(position==0){
                convertView=new MallMoudleHeaderView(context);
            }else if(position==getItemCount() -1){
                convertView=new MallMoudleBottomView(context);
            }else{
                convertView=new MallPlayView(context);
            }
        }
        if(position == 0) {
            ((MallMoudleHeaderView)convertView).bind(title, subTitle, url);
        }else if(position== getItemCount() -1){
            ((MallMoudleBottomView)convertView).bind(url);
        }else{
            ((MallPlayView)convertView).bind(data.get(position-1));
        }
        return convertView;
    }

    @Override
    public int getItemTypeCount() {
        return 3;
    }
}
