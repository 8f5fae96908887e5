/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.treelog.node;

import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A node of the tree: the elements recorded on it, by id. */
public class ElementNode {
    public final Map<String, CombinedElement> eCombined = new ConcurrentHashMap<String, CombinedElement>();
    public final Map<String, IndependentElement> eIndependent = new ConcurrentHashMap<String, IndependentElement>();

    /** Keeps a standalone element; false when it has no id. */
    public boolean recordIndependent(BaseElement element) {
        if (element == null || element.getID() == null) {
            return false;
        }
        eIndependent.put(element.getID(), new IndependentElement(element));
        return true;
    }

    public IndependentElement getIndependentElement(String id) {
        return id == null ? null : eIndependent.get(id);
    }

    public void removeIndependentElement(String id) {
        if (id != null) {
            eIndependent.remove(id);
        }
    }

    /** Adds a step to the combined element of that id; false when it has no id. */
    public boolean recordCombinedElement(BaseElement element) {
        if (element == null || element.getID() == null) {
            return false;
        }
        CombinedElement combined = eCombined.get(element.getID());
        if (combined == null) {
            eCombined.put(element.getID(), new CombinedElement(element));
        } else {
            combined.add(element);
        }
        return true;
    }

    public CombinedElement getCombinedElement(String id) {
        return id == null ? null : eCombined.get(id);
    }

    public void removeCombinedElement(String id) {
        if (id != null) {
            eCombined.remove(id);
        }
    }
}
