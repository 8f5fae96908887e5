/*
 * Converts the shop search response into a Handler message whose code separates errors, non-empty
 * results and empty results. On success, the searchKey given at construction is written into the
 * response data. Both callbacks set mHandler to null after sending, so each listener can be used
 * once.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.ShopListPoiInfo;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryShopListBusinessListener extends MTopBusinessListener {

	/**
	 * Null when the two-argument constructor is used; on success it is copied into the response
	 * data.
	 */
	String searchKey;
	
    public QueryShopListBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object source) {

        // 错误提示
        Message msg = mHandler.obtainMessage(61031);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object source) {

        MtopTaobaoTaojieSearchShopsResponseData shopsResponseData = null;

        if (null != data && data instanceof MtopTaobaoTaojieSearchShopsResponse ) {
            MtopTaobaoTaojieSearchShopsResponse shopsResponse = (MtopTaobaoTaojieSearchShopsResponse) data;           
            if(shopsResponse.getData()!=null){
            	shopsResponseData = shopsResponse.getData();
            	shopsResponseData.success = true;
            	shopsResponseData.searchKey = searchKey;
            }else{
            	// A missing payload is replaced by an empty data object marked unsuccessful, so
            	// the message still carries a non-null object, with code 61031.
            	shopsResponseData = new MtopTaobaoTaojieSearchShopsResponseData();
            	shopsResponseData.success = false;
            }

        }

        // Example: 5 POIs give 61030 and an empty list gives 61032; a null list, an unsuccessful
        // object or no matching data keep 61031.
        int messageType = 61031;
        if(shopsResponseData !=null && shopsResponseData.success) {
            List<ShopListPoiInfo> shopPois = shopsResponseData.data;
            if(shopPois!=null) {
                messageType = shopPois.size() > 0 ? 61030 : 61032;
            }
        }

        // success后返回数据
        Message msg = mHandler.obtainMessage(messageType, shopsResponseData);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
    
    public QueryShopListBusinessListener(Handler handler, Context context,String searchKey) {
        super(handler, context);
        this.searchKey = searchKey;
    }
}
