/* Stand-in for the ARanger IPC SDK's remote call (com.taobao.aranger.core.entity): what is sent to the process behind a provider uri. */
package com.taobao.aranger.core.entity;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.taobao.aranger.ARanger;
import com.taobao.aranger.core.wrapper.MethodWrapper;
import com.taobao.aranger.core.wrapper.ParameterWrapper;
import com.taobao.aranger.core.wrapper.ServiceWrapper;

public class Call {
    private ServiceWrapper serviceWrapper;
    private ParameterWrapper[] parameterWrappers;
    private MethodWrapper methodWrapper;
    private Uri remoteProviderUri;
    private boolean autoRecover;
    private boolean oneWay;

    public static Call obtain() {
        return new Call();
    }

    public Call setServiceWrapper(ServiceWrapper serviceWrapper) {
        this.serviceWrapper = serviceWrapper;
        return this;
    }

    public ServiceWrapper getServiceWrapper() {
        return serviceWrapper;
    }

    public Call setParameterWrappers(ParameterWrapper[] parameterWrappers) {
        this.parameterWrappers = parameterWrappers;
        return this;
    }

    public Call setMethodWrapper(MethodWrapper methodWrapper) {
        this.methodWrapper = methodWrapper;
        return this;
    }

    public MethodWrapper getMethodWrapper() {
        return methodWrapper;
    }

    public Call setRemoteProviderUri(Uri remoteProviderUri) {
        this.remoteProviderUri = remoteProviderUri;
        return this;
    }

    public Uri getRemoteProviderUri() {
        return remoteProviderUri;
    }

    public Call setAutoRecover(boolean autoRecover) {
        this.autoRecover = autoRecover;
        return this;
    }

    public boolean isAutoRecover() {
        return autoRecover;
    }

    public Call setOneWay(boolean oneWay) {
        this.oneWay = oneWay;
        return this;
    }

    public boolean isOneWay() {
        return oneWay;
    }

    /** True when the provider behind the uri belongs to this app's own package. */
    public boolean isSameApp() {
        Context context = ARanger.getContext();
        if (context == null || remoteProviderUri == null || remoteProviderUri.getAuthority() == null) {
            return false;
        }
        ProviderInfo info = context.getPackageManager().resolveContentProvider(remoteProviderUri.getAuthority(), 0);
        return info != null && context.getPackageName().equals(info.packageName);
    }
}
