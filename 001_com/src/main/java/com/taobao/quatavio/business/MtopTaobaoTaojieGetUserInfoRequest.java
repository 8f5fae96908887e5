/*
 * Request for the user-info call, with both flags set false and two ids, loginUserId and userId,
 * each 0 by default.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetUserInfoRequest implements IMTOPDataObject {

	public String API_NAME="mtop.taobao.taojie.getUserInfo";
	public String VERSION="3.0";
	public boolean NEED_ECODE=false;
	public boolean NEED_SESSION=false;
	public long loginUserId = 0;
	public long userId = 0;
}
