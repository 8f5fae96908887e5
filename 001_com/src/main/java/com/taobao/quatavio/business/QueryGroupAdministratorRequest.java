/*
 * Describes one mtop request that looks up the administrators of a group. The object carries the
 * API name, version 1.0 and the two NEED flags, both true by default, together with the groupId
 * parameter. Every field is per instance and has a setter, so a caller can change one request
 * without touching others.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 管理员列表查询
 */
public class QueryGroupAdministratorRequest implements IMTOPDataObject{

    private String API_NAME = "mtop.alibaba.mos.associate.community.queryGroupAdministrator";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Stays null until setGroupId is called; this class does not check it before the request is
     * used.
     */
    private String groupId = null;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getVERSION() {
        return this.VERSION;
    }


    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String aPI_NAME) {
        this.API_NAME = aPI_NAME;
    }


    public void setGroupId(String gId) {
        groupId = gId;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        this.NEED_ECODE = nEED_ECODE;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        this.NEED_SESSION = nEED_SESSION;
    }

    public void setVERSION(String vERSION) {
        this.VERSION = vERSION;
    }

}
