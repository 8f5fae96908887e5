/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.treelog.enums;

/** The step of a combined element: start, procedure, end (codes in that order). */
public enum ElementCombinedType {
    Start(0), Procedure(1), End(2);

    public final int code;

    ElementCombinedType(int code) {
        this.code = code;
    }
}
