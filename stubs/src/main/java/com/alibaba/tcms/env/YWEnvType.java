/* Stand-in for the IM SDK environment classes (com.alibaba.tcms.*): plain. See README. */
package com.alibaba.tcms.env;

/** The IM server environment. */
public enum YWEnvType {
    ONLINE, PRE, TEST
}
