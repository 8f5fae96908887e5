/*
 * Voucher instance fields: ids, expiry, status with its message, usage limits, codes and pictures.
 * Dates, status, limits and counts are all Strings.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.shoppingstreets.business.datatype.ExtendsMapInfo;

/**
 * 商家票券instances字段
 */

public class InstancesRightsInfo implements Serializable {

    public long snapshotId;
    public long instanceId;
    public String expiryDate;
    public String discountType;
    public String instanceStatus;
    public String instanceStatusMsg;
    public String usageNote;

    /**
     * usageLimit and usedTimes are Strings, so comparing them as numbers needs parsing first.
     */
    public String usageLimit;
    public String usedTimes;
    /**
     * Extra attributes in a separate map type.
     */
    public ExtendsMapInfo extendsMap;
    public boolean cardOnly;
    public String code;
    public String name;
    public ArrayList<String> picUrl;
    public String subTitle;
}
