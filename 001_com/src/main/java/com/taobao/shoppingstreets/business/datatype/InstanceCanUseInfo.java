/*
 * Serializable verdict: the canUse flag plus the errorMsg and notice strings.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class InstanceCanUseInfo implements Serializable {
    public boolean canUse;
    public String errorMsg;
    public String notice;
}
