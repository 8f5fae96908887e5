/*
 * Session data after login: user id, tokens and display fields.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class LoginInfo implements Serializable{

    public long userId;
    public String token;
    public String sid;
    public String ecode;
    public String ssoToken;
    public String userNick;
    public String userName;
    public String picUrl;

}
