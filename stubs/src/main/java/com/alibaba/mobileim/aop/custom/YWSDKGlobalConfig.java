/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

/** Global switches of the kit; subclasses override what they change. */
public class YWSDKGlobalConfig {
    private final Pointcut pointcut;

    public YWSDKGlobalConfig(Pointcut pointcut) {
        this.pointcut = pointcut;
    }

    /** Whether the launcher icon shows an unread badge. */
    public boolean enableShortcutBadger() {
        return true;
    }
}
