/*
 * Cache entry: a service object, its detachable DynamicProxy handler, and an extra reference.
 */
package com.taobao.shoppingstreets.atlas.library;

public class ServiceData {
	public IBundleBase mRealService;
	public DynamicProxy mDynamicProxy;
	public Object mServiceReference;
}
