/* Stand-in for the video SDK (com.taobao.taobaoavsdk.*): no cache server; a preload keeps nothing and the URL plays as given. See README. */
package com.taobao.taobaoavsdk.cache.library;

/** The local server that caches videos as they play (none runs here). */
public class HttpProxyCacheServer {
}
