/*
 * Payload of the user-info call: a success flag and a UserExtraInfo object.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.UserExtraInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetUserInfoResponseData implements IMTOPDataObject {

	public boolean success;
    public UserExtraInfo data;
}
