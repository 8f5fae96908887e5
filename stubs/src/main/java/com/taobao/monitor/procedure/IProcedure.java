/* Stand-in for the APM SDK (com.taobao.monitor.* parts not in the tree): keeps settings and page properties in memory; it measures and uploads nothing. */
package com.taobao.monitor.procedure;


/** The measured life of one page; properties are kept with it. */
public interface IProcedure {
    IProcedure addProperty(String key, Object value);
}
