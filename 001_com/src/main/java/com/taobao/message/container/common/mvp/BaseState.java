package com.taobao.message.container.common.mvp;

import android.os.Bundle;

/**
 * What a presenter hands its view to render; state names the kind of state (e.g. "success",
 * "empty") for views that show one of several.
 */
public class BaseState {

    public String state;

    /** What changed from the state before, when the presenter has a payload computer. */
    public Bundle payload;

    public BaseState() {
    }

    public BaseState(String state) {
        this.state = state;
    }
}
