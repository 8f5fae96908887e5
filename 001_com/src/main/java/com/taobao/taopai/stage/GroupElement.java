/*
 * Creates a native group node that can hold any number of children, and can detach all of them at
 * once.
 */
package com.taobao.taopai.stage;

public class GroupElement extends Element {

    @Override
    /* package */ long doInitialize() {
        return nInitialize();
    }

    @Deprecated
    public void addChild(Element element) {
        appendChild(element);
    }

    public void removeChildren() {
        // Detaches children from last to first without disposing them, so each stays usable and
        // must be released separately.
        for (;;) {
            final Element child = getLastChild();
            if (null == child) {
                break;
            }
            removeChild(child);
        }
    }

    private static native long nInitialize();
}
