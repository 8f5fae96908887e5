/*
 * Queries a page of a follow list through the followList Mtop API. Unlike the static services
 * nearby, queryFollowList is an instance method and takes a ready-built QueryFollowListRequest.
 * The reply is read into QueryFollowListData, which holds a success flag and the list.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.FollowListInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 关注列表查询
 */

public class QueryFollowListService {

    public void queryFollowList(QueryFollowListRequest queryFollowListRequest, CallBack queryCouponListCallBack) {
        QueryUtils.doQuery(Api.mtop_taobao_taojie_followList, queryFollowListRequest, queryCouponListCallBack, QueryFollowListData.class);
    }

    public static class QueryFollowListRequest extends RequestParameter {

        /**
         * The arguments do not map by name: user_id is stored in loginUserId, and follow_user_id
         * goes into the field called user_id. last_id and page_size pass straight through.
         */
        public QueryFollowListRequest(long page_size, long user_id, long last_id, long follow_user_id) {

            this.page_size = page_size;
            this.loginUserId = user_id;
            this.last_id = last_id;
            this.user_id = follow_user_id;
        }

        /**
         * The 0 initializers are overwritten by the only constructor.
         */
        public long page_size = 0;
        public long loginUserId = 0;
        public long last_id = 0;
        public long user_id = 0;
    }

    public static class QueryFollowListData implements Serializable {

        public boolean success;

        public ArrayList<FollowListInfo> data;
    }
}
