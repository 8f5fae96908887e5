/* Stand-in for the paid-order rights request types of the app (com.taobao.shoppingstreets.business.mtop), which the first commit does not hold: written from QueryRightsOrderAfterPaidBusiness and its listener. */
package com.taobao.shoppingstreets.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Asks for the rights an order gave once it was paid; queryCount tells how often it was asked. */
public class MtopTaobaoXlifeQueryRightsOrderAfterPaidRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.queryRightsOrderAfterPaid";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String tradeNo = null;
    public long queryCount = 0;
}
