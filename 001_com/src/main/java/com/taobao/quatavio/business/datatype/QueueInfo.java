/*
 * Serializable record of one store's queue status: its identity, logo, state code with text, and
 * its queue groups.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class QueueInfo implements Serializable{

	public String merchantId;			// 门店id
	public String merchantName;			// 门店名称
	public String logoUrl;				// 门店logo
	public int state;					// 排队状态
	public String stateDesc;			// 排队状态描述
	/**
	 * The field is declared as ArrayList, which implements Serializable, unlike the List
	 * interface.
	 */
	public ArrayList<Queues> queues;	// 排队组
}
