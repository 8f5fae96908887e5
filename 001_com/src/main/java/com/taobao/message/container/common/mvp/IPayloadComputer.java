package com.taobao.message.container.common.mvp;

import android.os.Bundle;

/**
 * Works out what changed between two states, for a view that redraws only that.
 */
public interface IPayloadComputer<STATE> {
    /** The changes, or null to leave the new state's payload as it is. */
    Bundle getChangePayload(STATE oldState, STATE newState);
}
