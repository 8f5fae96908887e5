/*
 * Payload of that call: a list of strings and a success flag.
 */
package com.taobao.quatavio.business;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponseData implements IMTOPDataObject{
	
	public List<String> data;
	public boolean success;

}
