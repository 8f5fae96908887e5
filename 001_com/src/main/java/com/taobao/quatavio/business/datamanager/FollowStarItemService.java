/*
 * Sends a follow request between two user ids through QueryUtils.doQuery. Unlike the static
 * services, doQuery here needs an instance, and the reply type holds only a success flag.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

public class FollowStarItemService {
    public void doQuery(FollowStartItemRequest request, CallBack callBack) {
        QueryUtils.doQuery(Api.mtop_taobao_taojie_follow, request, callBack, FollowStarItemData.class);
    }
    static public class FollowStartItemRequest extends RequestParameter {
        public long from_user_id = 0;
        public long to_user_id = 0;
        public long flag = 0;

        /**
         * All three fields start at 0 but are always overwritten here, so the zero initializers
         * never survive construction.
         */
        public FollowStartItemRequest(long from_user_id, long to_user_id, long flag){
            this.from_user_id = from_user_id;
            this.to_user_id = to_user_id;
            this.flag = flag;
        }
    }
    static public class FollowStarItemData {
        public boolean success;
    }
}
