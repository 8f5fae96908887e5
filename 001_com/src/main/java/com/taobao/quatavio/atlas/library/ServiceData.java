/*
 * Record BundleServiceHelper caches per key: the proxy callers get, its handler, and a reference.
 */
package com.taobao.quatavio.atlas.library;

import com.taobao.shoppingstreets.atlas.library.DynamicProxy;

public class ServiceData {
    public IBundleBase mRealService;
    public DynamicProxy mDynamicProxy;
    public Object mServiceReference;
}
