/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.treelog.element.record;

import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

/** A recorded event on a node of the tree, named by its root point and id. */
public class BaseElement {
    public NodeType nodeType;
    public ElementType eType = ElementType.Independent;
    public ElementCombinedType eCombinedType;
    public MonitorLevelType monitorLevel = MonitorLevelType.MONITOR_LEVEL_NORMAL;
    public String rPoint = "";
    public String rSubPoint = "";
    public String id;
    public boolean ignore;
    public boolean repeate;

    public String getID() {
        return id;
    }
}
