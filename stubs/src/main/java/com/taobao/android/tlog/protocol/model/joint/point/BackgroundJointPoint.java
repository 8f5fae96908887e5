/* Stand-in for the TLog SDK parts not in the tree (com.taobao.tao.log.monitor, com.taobao.android.tlog.*). */
package com.taobao.android.tlog.protocol.model.joint.point;

/** The moment the app goes to background. */
public class BackgroundJointPoint {
    public final String type = "background";
}
