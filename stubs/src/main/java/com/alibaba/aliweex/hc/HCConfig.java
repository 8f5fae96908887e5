/* Stand-in for the AliWeex SDK (com.alibaba.aliweex.*): plain stand-in on top of the Weex stand-in. See README. */
package com.alibaba.aliweex.hc;

/** What a page asks of the host's action bar. */
public class HCConfig {
}
