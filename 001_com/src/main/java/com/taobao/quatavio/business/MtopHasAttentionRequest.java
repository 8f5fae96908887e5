/*
 * Carries the hasFollowed call: API "mtop.alibaba.mos.community.follow.counter.hasFollowed" at
 * version 1.0, with a counter id and a user id as its parameters. Both ids start at 0, and
 * MtopHasAttentionBusiness fills them before sending.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopHasAttentionRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alibaba.mos.community.follow.counter.hasFollowed";

    private String VERSION = "1.0";

    /**
     * Unlike the shunt requests, this call sets both the ecode flag and the session flag to true.
     */
    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * 物件 ID(内容、店铺、商品)
     */
    private long counterId = 0;

    /**
     * 用户 ID
     */
    private long userId = 0;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }


    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getCounterId() {
        return counterId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCounterId(long counterId) {
        this.counterId = counterId;
    }
}
