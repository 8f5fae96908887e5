package com.taobao.android.alimedia.processor;

/** What a processor chain's run shares with each processor: whether to log the steps' times. */
public class AMProcessorChainContext {
    private final boolean debugging;

    public AMProcessorChainContext(boolean debugging) {
        this.debugging = debugging;
    }

    public boolean isDebugging() {
        return debugging;
    }
}
