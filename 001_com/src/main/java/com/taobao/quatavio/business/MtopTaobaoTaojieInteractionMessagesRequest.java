/*
 * Request for the interaction-message push call, with both flags set true and the parameters
 * lastId, pageSize and type, where pageSize and type are 0 by default.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieInteractionMessagesRequest implements IMTOPDataObject {
	public String API_NAME="mtop.alibaba.mos.tmc.miaojie.pushmessage";
	public String VERSION="1.0";
	public boolean NEED_ECODE=true;
	public boolean NEED_SESSION=true;
	public long lastId;
	public int pageSize = 0;
	public int type = 0;
}
