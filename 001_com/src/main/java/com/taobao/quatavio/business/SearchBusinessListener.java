/*
 * Maps search outcomes to three Handler codes: results found, no results, or failure. mHandler is
 * cleared after the single send.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class SearchBusinessListener extends MTopBusinessListener {
    public SearchBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object reserved) {
        // The error path shares 61028 with the no-data case below, but sends no payload.
        int what = 61028;
        Message msg = mHandler.obtainMessage(what);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
                          Object reserved) {
        int what;
        MtopTaobaoTaojieSearchPoiAndBrandResponseData data = null;
        if(baseOutDo!=null && baseOutDo instanceof MtopTaobaoTaojieSearchPoiAndBrandResponse){
            MtopTaobaoTaojieSearchPoiAndBrandResponse stubResponse = (MtopTaobaoTaojieSearchPoiAndBrandResponse)baseOutDo;
            if(stubResponse!=null&&stubResponse.getData()!=null){
                data = stubResponse.getData();
                // success is forced true whenever the typed response has data. The fallback object
                // below keeps it false, which leads to 61028.
                data.success = true;
            }else{
                data = new MtopTaobaoTaojieSearchPoiAndBrandResponseData();
                data.success = false;
            }
        }
        // For example, success with only queryResult set gives 61027, while success with
        // suggestResult, queryResult and suggest all null gives 61029. A missing body, a mistyped
        // body or absent data gives 61028.
        if(data!=null && data.success){
            if(data.suggestResult!=null||data.queryResult!=null||data.suggest!=null) {
                what = 61027;
            }else{
                // no results
                what = 61029;
            }
        }else{
            what = 61028;
        }
        Message msg = mHandler.obtainMessage(what, data);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
