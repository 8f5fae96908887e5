/*
 * Reply payload for a user lookup: a success flag plus a list of UserInfo entries, which stays
 * null until assigned.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.UserInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetUserByTbNickResponseData implements IMTOPDataObject {
    public boolean success;
    public List<UserInfo> data;
}
