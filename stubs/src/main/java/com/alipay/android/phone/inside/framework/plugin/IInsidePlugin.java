/* Stand-in for the Alipay inside framework (com.alipay.android.phone.inside.framework): services run in-process by name; none of the SDK's own services is present. */
package com.alipay.android.phone.inside.framework.plugin;

import com.alipay.android.phone.inside.framework.service.IInsideService;

import java.util.Map;

/** A plugin: a named set of services, told when the host registers and drops it. */
public interface IInsidePlugin {
    void onRegisted(Object host);

    void onUnRegisted(Object host);

    Map<String, IInsideService> getServiceMap();

    IInsideService getService(String serviceKey);
}
