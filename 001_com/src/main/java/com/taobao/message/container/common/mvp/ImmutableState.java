package com.taobao.message.container.common.mvp;

/**
 * A state that is never changed after it is handed on, so a presenter may keep it to go back to.
 */
public class ImmutableState extends BaseState {

    public ImmutableState() {
    }

    public ImmutableState(String state) {
        super(state);
    }
}
