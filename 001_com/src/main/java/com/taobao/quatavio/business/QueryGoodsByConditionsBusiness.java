/*
 * Maps a QueryGoodsParam onto a retail-items request and starts it. A
 * QueryGoodsByConditionsBusinessListener receives the reply.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.taobao.shoppingstreets.business.datatype.QueryGoodsParam;

/**
 *    根据条件获取单品列表的Business
 *
 */
public class QueryGoodsByConditionsBusiness extends MTopBusiness {

    public QueryGoodsByConditionsBusiness(Handler handler, Context cxt) {
        super(false, false, new QueryGoodsByConditionsBusinessListener(handler, cxt));
    }

    /**
     * requestParam must not be null, since its fields are read without a check.
     */
    public void query(QueryGoodsParam requestParam) {
        MtopTaobaoXlifeGetRetailItemsRequest request = new MtopTaobaoXlifeGetRetailItemsRequest();
        // Ids of zero or less are not copied, so the request keeps its own default; storeId below
        // follows the same rule.
        if (requestParam.mallId > 0) {
            request.mallId = requestParam.mallId;
        }
        request.keyWord = requestParam.keyWord;
        request.pageSize = requestParam.pageSize;
        request.pagingKey = requestParam.pagingKey;

        if (requestParam.storeId > 0) {
            request.storeId = requestParam.storeId;
        }

        // extraParams is sent as its JSON string, and only when that string is non-empty.
        if (requestParam.extraParams != null) {
            String extraParamsStr = requestParam.extraParams.getJsonString();
            if (!TextUtils.isEmpty(extraParamsStr)) {
                request.extraParams = extraParamsStr;
            }
        }

        startRequest(request, MtopTaobaoXlifeGetRetailItemsResponse.class);

    }
}
