package com.taobao.message.container.common.mvp;

/**
 * Decides which states a presenter hands on: equal consecutive states and filtered states are
 * dropped.
 */
public interface IStateComputer<STATE> {

    boolean equals(STATE oldState, STATE newState);

    /** Returns true to drop the state. */
    boolean filter(STATE state);
}
