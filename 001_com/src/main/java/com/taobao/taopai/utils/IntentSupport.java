package com.taobao.taopai.utils;

import android.content.Intent;

import java.io.Serializable;

/**
 * Typed reads of intent extras.
 */
public class IntentSupport {

    /** The serializable extra of that name if it is of the given type, else null. */
    public static <T> T getSerializableExtra(Intent intent, String name, Class<T> type) {
        Serializable value = intent.getSerializableExtra(name);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
