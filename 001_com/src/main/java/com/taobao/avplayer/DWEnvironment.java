package com.taobao.avplayer;

/** Facts of this player code that go with its requests. */
public final class DWEnvironment {
    /** The version of the player code, sent with its requests. */
    public static final String VERSION = "1.0.0";

    private DWEnvironment() {
    }
}
