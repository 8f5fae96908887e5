/*
 * One lazily built context, created under a lock in getInstance, that hands every service call to
 * an IServiceHelper, by default a BundleServiceHelper.
 */
package com.taobao.quatavio.atlas.library;

import android.util.Log;

public class ApplicationBundleContext {
    private static ApplicationBundleContext mInstance;
    private IServiceHelper mServiceHelper = new BundleServiceHelper();

    /**
     * Replacing the helper drops access to services held by the old one; nothing is copied across.
     */
    public void setServiceHelper(IServiceHelper helper){
        mServiceHelper = helper;
    }

    private ApplicationBundleContext(){}

    public synchronized static ApplicationBundleContext getInstance(){
        if(mInstance == null){
            mInstance = new ApplicationBundleContext();
        }

        return mInstance;
    }

    public <T> T getService(Class clzz){
        Log.i("WWImpl", "getService " + clzz);
        // The cast is unchecked, so a wrong T fails only where the caller assigns the result.
        return (T) mServiceHelper.getService(clzz);
    }

    public void removeService(Class clzz){
        mServiceHelper.removeService(clzz);
    }

    public boolean checkService(Class clzz){
        return mServiceHelper.checkService(clzz);
    }

    public void addService(Class key ,IBundleBase bean){
        Log.i("WWImpl", "addService which" + key);

        mServiceHelper.putService(key , bean);
    }
}
