/*
 * Holds the parameters of a paged wallet-history call: a fixed API name and version, ecode and
 * session flags that are both on, and a page number that starts at 0.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetMyWalletHistoryRequest implements IMTOPDataObject {

    //API名字
    public String API_NAME = "mtop.taobao.xlife.getMyWalletHistory";
    //API版本
    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    public long pageNo = 0;

}
