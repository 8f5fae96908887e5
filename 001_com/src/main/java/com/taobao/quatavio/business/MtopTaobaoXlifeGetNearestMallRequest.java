/*
 * Request for the nearest-mall call, sent with a session but no ecode. posX and posY are doubles,
 * and size sets how many results to ask for.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetNearestMallRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.taobao.xlife.getNearestMall";

	public String VERSION = "1.0";

	public boolean NEED_ECODE = false;

	public boolean NEED_SESSION = true;



	/** 经度 */
	public double posX = 0.0;


	/** 纬度 */
	public double posY = 0.0;


	/** query size */
	public long size = 0l;


}
