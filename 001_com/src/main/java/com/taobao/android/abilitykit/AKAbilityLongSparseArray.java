/*
 * Adds a membership test and a bulk copy to the androidx LongSparseArray.
 */
package com.taobao.android.abilitykit;

import androidx.collection.LongSparseArray;

public class AKAbilityLongSparseArray<E> extends LongSparseArray<E> {
    public AKAbilityLongSparseArray() {
        super();
    }

    public AKAbilityLongSparseArray(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * A null source leaves the new array empty, because putAll returns early.
     */
    public AKAbilityLongSparseArray(AKAbilityLongSparseArray<E> copyFrom) {
        super();
        putAll(copyFrom);
    }

    public boolean containsKey(long key) {
        return indexOfKey(key) >= 0;
    }

    public void putAll(AKAbilityLongSparseArray<E> copyFrom) {
        if (copyFrom == null) {
            return;
        }
        // Entries are copied in index order through put, so keys already present take the source's
        // value.
        for (int i = 0; i < copyFrom.size(); i++) {
            put(copyFrom.keyAt(i), copyFrom.valueAt(i));
        }
    }
}
