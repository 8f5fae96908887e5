/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tools.core.permission;

/** The role of a dev-tools user. */
public enum Role {
    INNER_USER,
    THIRD_PART_USER
}
