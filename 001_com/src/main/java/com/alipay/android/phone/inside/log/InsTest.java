/*
 * Declares an empty public class with no fields or methods.
 */
package com.alipay.android.phone.inside.log;

public class InsTest {
}
