/* Stand-in for the IM SDK environment classes (com.alibaba.tcms.*): plain. See README. */
package com.alibaba.tcms.env;

/** The push channel's server environment. */
public enum TcmsEnvType {
    ONLINE, PRE, TEST
}
