/*
 * Input for the applicable-stores query, sent through the mtop SDK: API name, version, ECODE and
 * SESSION flags, snapshot id and coordinates, all zero by default.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 可用门店查询接口入参
 */
 public class MtopTaobaoXlifeGetApplicableStoresRequest implements IMTOPDataObject{
	public String API_NAME = "mtop.taobao.xlife.getApplicableStores";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

	public long snapshotId = 0;
	public double lng = 0; //经度
	public double lat = 0;//纬度
 }
