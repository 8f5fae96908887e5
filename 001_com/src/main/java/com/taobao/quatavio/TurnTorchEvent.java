package com.taobao.quatavio;

/**
 * Asks the scan screen for its torch: 1 turns it on, 2 turns it off, any other value flips it.
 */
public class TurnTorchEvent {
    private final int type;

    public TurnTorchEvent(int type) {
        this.type = type;
    }

    public boolean isToogle() {
        return type != 1 && type != 2;
    }

    public boolean isOpen() {
        return type == 1;
    }
}
