/*
 * Request object for the tag-like call, with fixed API name and version strings and two flags set
 * to true. Its three long parameters, flag, user_id and tag_id, all default to 0 until a caller
 * sets them.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieLikeTagRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.likeTag";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long flag = 0;
    public long user_id = 0;
    public long tag_id = 0;
}
