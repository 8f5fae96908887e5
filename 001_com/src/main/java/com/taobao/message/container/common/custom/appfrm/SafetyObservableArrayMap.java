/*
 * An ObservableArrayMap whose put catches a ClassCastException, logs it, and returns the given
 * value whether or not the store succeeded.
 */
package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.ObservableArrayMap;

import com.taobao.message.kit.util.MessageLog;

/**
 * put时捕获并记录ClassCastException的ObservableArrayMap
 */
public class SafetyObservableArrayMap<K, V> extends ObservableArrayMap<K, V> {
    private static final String TAG = "SafetyObservableArrayMap";
    @Override
    public V put(K key, V value) {
        try {
            super.put(key, value);
        }catch (ClassCastException e){
            // Only the exception text is logged, without its stack trace.
            MessageLog.e(TAG,e.toString());
        }
        return value;
    }
}
