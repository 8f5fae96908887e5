/*
 * Declares two addCount overloads, and a call with only two arguments resolves to the one without
 * varargs.
 */
package com.alipay.android.phone.inside.log.api.count;

public interface CountLogger {

    public void addCount(String key, String value);

    public void addCount(String key,
                         String value,
                         String... groupName);
}
