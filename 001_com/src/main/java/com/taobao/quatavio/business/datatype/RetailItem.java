/*
 * Serializable product summary for lists; the prices and purchase count are display strings, not
 * numbers.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class RetailItem implements Serializable {

	public long itemId;
	public String name;
	public String picUrl;
	public String price; //商品价格 带元字
	public String orgPrice;  //商品原价 带元字
	public String purchaseCount;  //商品购买数量
	public String detailUrl;  //商品详情url
}
