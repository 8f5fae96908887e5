/* Stand-in for the paid-order rights request types of the app (com.taobao.shoppingstreets.business.mtop), which the first commit does not hold: written from QueryRightsOrderAfterPaidBusiness and its listener. */
package com.taobao.shoppingstreets.business.mtop;

import com.taobao.shoppingstreets.business.datatype.QueryRightsOrderAfterPaidInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The rights of the paid order; model is null when the server sent none. */
public class MtopTaobaoXlifeQueryRightsOrderAfterPaidResponseData implements IMTOPDataObject {
    public QueryRightsOrderAfterPaidInfo model;
}
