/*
 * Sends the getAllDPlusRightsSnapshots query through QueryUtils.doQuery and defines its beans. The
 * caller fills an AllDPlusRightsSnapshotsRequest with a mall id and paging values and chooses the
 * response class. AllDPlusRightsSnapshotsData gives a matching shape, whose model splits the
 * rights into history and current lists.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.leaguer.Api;

import java.io.Serializable;
import java.util.List;

public class AllDPlusRightsSnapshotsService {

    /**
     * The response class is a parameter here, so the caller must pass a type that matches the
     * reply.
     */
    public static void doQuery(RequestParameter parameter, Class clzz, CallBack callBack) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_getAllDPlusRightsSnapshots, parameter, callBack, clzz);
    }

    public static class AllDPlusRightsSnapshotsData implements Serializable {
        public AllDPlusRightsSnapshotsModel model;
    }

    public static class AllDPlusRightsSnapshotsModel implements Serializable {
        public List<RightsByCategoryService.DPlusRights> history;
        public List<RightsByCategoryService.DPlusRights> current;
    }

    public static class AllDPlusRightsSnapshotsRequest extends RequestParameter {
        /**
         * All three fields stay 0 until the caller sets them.
         */
        public long mallId = 0;
        public int pageNo = 0;
        public int pageSize = 0;
    }
}
