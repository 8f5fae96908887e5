/*
 * Whether an instance can be used, with an error message and a notice.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class InstanceCanUseInfo implements Serializable {
    public boolean canUse;
    public String errorMsg;
    public String notice;
}
