/*
 * Serializable login result holding the user's id, names, a picture URL and several session
 * credential strings.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class LoginInfo implements Serializable{
    public String userName;
    public long userId;
    public String ssoToken;
    public String sid;
    public String token;
    public String userNick;
    public String ecode;
    public String picUrl;
}
