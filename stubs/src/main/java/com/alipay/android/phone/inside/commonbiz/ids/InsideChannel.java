/* Stand-in for the Alipay inside SDK's identifiers (com.alipay.android.phone.inside.commonbiz.ids): values come from system properties "inside.*", none by default. */
package com.alipay.android.phone.inside.commonbiz.ids;

/** Which host app the inside SDK runs in. */
public enum InsideChannel {
    Tao
}
