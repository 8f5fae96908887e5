/*
 * Plain holder of three strings, each with a getter and setter; nothing is checked or derived, so
 * any field stays null until its setter runs, and values come back exactly as set.
 */
package com.taobao.wifi.wificonnect.mtop.dataobject.login;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The account a client login hands out: its id, phone number and password. */
public class MtopAlicomTaowifiClientLoginResponseData implements IMTOPDataObject {

    private String id;
    private String mobilePhone;
    private String password;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
