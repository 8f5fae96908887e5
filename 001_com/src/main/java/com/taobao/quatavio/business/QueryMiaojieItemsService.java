/*
 * Fetches item pages through QueryUtils.doQuery with a caller-built QueryMiaojieItemParam and
 * parses the reply into QueryMiaojieItemResponse. The nested classes follow the reply's nesting.
 * The response holds a failed flag, an error code and a total; its data holds one ItemPage; and
 * the page holds the item details with hasNext, totalCount and nextPagingKey.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.shoppingstreets.business.datatype.QueryMiaojieItemParam;

import java.io.Serializable;
import java.util.List;

public class QueryMiaojieItemsService {
    public static class QueryMiaojieItemResponse implements Serializable {
        public QueryMiaojieItemResponseData data;
        public int total;
        public boolean failed;
        public int errCode;
    }

    public static class QueryMiaojieItemResponseData implements Serializable {
        public ItemPage itemPage;
    }

    public static class ItemPage implements Serializable {
        public boolean hasNext;
        public int totalCount;
        public String nextPagingKey;
        public List<GetItemDetailResponseData> data;
    }

    /**
     * Adds nothing to the parameter; callBack receives whatever QueryUtils produces for this Api
     * constant.
     */
    public static void doQuery(QueryMiaojieItemParam param, CallBack callBack) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_getmjitems, param, callBack, QueryMiaojieItemResponse.class);
    }
}
