/*
 * Serializable public-field record of one queue order: the store, party size, phone, state codes
 * and partner-side identifiers, plus a nested QueueOrderState snapshot.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class QueueOrderInfo implements Serializable{

	public long id;  //数据庫id
	
	public String queueNum;  //排队號码
	
	public String queueName;  //排队号名称
	
	public String queueAttr;   //附加属性
	
	public String shopId;   //门店id  
	
	public String shopName; //门店名称	
		
	public String shopLogoUrl;  //门店logo
	
	public int shopStatus;
	
	public int persons;   //用餐人数
	public String phone; //手机
	
	public int state;  // 订单当前状态
	
	public String pushRec;
	public String partnerOrderId;
	public String queueOrderId;
	public int queueRetCode;
	public int partnerRetCode;
	public int partnerShopId;
	public String partnerCode;
	public long userId;
	/**
	 * The nested state repeats queueOrderId and userId as separate fields that are not linked to
	 * this order's values.
	 */
	public QueueOrderState queueOrderState;
	
	/**
	 * This is a non-static inner class, so each instance holds a hidden reference to an enclosing
	 * QueueOrderInfo. It is created as outer.new QueueOrderState(), and serializing it also writes
	 * that outer object.
	 */
	public class QueueOrderState implements Serializable{
		public int id;  //数据庫id
		public String queueOrderId;
		public long userId;
		public int state;		  // 排队状态
		public String sateDesc;  // 排队状态描述
		public String wait;  	  // 桌数
		public String nowWait;	  // 当前排队的桌数
		public String waitTime;  // 预计排队时间
	}

}
