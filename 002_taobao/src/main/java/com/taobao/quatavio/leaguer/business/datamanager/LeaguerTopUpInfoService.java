/*
 * Loads top-up options for a card. getInfo wraps the card number and passes it with
 * LeaguerTopUpInfoResponse.class to QueryUtils.doQuery under the topupinfo_get Api key. The model
 * returns the card and mall, a fastPrice list of integer amounts, and LeaguerRights entries that
 * each pair a template id with a price.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.leaguer.Api;

import java.io.Serializable;
import java.util.List;

public class LeaguerTopUpInfoService {
    public static void getInfo(String cardNo, CallBack callBack) {
        LeaguerTopUpInfoRequest request = new LeaguerTopUpInfoRequest(cardNo);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_cardinstance_topupinfo_get, request, callBack, LeaguerTopUpInfoResponse.class);
    }

    public static class LeaguerTopUpInfoRequest extends RequestParameter {
        public String cardNo;

        public LeaguerTopUpInfoRequest(String cardNo) {
            this.cardNo = cardNo;
        }
    }

    public static class LeaguerTopUpInfoResponse implements Serializable {
        public LeaguerTopUpInfoModel model;
    }

    public static class LeaguerTopUpInfoModel implements Serializable {
        public String cardNo;
        public long mallId;
        /**
         * Boxed Integers, so an element can be null; unboxing a null entry throws.
         */
        public List<Integer> fastPrice;
        public List<LeaguerRights> rightsList;
    }

    public static class LeaguerRights implements Serializable {
        public long templateId;
        /**
         * An int, unlike the float balance fields in the refund beans.
         */
        public int price;
    }
}
