/*
 * Turns raw string settings from a key-to-value Function into typed values. Every getter reads
 * through getString(String), which logs and swallows any exception from the source and returns
 * null. A null value makes the getter return its fallback, usually the key's defaultValue.
 */
package com.taobao.taopai.business.session;

import androidx.annotation.Nullable;

import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.configuration.BitSet32Key;
import com.taobao.tixel.configuration.BooleanKey;
import com.taobao.tixel.configuration.IntegerKey;
import com.taobao.tixel.configuration.StringKey;
import com.taobao.tixel.logging.Log;

import java.util.StringTokenizer;

public final class SessionConfiguration {
    private static final String TAG = "SessionConfig";

    private final Function<String, String> mSource;

    public SessionConfiguration(Function<String, String> source) {
        this.mSource = source;
    }

    /**
     * Splits the value at commas and ORs in the bit of each name found in keys, values being the
     * matching bits by index; unknown names add nothing. With keys a, b, c and values 1, 2, 4,
     * "a,c,x" gives 5, and an empty string gives 0, not the default.
     */
    private static int parseBitSet(String value, String[] keys, int[] values) {
        int rcvalue = 0;

        StringTokenizer tokenizer = new StringTokenizer(value, ",");

        while (tokenizer.hasMoreTokens()) {
            String k = tokenizer.nextToken();

            for (int i = 0; i < keys.length; i++) {
                if (keys[i].equals(k)) {
                    rcvalue |= values[i];
                    break;
                }
            }
        }

        return rcvalue;
    }

    private int parseBitSet(String key, int value, String[] keys, int[] values) {
        String v = this.getString(key);
        if (v == null) {
            return value;
        }
        // Only a missing value falls back to the key default; a present one is parsed even if it
        // names no known bit.
        return parseBitSet(v, keys, values);
    }

    public int getBitSet32(BitSet32Key key) {
        return parseBitSet(key.name, key.defaultValue, key.bitNames, key.bitValues);
    }

    public boolean getBoolean(BooleanKey key) {
        return getBoolean(key, key.defaultValue);
    }

    public int getInteger(IntegerKey key) {
        return getInteger(key, key.defaultValue);
    }

    public Function<String, String> getSource() {
        return mSource;
    }

    public @Nullable
    String getString(StringKey key) {
        return getString(key, key.defaultValue);
    }

    public boolean getBoolean(BooleanKey key, boolean defaultValue) {
        String v = this.getString(key.name);
        if (null != v) {
            try {
                // Any text other than "true" in any letter case gives false rather than the
                // default.
                defaultValue = Boolean.parseBoolean(v);
            } catch (Throwable e) {
                Log.e(TAG, "failed to get boolean configuration", e);
            }
        }
        return defaultValue;
    }

    public int getInteger(IntegerKey key, int defaultValue) {
        String v = this.getString(key.name);

        if (null != v) {
            try {
                // Text such as "12x" fails to parse and is logged, and the default is kept.
                defaultValue = Integer.parseInt(v);
            } catch (Throwable e) {
                Log.e(TAG, "failed to get integer configuration", e);
            }
        }

        return defaultValue;
    }

    public @Nullable
    String getString(StringKey key, @Nullable String defaultValue) {
        String v = this.getString(key.name);
        return v == null ? defaultValue : v;
    }

    public @Nullable
    String getString(String key) {
        try {
            return mSource.apply(key);
        } catch (Throwable e) {
            Log.e(TAG, "failed to retrieve configuration", e);
        }
        return null;
    }
}
