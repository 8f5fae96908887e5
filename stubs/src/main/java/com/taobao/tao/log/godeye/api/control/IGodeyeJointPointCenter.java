/* Stand-in for the godeye remote-diagnosis API (com.taobao.tao.log.godeye.* parts not in the tree): types the app's plugin builds on; no server sends commands. */
package com.taobao.tao.log.godeye.api.control;

/** Where plugins hook callbacks on app moments (joint points). */
public interface IGodeyeJointPointCenter {
    /** Called when a joint point is reached. */
    interface GodeyeJointPointCallback {
        void doCallback();

        boolean isDisposable();
    }

    void installJointPoints(Object startPoint, GodeyeJointPointCallback startCallback, Object endPoint,
                            GodeyeJointPointCallback endCallback, boolean coldStart);

    String getLastVisitedPage();
}
