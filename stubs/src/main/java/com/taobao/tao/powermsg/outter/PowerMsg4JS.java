/* Stand-in for the PowerMsg SDK (com.taobao.tao.powermsg.*): no server. See README. */
package com.taobao.tao.powermsg.outter;

public class PowerMsg4JS {
}
