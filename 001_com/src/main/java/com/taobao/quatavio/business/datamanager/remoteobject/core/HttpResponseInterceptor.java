/*
 * Receives the response headers of an HTTP call, each name mapped to its list of values.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.core;

import java.util.List;
import java.util.Map;

public interface HttpResponseInterceptor {

    void onHeaderReturn(Map<String, List<String>> headers);
}
