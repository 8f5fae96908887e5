/*
 * Caches services by Class key and hands out JDK dynamic proxies instead of the registered
 * objects. putService stores each proxy with its DynamicProxy handler; removeService detaches that
 * handler before dropping the entry, so proxies already handed out stop reaching the removed
 * object.
 */
package com.taobao.shoppingstreets.atlas.library;

import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class BundleServiceHelper implements IServiceHelper{
	/**
	 * Putting again under an existing key replaces the entry but leaves the old handler attached.
	 */
	private Map<Class , ServiceData> mServiceCache=new HashMap<Class, ServiceData>();
	public <T> T getService(Class which){
		Log.i("WWImpl", "BundleServiceHelper getService " + " " + this.toString() + " " + mServiceCache);
		if(mServiceCache.get(which)!=null){
			// The stored field holds the proxy, not the registered object.
			return (T)mServiceCache.get(which).mRealService;
		}else{
			return null;
		}
	}
	
	public void removeService(Class which){
		if(mServiceCache.get(which)!=null){
			mServiceCache.get(which).mDynamicProxy.clearTarget();
			Log.i("WWImpl", "BundleServiceHelper removeService " + " which " + which);
			Log.i("WWImpl", "BundleServiceHelper removeService " + " " + this.toString() + " " + mServiceCache);
			mServiceCache.remove(which);
		}
	}
	
	private void addServiceToCache(Class which,DynamicProxy proxy, IBundleBase realService,Object serviceReference){
		ServiceData data=new ServiceData();
		data.mRealService=realService;
		data.mDynamicProxy=proxy;
		data.mServiceReference=serviceReference;
		mServiceCache.put(which, data);
		Log.i("WWImpl", "BundleServiceHelper addServiceToCache " + " " + this.toString() + " " + mServiceCache);
	}
	
	public boolean checkService(Class which){
		ServiceData serviceData;
		if((serviceData = mServiceCache.get(which)) != null){
			return true;
		}else{
			
			return false;
		}
	}
	
	public void putService(Class which, IBundleBase realService){
		DynamicProxy dynamicProxy=new DynamicProxy(realService);
		Class realClass=realService.getClass();
		// Only interfaces declared on the real class itself, plus their parents, are implemented;
		// if none of them extends IBundleBase the cast throws ClassCastException.
		IBundleBase proxyService= (IBundleBase)Proxy.newProxyInstance(realClass.getClassLoader(),realClass.getInterfaces(), dynamicProxy);
		addServiceToCache(which, dynamicProxy, proxyService, null);
	}
}
