/*
 * Serializable bag of extra attributes that mixes String amounts and flags with long prices and an
 * int consumeType; it has no logic.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class ExtendsMapInfo implements Serializable {
  public String ingotsAmount;
  public String usingTime;
  public long origPrice;
  public int consumeType;
  public String pointAmount;
  public long moneyAmount;
  public String purchaseType;
  public String refundWhenExpired;


}
