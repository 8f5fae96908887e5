/* Stand-in for the code engine's log (com.alipay.ma.*): no logger is registered. See README. */
package com.alipay.ma;

public class MaLogger {
    public static void unRegisterLogger() {
    }
}
