/*
 * Holds one queue entry as public string fields, with numbers and times included as text, so
 * callers parse them when needed.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class UserQueueInfo implements Serializable{

	public String qName;
	public String partnerShopId;
	public String wait;
	public String qAttr;
	public String number;
	public String outsideSerialId;
	public String state;
	public String stateDesc;
	public String quueueOrderId;
	public String merchantTitle;
	public String waitTime;
	public String nowWaitTime;
}
