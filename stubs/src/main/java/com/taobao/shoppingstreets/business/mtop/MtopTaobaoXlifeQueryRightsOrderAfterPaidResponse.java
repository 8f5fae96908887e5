/* Stand-in for the paid-order rights request types of the app (com.taobao.shoppingstreets.business.mtop), which the first commit does not hold: written from QueryRightsOrderAfterPaidBusiness and its listener. */
package com.taobao.shoppingstreets.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/** getData returns null until setData runs. */
public class MtopTaobaoXlifeQueryRightsOrderAfterPaidResponse extends BaseOutDo {

    private MtopTaobaoXlifeQueryRightsOrderAfterPaidResponseData data;

    public MtopTaobaoXlifeQueryRightsOrderAfterPaidResponseData getData() {
        return data;
    }
}
