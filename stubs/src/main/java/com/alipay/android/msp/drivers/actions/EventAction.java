/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.drivers.actions;

/** An action of a cashier page: its name and the event it carries. */
public class EventAction {

    /** The event of an action: its name and parameters. */
    public static class MspEvent {
    }
}
