/*
 * register maps an interface class to an implementation class. getService creates that
 * implementation lazily through its no-argument constructor on the first request, then caches the
 * instance for all later calls. dispatchActivityResult passes activity results only to services
 * that have already been created and implement IWMLActivityResult.
 */
package com.taobao.windmill;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Set;

public class WMLServiceManager {

    private static final String sTAG = "ServiceManager";

    public interface IWMLActivityResult {

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Keyed by the interface class. Registering the same key again replaces the implementation
     * class, but an instance already cached in serviceMap is still returned.
     */
    static HashMap<Class<?>, Class<?>> serviceClzMap = new HashMap<Class<?>, Class<?>>();
    static HashMap<Class<?>, Object> serviceMap = new HashMap<Class<?>, Object>();

    public static <T> boolean register(Class<T> name, Class<? extends T> service){
        if(name == null || service == null){
            Log.e(sTAG, "register failed, name or service is null.");
            return false;
        }
        serviceClzMap.put(name, service);
        return true;
    }

    @Nullable
    public static <T> T getService(Class<T> clazz){
        if(clazz == null){
            return null;
        }

        Object service = serviceMap.get(clazz);
        if(service != null){
            return (T)service;
        }

        Class<?> serviceClz = serviceClzMap.get(clazz);
        if(serviceClz == null){
            serviceClz = serviceClzMap.get(clazz);
            if(serviceClz == null) {
                Log.e(sTAG, clazz + " service not registered.");
                return null;
            }
        }
        // If construction fails with InstantiationException or IllegalAccessException, the failure
        // is logged, null is returned and nothing is cached, so the next call tries again.
        try {
            Object newService = serviceClz.newInstance();
            if(newService != null){
                serviceMap.put(clazz, newService);
                service = newService;
            }
        } catch (InstantiationException e) {
            Log.e(sTAG, "getService failed.", e);
        } catch (IllegalAccessException e) {
            Log.e(sTAG, "getService failed.", e);
        }
        return (T)service;
    }

    public static void dispatchActivityResult(int requestCode, int resultCode, Intent intent) {
        if(serviceMap == null || serviceMap.isEmpty()){
            return;
        }
        Set<Class<?>> clzs = serviceMap.keySet();
        // Services never fetched through getService receive nothing, because only cached instances
        // are iterated.
        for(Class<?> clz : clzs){
            Object service = serviceMap.get(clz);
            if(service != null && service instanceof IWMLActivityResult){
                ((IWMLActivityResult)service).onActivityResult(requestCode, resultCode, intent);
            }
        }
    }
}
