/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.monitor.observer;

/** Told when the on-device computation of a root is done. */
public interface StableProbeDAIObsever {
    void onComplete();
}
