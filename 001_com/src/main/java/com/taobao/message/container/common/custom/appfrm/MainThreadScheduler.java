package com.taobao.message.container.common.custom.appfrm;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The scheduler of the main (UI) thread.
 */
public final class MainThreadScheduler {

    private MainThreadScheduler() {
    }

    public static Scheduler create() {
        return AndroidSchedulers.mainThread();
    }
}
