/*
 * Serializable holder of user profile values in public fields, where unset strings stay null and
 * sex stays 0.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class UpdateUserInfo implements Serializable {

    /**
     * 用户城市
     */
    public String city;
    /**
     * 用户头像
     */
    public String logoUrl;
    /**
     * 用户性别
     */
    public int sex;

    /**
     * 用户昵称
     */
    public String tjNick;

    /**
     * 用户用户信息
     */
    public String userInfo;
}
