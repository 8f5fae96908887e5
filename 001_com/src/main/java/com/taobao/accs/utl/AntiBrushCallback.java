/*
 * Runnable that reports the anti-brush result to the listener on the thread postCallback picks; it
 * always passes null as the second argument.
 */
package com.taobao.accs.utl;

import com.taobao.accs.base.AccsDataListener;

final class AntiBrushCallback implements Runnable {
    final AccsDataListener listener;
    final boolean antiBrushResult;
    AntiBrushCallback(AccsDataListener listener, boolean antiBrushResult) {
        this.listener = listener;
        this.antiBrushResult = antiBrushResult;
    }

    @Override
    public void run() {
        listener.onAntiBrush(antiBrushResult, null);
    }
}
