/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.treelog.element;

import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementStateType;

/** A standalone element kept on a node. */
public class IndependentElement {
    public final String id;
    public final BaseElement element;
    public boolean ignore;
    public MonitorLevelType monitorLevel;
    public ElementStateType stateType = ElementStateType.Processing;

    public IndependentElement(BaseElement element) {
        this.element = element;
        this.id = element.getID();
        this.ignore = element.ignore;
        this.monitorLevel = element.monitorLevel;
    }
}
