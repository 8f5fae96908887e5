/*
 * Declares an empty public class named java, with no members.
 */
package com.alipay.android.phone.inside.common.Test;

public class java {
}
