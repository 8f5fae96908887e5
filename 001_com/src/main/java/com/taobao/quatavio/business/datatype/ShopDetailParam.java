/*
 * Holds the POI, user, mall and shop ids and a feed size for a shop detail lookup.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class ShopDetailParam implements Serializable {
  public String gdPoiId;
  public long userId;
  public long mallId;
  public long shopId;
  public int feedSize;
}
