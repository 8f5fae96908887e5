/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.model;

import androidx.collection.LongSparseArray;

/**
 * A map from long keys (hashes of names) to values.
 */
public class DXLongSparseArray<E> extends LongSparseArray<E> {

    public DXLongSparseArray() {
        super();
    }

    public DXLongSparseArray(int initialCapacity) {
        super(initialCapacity);
    }

    public boolean containsKey(long key) {
        return indexOfKey(key) >= 0;
    }

    public void putAll(DXLongSparseArray<? extends E> other) {
        if (other == null) {
            return;
        }
        for (int i = 0; i < other.size(); i++) {
            put(other.keyAt(i), other.valueAt(i));
        }
    }
}
