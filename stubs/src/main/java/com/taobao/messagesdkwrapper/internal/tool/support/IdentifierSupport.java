/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.internal.tool.support;

/** A service bound to an account (identifier) and a data source type. */
public interface IdentifierSupport {
    String getIdentifier();

    String getType();
}
