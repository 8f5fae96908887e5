/*
 * Resolves product details for chat messages, first from a local Room-style DAO and then from the
 * server. getProduct tries the DAO by numeric id and falls back to getItemDetail when the product
 * is missing or the lookup throws. getItemDetail fetches the item, writes the product back through
 * upsertProduct so later calls hit the local copy, and returns it through the callback.
 * finishChatSession is a separate server call that ends a chat with a user.
 */
package com.quanoto.android.miaojie_im_bundle.contract.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.dao.DatabaseManager;
import com.quanoto.android.miaojie_im_bundle.dao.ImProductDao;
import com.quanoto.android.miaojie_im_bundle.model.BaseModel;
import com.quanoto.android.miaojie_im_bundle.model.ImProduct;
import com.quanoto.android.miaojie_im_bundle.model.ItemDetail;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品相关信息的model
 */
public class ImProductModel {
    /**
     * 获取商品具体信息并存入数据库
     *
     * @param mContext
     * @param productId        商品id
     * @param responseCallBack
     */
    public void getProduct(Context mContext, String productId, ResponseCallBack<ImProduct> responseCallBack) {
        // The DAO comes from the DatabaseManager singleton for this context.
        ImProductDao imProductDao = DatabaseManager.getInstance(mContext).imProductDao();
        try {
            // productId must parse as a long. A value such as "abc", or null, makes Long.parseLong
            // throw, and the catch below sends the request to the network instead.
            ImProduct imProduct = imProductDao.findProductById(Long.parseLong(productId));
            if (imProduct != null) {
                // Cache hit: onSuccess runs on the calling thread before the method returns, with
                // no network call.
                responseCallBack.onSuccess(imProduct);
            } else {
                getItemDetail(mContext, productId, responseCallBack);
            }
        } catch (Exception e) {
            // Any exception, whether from the id parse or the database query, is handled the same
            // way as a cache miss.
            getItemDetail(mContext, productId, responseCallBack);
        }
    }

    public void getItemDetail(Context context, String itemId, ResponseCallBack<ImProduct> responseCallBack) {
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.item.detail", "1.0");
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("itemId", itemId);
        // scene is fixed to "IM" for every detail request.
        dataMap.put("scene", "IM");
        requestParams.data = dataMap;
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                responseCallBack.onError(context.getString(R.string.im_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult data) {
                if (data != null && data.errorInfo != null) {
                    responseCallBack.onFailure(data.errorInfo.errorMsg);
                } else {
                    responseCallBack.onFailure(context.getString(R.string.im_network_failure_hint));
                }
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult data) {
                String json = JSON.toJSONString(data.data);
                if (!TextUtils.isEmpty(json)) {
                    BaseModel<ItemDetail> baseModelItemDetail = JSON.parseObject(json, new TypeReference<BaseModel<ItemDetail>>() {
                    });
                    // data can be absent even when the body parsed; that case is reported as
                    // "未查询到商品" instead of the network hint.
                    ItemDetail itemDetail = baseModelItemDetail.getData();
                    if (itemDetail != null) {
                        ImProduct imProduct = itemDetail.getImProduct();
                        // Upserting here is what lets the next getProduct for the same id be
                        // served from the database; the write runs on the thread that delivers the
                        // callback.
                        DatabaseManager.getInstance(context).imProductDao().upsertProduct(imProduct);
                        responseCallBack.onSuccess(imProduct);
                        // Returns right after success, so no error path can also fire for the same
                        // response.
                        return;
                    } else {
                        responseCallBack.onError("未查询到商品");
                    }
                } else {
                    responseCallBack.onError(context.getString(R.string.im_network_error_hint));
                }
            }
        });
    }

    public void finishChatSession(Context context, String toUserId, ResponseCallBack<String> responseCallBack) {
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.community.finishChatSession","1.0");
        Map<String,String> dataMap = new HashMap<>();
        // toUserId is the only parameter; the session to finish is identified by the other party's
        // id.
        dataMap.put("toUserId",toUserId);
        requestParams.data = dataMap;
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                responseCallBack.onError(context.getString(R.string.im_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult data) {
                if (data != null && data.errorInfo != null) {
                    responseCallBack.onFailure(data.errorInfo.errorMsg);
                } else {
                    responseCallBack.onFailure(context.getString(R.string.im_network_failure_hint));
                }
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult data) {

            }
        });
    }

}
