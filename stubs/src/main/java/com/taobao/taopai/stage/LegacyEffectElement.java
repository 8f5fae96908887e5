/* Stand-in for the video SDK's legacy effect element (a GL renderer node of com.taobao.taopai.stage); plain: keeps its effect id, draws nothing. */
package com.taobao.taopai.stage;

public class LegacyEffectElement extends Element {

    private int effect;

    @Override
    long doInitialize() {
        return 0;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }
}
