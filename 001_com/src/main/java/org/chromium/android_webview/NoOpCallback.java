/*
 * A shared callback that discards whatever result it gets, for callers that must pass a Callback
 * but need no answer.
 */
package org.chromium.android_webview;

import org.chromium.base.Callback;

/** A callback that ignores its result. */
final class NoOpCallback implements Callback<Object> {
    static final NoOpCallback INSTANCE = new NoOpCallback();

    private NoOpCallback() {
    }

    @Override
    public void onResult(Object result) {
    }
}
