/*
 * Serializable record of one sold retail item. It covers quantity, store, buyer and supplier ids,
 * item, sku and procurement references, prices and fees as longs, display fields, sale flags and a
 * list of properties. quantity, itemId and supplierId are strings, while price, originPrice and
 * totalFee are longs.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class RetailSoldItemInfo implements Serializable {

	public String quantity;
	public long storeId;
	public String storeName;
	public long price;
	public long buyerId;
	public String supplierId;  //sellerId
	public String itemId;
	public String skuId;
	/**
	 * The codes match ReceivingModesInfo's PICKUP_TYPE_SELF, PICKUP_TYPE_DELIVERY and
	 * PICKUP_TYPE_UNKNOW constants.
	 */
	public int oriReceiptWay;			//1-自提 2-配送 3-未知
	public String procurementOrderNo;	//采购单No
	public String procurementOrderId;	//采购单id
	public int entityType;
	public String entityId;
	public long originPrice;
	public long totalFee;
	public String itemPicUrl;
	public String itemDetailUrl;
	public String itemTitle;
	public String brandName;
	public boolean storeSalable;
	public boolean onlineSalable;
	
	public ArrayList<PropertyInfo> propertyList;
	
	/**
	 * Static nested class, so a PropertyInfo can be created and serialized without an enclosing
	 * RetailSoldItemInfo.
	 */
	public static class PropertyInfo implements Serializable{
		public long valueId;
		public String valueText;
		public long propertyId;
		public String propertyText;
	}
}
