/*
 * Request that records how a user feels about a mall, needing ECODE and a session.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * flag is a long rather than a boolean; by its own comment 1 means liked and 0 indifferent, and it
 * defaults to 0.
 */
public class MtopTaobaoTaojieUserLikeMallRequest implements IMTOPDataObject{


    /**
     * 接口名称
     */
    public String API_NAME = "mtop.taobao.taojie.userLikeMall";


    /**
     * 版本号
     */
    public String VERSION = "1.0";

    /**
     * 是否需要ECODE
     */
    public boolean NEED_ECODE = true;

    /**
     * 是否需要Session
     */
    public boolean NEED_SESSION = true;

    /**
     * flag=1表喜欢，0无所谓
     */
    public long flag = 0;
    /**
     * 用户id
     */
    public long userId = 0;
    /**
     * mallId
     */
    public long mallId = 0;

    /**
     * the name of the mall
     */
    public String mallName = null;

}
