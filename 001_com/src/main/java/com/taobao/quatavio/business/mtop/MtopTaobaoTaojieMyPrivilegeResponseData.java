/*
 * Payload of the privilege call: a success flag, a mall_word string, and two lists, one of mall
 * privileges and one of base privileges, each null unless filled.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.quatavio.business.datatype.PrivilegeItemInfo;
import com.taobao.quatavio.business.datatype.PrivilegeMallInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieMyPrivilegeResponseData implements IMTOPDataObject {
	
	public String mall_word;
	public boolean success;
	public ArrayList<PrivilegeMallInfo> mallPrivileges;
	public ArrayList<PrivilegeItemInfo> basePrivileges;
	
}
