/*
 * Declares two boolean queries for implementers and a typed Key pairing a setting name with a
 * non-null default; KEY_IMAGE_QUERY_NO_SIZE defaults to true.
 */
package com.taobao.taopai.business.util;

import androidx.annotation.NonNull;

public interface RuntimeConfiguration {
    final class Key<T> {
        public final String name;
        @NonNull public final T value;

        public Key(String name, @NonNull T value) {
            this.name = name;
            this.value = value;
        }
    }

    public static Key<Boolean> KEY_IMAGE_QUERY_NO_SIZE = new Key<>("imageQueryNoSize_201907", true);

    public boolean isOpened();
    public boolean hasMusicPaster();
}
