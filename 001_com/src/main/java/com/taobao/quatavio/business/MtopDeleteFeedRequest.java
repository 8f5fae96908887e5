/*
 * Request body for deleting one feed by its long feedId, which stays 0 if the caller never assigns
 * it.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Type : mtop.taobao.taojie.deleteFeed Version : 1.0 */
public class MtopDeleteFeedRequest implements IMTOPDataObject {
    public String    API_NAME      = "mtop.taobao.taojie.deleteFeed";
    public String    VERSION       = "1.0";
    public boolean NEED_ECODE    = true;
    public boolean NEED_SESSION  = false;
    public long      feedId;
}
