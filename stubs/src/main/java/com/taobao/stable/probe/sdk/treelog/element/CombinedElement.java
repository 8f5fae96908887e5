/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.treelog.element;

import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementStateType;

import java.util.ArrayList;
import java.util.List;

/** The steps seen so far of a combined element (start, procedure, end); combinedType is the last. */
public class CombinedElement {
    public final String id;
    public final List<BaseElement> steps = new ArrayList<BaseElement>();
    public boolean ignore;
    public MonitorLevelType monitorLevel;
    public ElementCombinedType combinedType = ElementCombinedType.Start;
    public ElementStateType stateType = ElementStateType.Processing;

    public CombinedElement(BaseElement first) {
        this.id = first.getID();
        add(first);
    }

    public void add(BaseElement element) {
        steps.add(element);
        ignore = element.ignore;
        monitorLevel = element.monitorLevel;
        if (element.eCombinedType != null) {
            combinedType = element.eCombinedType;
        }
    }
}
