/*
 * Handles the city mall list reply. It sends the result to the handler first, then stores each
 * mall's floor list as JSON in shared preferences under a key built from the mall id. onError
 * sends 61036 with no payload and clears the handler. onSuccess sends 61035 or 61036 depending on
 * the data's success field, always with a non-null data object.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 查询城市商场列表，并缓存各商场的楼层信息
 */
public class QueryMallListBusinessListener extends MTopBusinessListener {

    public QueryMallListBusinessListener(Handler handler, Context c) {
        super(handler, c);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object reserved) {
        Message message = mHandler.obtainMessage(61036);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object reserved) {
        // Starts from an empty instance, so the handler message and the caching step below never
        // get null, even when the reply or its data is missing.
        MtopTaobaoTaojieQryMallsByCityResponseData data = new MtopTaobaoTaojieQryMallsByCityResponseData();
        if ((baseOutDo != null) && (baseOutDo instanceof MtopTaobaoTaojieQryMallsByCityResponse)) {
            MtopTaobaoTaojieQryMallsByCityResponse objResult = (MtopTaobaoTaojieQryMallsByCityResponse) baseOutDo;
            if (objResult.getData() != null) {
                data = objResult.getData();
            }
        }

        int requestFlag = 0;
        if (data.success) {
            requestFlag = 61035;
        } else {
            requestFlag = 61036;
        }
        // The message is sent before any floor data is cached. Caching happens only when the data
        // carries a mall list.
        Message message = mHandler.obtainMessage(requestFlag, data);
        mHandler.sendMessage(message);
        // Each of the four lists is cached the same way, and only when it is non-null. For a mall
        // with id 42, the key is MALL_FLOOR_42 and the value is its floors list serialized by
        // fastjson.
        if (data.data != null) {
            if (data.data.myMalls != null) {
                for (final MallListInfo.MallItemInfo item : data.data.myMalls) {
                    SharedPreferences.Editor sharedPreferencesEditor = SharePreferenceHelper.getInstance().getSharedPreferencesEditor();
                    // Each entry is committed on its own. A mall id that appears in several lists
                    // is written more than once, and the value kept is from the last list in the
                    // order myMalls, nearMalls, otherMalls, retailMalls.
                    sharedPreferencesEditor.putString("MALL_FLOOR_" + item.id,
                        JSON.toJSONString(item.floors));
                    sharedPreferencesEditor.commit();
                }
            }
            if (data.data.nearMalls != null) {
                for (final MallListInfo.MallItemInfo item : data.data.nearMalls) {
                    SharedPreferences.Editor sharedPreferencesEditor = SharePreferenceHelper.getInstance().getSharedPreferencesEditor();
                    sharedPreferencesEditor.putString("MALL_FLOOR_" + item.id,
                        JSON.toJSONString(item.floors));
                    sharedPreferencesEditor.commit();
                }
            }
            if (data.data.otherMalls != null) {
                for (final MallListInfo.MallItemInfo item : data.data.otherMalls) {
                    SharedPreferences.Editor sharedPreferencesEditor = SharePreferenceHelper.getInstance().getSharedPreferencesEditor();
                    sharedPreferencesEditor.putString("MALL_FLOOR_" + item.id,
                        JSON.toJSONString(item.floors));
                    sharedPreferencesEditor.commit();
                }
            }
            if (data.data.retailMalls != null) {
                for (final MallListInfo.MallItemInfo item : data.data.retailMalls) {
                    SharedPreferences.Editor sharedPreferencesEditor = SharePreferenceHelper.getInstance().getSharedPreferencesEditor();
                    sharedPreferencesEditor.putString("MALL_FLOOR_" + item.id,
                        JSON.toJSONString(item.floors));
                    sharedPreferencesEditor.commit();
                }
            }
        }
    }
}
