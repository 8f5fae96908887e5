/*
 * Binds a user to a preferred mall. bindPreferenceMall wraps both ids in a request and passes it,
 * with the callback, to QueryUtils.doQuery, naming BindPreferenceMallResponse as the type of the
 * reply. The reply's model carries the outcome flags.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class BindPreferenceMallService {

    public static void bindPreferenceMall(long userId, long mallId, CallBack callBack) {
        BindPreferenceMallRequest request = new BindPreferenceMallRequest(userId, mallId);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_store_bind, request, callBack, BindPreferenceMallResponse.class);
    }

    /**
     * Outcome flags: whether the bind succeeded, whether a member gift should be shown, whether
     * the user was already bound, and whether a forced bind is possible.
     */
    public static class BindPreferenceMallResponseData implements Serializable {
        public boolean success;
        public boolean displayMemberGift;
        public boolean alreadyBind;
        public boolean canForceBind;
    }

    public static class BindPreferenceMallResponse implements Serializable {
        public BindPreferenceMallResponseData model;
    }

    /**
     * The two ids are set once in the constructor and sent as long values.
     */
    public static class BindPreferenceMallRequest extends RequestParameter {
        public long userId;//用户id
        public long mallId;//绑定的商场ID

        public BindPreferenceMallRequest(long userId, long mallId) {
            this.userId = userId;
            this.mallId = mallId;
        }
    }

}
