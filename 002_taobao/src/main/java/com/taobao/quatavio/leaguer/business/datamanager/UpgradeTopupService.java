/*
 * Buys a card level upgrade: buyCardLevel sends the caller's request, such as an
 * UpgradeTopupRequest with templateId and cardNo, to the upgradetopup API. The reply's
 * UpgradeTopUpInfo carries trade data (alipayTradeNo, tradeNo, tradeStatus, sign) along with
 * isZeroPay, needSurvey and cardState.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.leaguer.Api;

import java.io.Serializable;

public class UpgradeTopupService {

    public static class UpgradeTopUpInfo implements Serializable {
        public String alipayTradeNo;
        public long templateId;
        public boolean needSurvey;

        public long mallId;
        public String cardNo;
        public boolean isZeroPay;

        public int cardState;
        public String tradeStatus;
        public String tradeNo;
        public String sign;
    }

    public static class UpgradeTopupResponse implements Serializable {
        public UpgradeTopUpInfo model;
    }

    public static class UpgradeTopupRequest extends RequestParameter {
        public long templateId;
        public String cardNo;
    }

    /**
     * The response class and callback come from the caller; the API constant comes from
     * com.taobao.shoppingstreets.leaguer.Api, not the datamanager api package.
     */
    public static void buyCardLevel(RequestParameter params, Class clazz, CallBack callback) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_cardinstance_upgradetopup, params, callback, clazz);
    }

}
