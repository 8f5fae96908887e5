/* Stand-in for DinamicX v4 (com.taobao.android.dinamicx_v4.*): expression engine and variables without template rendering. See README. */
package com.taobao.android.dinamicx_v4.loader;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Reads the extension section of a v4 template (its effects).
 */
public class DXExtensionSectionLoader {

    /** An effect of a template: runs when its trigger (for example the first render) comes. */
    public abstract static class DXEffectBase {
        public abstract void executeEvent(DXEvent event, DXRuntimeContext runtimeContext, Object args);
    }
}
