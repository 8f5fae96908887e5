/*
 * Tracker that discards everything: each guarded send hook has an empty body, so events, messages
 * and throwables passed to it are dropped without side effects.
 */
package com.taobao.taopai.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NullTracker extends Tracker
{

    @Override
    protected void guardedSendEvent(String page, String... properties) {
        ;
    }

    @Override
    protected void guardedSendMessage(@NonNull String reason, String code, @Nullable Throwable e, @Nullable String message) {
        ;
    }

    @Override
    public void guardedSendThrowable(int id, Throwable error, String errorCode, String error2) {
        ;
    }
}
