/*
 * Payload of the POI-and-brand search: a success flag, the queryResult list, plain suggest strings
 * and a suggestResult list.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.SearchByKeyInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieSearchPoiAndBrandResponseData implements IMTOPDataObject
{
	public boolean success;
	public java.util.List<SearchByKeyInfo> queryResult;
	public java.util.List<String> suggest;
	public java.util.List<SearchByKeyInfo> suggestResult;
}
