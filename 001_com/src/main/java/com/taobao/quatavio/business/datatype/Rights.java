/*
 * Describes one benefit held by a user: instance and snapshot ids, texts and pictures, money
 * amount and original price, store, end date, remaining and total counts, and new and overdue
 * markers stored as ints.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class Rights implements Serializable {
  public long instanceId;
  public int type; //0 电子票；1抵用券；2免费商品券；3满减优惠券；4打折优惠券；5砍价；6餐厅排队；7，等位提醒：8.在线预约9返利
  public String logoUrl;
  public String name;
  public String subtitle;
  public String picUrl;
  public long rightsSnapShotId;
  public long moneyAmount;
  public long origPrice;
  public String storeName;
  public String endDate;
  public int surplusNum;
  public int totalNum;
  public boolean isInstance;
  public int isNew;/*1 新入账的，0 老入账的*/
  public int isOverDue;

}
