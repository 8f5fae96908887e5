/*
 * Single-method contract that turns a URL into a prefetched string result.
 */
package com.taobao.quatavio.aliweex.cache;

public interface IPrefetch {
    String prefetch(String url);
}
