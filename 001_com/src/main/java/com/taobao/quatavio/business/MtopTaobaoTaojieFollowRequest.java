package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Follows or unfollows a user: from_user_id acts on to_user_id, flag says which.
 */
public class MtopTaobaoTaojieFollowRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.follow";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long from_user_id = 0;
    public long to_user_id = 0;
    public long flag = 0;
}
