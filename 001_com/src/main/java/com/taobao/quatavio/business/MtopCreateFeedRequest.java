/*
 * Request body for feed creation. feed carries the whole feed as one string, and the uppercase
 * settings are instance fields, not constants.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Type : mtop.taobao.taojie.createFeed Version : 1.0 */
public class MtopCreateFeedRequest implements IMTOPDataObject {
    public String    API_NAME      = "mtop.taobao.taojie.createFeed";
    public String    VERSION       = "1.0";
    public boolean NEED_ECODE    = true;
    public boolean NEED_SESSION  = false;
    public String    feed;
}
