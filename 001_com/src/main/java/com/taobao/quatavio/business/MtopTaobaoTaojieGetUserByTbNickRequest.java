package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Users for the given Taobao nicks, sent as one string.
 */
public class MtopTaobaoTaojieGetUserByTbNickRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.getUserByTbNick";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String tbNicks = null;
}
