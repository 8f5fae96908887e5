/*
 * Creates a native scene node; setContent just appends, so calling it again adds another child.
 */
package com.taobao.taopai.stage;

public class SceneElement extends Element {

    @Override
    /* package */ long doInitialize() {
        return nInitialize();
    }

    @Deprecated
    public void setContent(Element element) {
        appendChild(element);
    }

    private static native long nInitialize();
}
