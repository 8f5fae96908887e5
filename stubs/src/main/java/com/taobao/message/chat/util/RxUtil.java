/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.util;

import io.reactivex.Observable;

/** Rx helpers. */
public final class RxUtil {
    /** The source; when it completes without an item, the default item instead. */
    public static <T> Observable<T> notDirectCompleteWrapper(Observable<T> source, T defaultValue) {
        return source.defaultIfEmpty(defaultValue);
    }
}
