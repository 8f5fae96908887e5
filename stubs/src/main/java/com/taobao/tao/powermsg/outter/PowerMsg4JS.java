/* Stand-in for the PowerMsg SDK (com.taobao.tao.powermsg.*): no push channel, so nothing arrives. See README. */
package com.taobao.tao.powermsg.outter;

import com.taobao.weex.common.WXModule;

/** The PowerMsg module pages reach by the name "powermsg"; it offers pages no methods here. */
public class PowerMsg4JS extends WXModule {
}
