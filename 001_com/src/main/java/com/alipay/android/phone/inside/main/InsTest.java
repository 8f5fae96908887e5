/*
 * Declares an empty public class with no fields or methods.
 */
package com.alipay.android.phone.inside.main;

public class InsTest {
}
