/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.treelog.element.record;

import com.taobao.stable.probe.sdk.treelog.enums.LifecycleType;

/** An event on a root (a page's life step). */
public class RootElement extends BaseElement {
    public LifecycleType lifecycleType;
}
