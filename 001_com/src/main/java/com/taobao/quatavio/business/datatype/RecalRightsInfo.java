/*
 * Serializable description of one right. It holds identifying ids, deducted and rebate fees,
 * display texts, and the selected and available flags with a reason when the right is unavailable.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class RecalRightsInfo implements Serializable {
    public int index;
    public int type;
    public String name;
    public long instanceId;
    public List<Long> instanceIds;
    public long snapshotId;
    public long deductedFee;
    public long rebateFee;
    public String tips;
    public String simpleDesc;
    public int bizType;
    public boolean cardOnly;
    public boolean selected;
    public boolean available;
    public String unavailableReason;
}
