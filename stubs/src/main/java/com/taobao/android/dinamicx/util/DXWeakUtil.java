/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.util;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers for lists of weak references.
 */
public class DXWeakUtil {

    /** Drops the references whose object is gone (and null entries). */
    public static <T> void removeWeakNullInList(List<WeakReference<T>> list) {
        if (list == null) {
            return;
        }
        Iterator<WeakReference<T>> it = list.iterator();
        while (it.hasNext()) {
            WeakReference<T> ref = it.next();
            if (ref == null || ref.get() == null) {
                it.remove();
            }
        }
    }
}
