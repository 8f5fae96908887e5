/*
 * Queries parking ticket and score data for a mall through QueryUtils.doQuery, with a response
 * class chosen by the caller. GetParkingTicketAndScoreRequest carries a channel and a mallId.
 * GetParkingTicketAndScoreModel returns a parking tip split into two parts, banner tip text and
 * background, and gd building and source ids, all as strings.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class GetParkingTicketAndScoreService {

    /**
     * The request is typed only as RequestParameter, so the caller fills a
     * GetParkingTicketAndScoreRequest, whose channel is null and mallId 0 unless set.
     */
    public static void doQuery(RequestParameter request, Class clzz, CallBack callBack) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_getParkingTicketAndScore, request, callBack, clzz);
    }

    public static class GetParkingTicketAndScoreResponse implements Serializable {
        public GetParkingTicketAndScoreModel model;

    }

    public static class GetParkingTicketAndScoreModel implements Serializable {
        public String gdBuildingId;
        public String parkingTipPart1;
        public String parkingTipPart2;
        public String gdSourceIds;
        public String bannerScanTicketTip;
        public String bannerScanTicketBackground;
    }

    public static class GetParkingTicketAndScoreRequest extends RequestParameter {
        public String channel;
        public long mallId;
    }

}
