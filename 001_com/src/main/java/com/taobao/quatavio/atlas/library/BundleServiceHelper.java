/*
 * Caches each service as a JDK dynamic proxy around the bean, so getService hands out the proxy
 * and never the bean itself. putService builds the DynamicProxy handler and the proxy and stores
 * both in a ServiceData under the key. removeService clears the handler's target before dropping
 * the entry, which also reaches proxies already handed out.
 */
package com.taobao.quatavio.atlas.library;

import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import com.taobao.shoppingstreets.atlas.library.DynamicProxy;

public class BundleServiceHelper implements IServiceHelper {

    private Map<Class,ServiceData> mServiceCache = new HashMap<>();

    @Override
    public <T> T getService(Class clzz){
        //determine whether equal one instance
        Log.i("WWImpl", "BundleServiceHelper getService  " + this.toString() + " " + mServiceCache);
        // Callers must cast the result to an interface the bean's class declares, not to the
        // bean's class.
        return mServiceCache.get(clzz) != null?(T) mServiceCache.get(clzz).mRealService:null;
    }

    @Override
    public void removeService(Class clzz){
        if(mServiceCache.get(clzz) != null) {
            ServiceData serviceData = mServiceCache.get(clzz);
            serviceData.mDynamicProxy.clearTarget();
            Log.i("WWImpl", "BundleServiceHelper removeService  which " + clzz);
            Log.i("WWImpl", "BundleServiceHelper removeService  " + this.toString() + " " + mServiceCache);
            mServiceCache.remove(clzz);
        }
    }

    private void addServiceToCache(Class clzz , DynamicProxy dynamicProxy , IBundleBase afterWrapper , Object serviceReference){
        ServiceData data = new ServiceData();
        data.mRealService = afterWrapper;
        data.mDynamicProxy = dynamicProxy;
        data.mServiceReference = serviceReference;

        mServiceCache.put(clzz,data);
        Log.i("WWImpl", "BundleServiceHelper addServiceToCache  " + this.toString() + " " + mServiceCache);
    }

    @Override
    public boolean checkService(Class clzz) {
        return mServiceCache.get(clzz) != null;
    }

    @Override
    public void putService(Class key , IBundleBase bean){
        DynamicProxy proxy = new DynamicProxy(bean);
        Class unDefineType = bean.getClass();
        // getInterfaces lists only interfaces the class declares itself, so a bean that gets
        // IBundleBase only from a superclass makes this cast throw.
        IBundleBase afterWrapper = (IBundleBase) Proxy.newProxyInstance(unDefineType.getClassLoader(),
                unDefineType.getInterfaces(), proxy);
        addServiceToCache(key,proxy,afterWrapper,null);
    }

}
