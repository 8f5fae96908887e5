/*
 * Serializable record of a cancelled queue order: a message, the queue order id and the outside
 * serial id.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class QueueCancelInfo implements Serializable{
	
	public String msg;
	public String queueOrderId;
	public String outsideSerialId;
}
