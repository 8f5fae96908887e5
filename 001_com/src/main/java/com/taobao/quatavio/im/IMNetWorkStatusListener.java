package com.taobao.quatavio.im;

/** Told of the chat connection's state by {@link IMLoginHelper}. */
public interface IMNetWorkStatusListener {
    void onReConnecting();

    void onReConnected();

    /** The connection dropped for another reason than a login elsewhere. */
    void onDisconnect();
}
