/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.plugin.manager;

import java.util.ArrayList;
import java.util.List;

/** The cashier's plugins; the render plugin takes results back to the page. */
public final class PluginManager {

    /** Gives a result back to the rendered page (kept here; there is no page renderer). */
    public static class Render {
        private final List<String> mCalls = new ArrayList<>();

        public synchronized void callRender(String result) {
            mCalls.add(result);
        }

        public synchronized List<String> calls() {
            return new ArrayList<>(mCalls);
        }
    }

    private static final Render RENDER = new Render();

    private PluginManager() {
    }

    public static Render getRender() {
        return RENDER;
    }
}
