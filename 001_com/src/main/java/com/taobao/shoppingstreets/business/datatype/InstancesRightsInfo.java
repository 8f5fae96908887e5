/*
 * Serializable record for one rights instance, keyed by long instanceId and snapshotId, with
 * display text, a picture URL list, status strings and an ExtendsMapInfo of extra attributes.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class InstancesRightsInfo implements Serializable {
  public long instanceId;
  public long snapshotId;
  public String name;
  public String subTitle;
  public ArrayList<String> picUrl;
  public String discountType;
  public String code;
  public ExtendsMapInfo extendsMap;
  public boolean cardOnly;
  public String usageNote;
  public String usageLimit;
  public String instanceStatus;
  //使用次数
  public String usedTimes;
  /**
   * Kept as a String, so no date parsing happens here.
   */
  public String expiryDate;
  
  public String instanceStatusMsg;


}
