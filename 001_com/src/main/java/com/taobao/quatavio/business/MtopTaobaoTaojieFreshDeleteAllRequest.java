/*
 * Request for the fresh deleteAll call. It has no parameters of its own, only the API settings,
 * with NEED_SESSION true.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Type : mtop.taobao.taojie.fresh.deleteAll Version : 1.0 */
public class MtopTaobaoTaojieFreshDeleteAllRequest implements IMTOPDataObject {
    public String    API_NAME      = "mtop.taobao.taojie.fresh.deleteAll";
    public String    VERSION       = "1.0";
    public boolean NEED_ECODE    = true;
    public boolean NEED_SESSION  = true;
}
