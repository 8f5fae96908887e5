/*
 * Request object for the feed-like call, naming its API and version and setting both flags to
 * true. It carries a flag plus user, feed and feed-owner ids, all longs that start at 0, so any
 * parameter left unset goes out as 0.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieLikefeedRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.likefeed";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long flag = 0;
    public long user_id = 0;
    public long feed_id = 0;
    public long feed_owner_userId = 0;
}
