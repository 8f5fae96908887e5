/* Stand-in for the Alipay inside framework (com.alipay.android.phone.inside.framework): services run in-process by name; none of the SDK's own services is present. */
package com.alipay.android.phone.inside.framework.service;

/** A service that answers one request of type P with a result of type R. */
public interface IInsideService<P, R> {
    R startForResult(P params) throws Exception;
}
