/*
 * Result type that AccountInfoModel.getUserInfo parses from userInfoStr. It bundles a nested
 * account, two mall lists, a guider record and two extra-info holders that each carry only a phone
 * field.
 */
package com.quanoto.android.android4login.model;

import com.quanoto.android.android4login.model.bean.GuiderDTO;

import java.util.List;

public class UserInfoResponse {
    public String version;
    public AccountInfoModel user;
    public List<String> v3MallArray;
    public List<String> v4MallArray;
    public String vvipCorrelationRoleType;
    public GuiderDTO guider;
    public UserExtroInfo userExtroInfo;
    public UserAdditionalInfo userAdditionalInfo;

    public static class UserAdditionalInfo {
        public String tbMobilePhone;
    }

    public static class UserExtroInfo {
        public String tbMobilePhone;
    }

}
