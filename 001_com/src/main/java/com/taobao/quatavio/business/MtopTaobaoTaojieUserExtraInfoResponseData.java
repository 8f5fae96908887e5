/*
 * Payload of the user extra-info call: a public success flag and a UserExtraInfo object reached
 * only through getData and setData.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.UserExtraInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieUserExtraInfoResponseData implements IMTOPDataObject
{
	public boolean success;

	private UserExtraInfo data;
	public UserExtraInfo getData() {
		return data;
	}

	public void setData(UserExtraInfo data) {
		this.data = data;
	}
}
