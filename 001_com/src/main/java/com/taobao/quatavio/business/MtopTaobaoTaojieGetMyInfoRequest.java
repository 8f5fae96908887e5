/*
 * Request for the my-info call, with both flags set false and a single userId parameter that is 0
 * by default.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetMyInfoRequest implements IMTOPDataObject {

	public String API_NAME="mtop.taobao.taojie.getMyInfo";
	public String VERSION="3.0";
	public boolean NEED_ECODE=false;
	public boolean NEED_SESSION=false;
	
	public long userId =0;
}
