/*
 * Request for deleting one fresh item by its string id. The constructor sets id to null, its
 * default anyway, so id stays null until a caller assigns it.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Type : mtop.taobao.taojie.fresh.delete Version : 1.0 */
public class MtopTaobaoTaojieFreshDeleteRequest implements IMTOPDataObject {
    public String    API_NAME      = "mtop.taobao.taojie.fresh.delete";
    public String    VERSION       = "1.0";
    public boolean NEED_ECODE    = true;
    public boolean NEED_SESSION  = true;
    public String    id;
 public MtopTaobaoTaojieFreshDeleteRequest(){
     id = null;
 }
}
