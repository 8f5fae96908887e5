/*
 * On the thread of the given Looper, passes each message's arg1 and its obj, cast to String, to
 * every observer registered with the owning SettingsNotifier.
 */
package org.chromium.base.global_settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Set;

final class SettingsChangeHandler extends Handler {
    final SettingsNotifier owner;

    public SettingsChangeHandler(SettingsNotifier owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Holding the observers map's monitor stops registrations made under the same lock from
        // changing the key set during the loop.
        synchronized (this.owner.mObservers) {
            for (SettingObserver observer : (Set<SettingObserver>) this.owner.mObservers.keySet()) {
                observer.onSettingChanged(msg.arg1, (String) msg.obj);
            }
        }
    }
}
