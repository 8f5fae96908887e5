/*
 * Searches fresh-content entries by keyword within a city and mall, page by page. A caller builds
 * a SearchFreshRequest and hands it to searchFresh on an instance, which passes it to
 * QueryUtils.doQuery with SearchFreshData.class and the callback.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.FreshInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchFreshService {



    /**
     * This is an instance method, unlike the static entry points of the other services here, so an
     * object must be created first.
     */
    public void searchFresh(SearchFreshRequest request,CallBack callBack){
        QueryUtils.doQuery(Api.mtop_taobao_taojie_searchFreshByKeyWord, request, callBack, SearchFreshData.class);
    }


    public static class SearchFreshRequest extends RequestParameter {
        public long userId;
        public String cityCodeOrName;
        public long mallId;
        public String keyWord;
        public int pageNo;
        public int pageSize;
        public long lastId;
        public SearchFreshRequest(long userId, String cityCodeOrName, long mallId, String keyWord, int pageNo, int pageSize, long lastId){
            this.userId = userId;
            this.cityCodeOrName = cityCodeOrName;
            this.mallId = mallId;
            this.keyWord = keyWord;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.lastId = lastId;
        }
    }

    /**
     * The list and the success flag sit at the top level, with no model wrapper.
     */
    public static class SearchFreshData implements Serializable{
        public ArrayList<FreshInfo> data;
        public boolean success;
    }
}
