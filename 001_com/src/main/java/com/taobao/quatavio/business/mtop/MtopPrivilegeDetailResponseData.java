/*
 * Payload of a privilege detail response: the PrivilegeItemInfo and a success flag.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.quatavio.business.datatype.PrivilegeItemInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopPrivilegeDetailResponseData implements IMTOPDataObject{

	public PrivilegeItemInfo privilege;
	public boolean success;
}
