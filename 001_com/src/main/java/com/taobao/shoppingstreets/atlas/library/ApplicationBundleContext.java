/*
 * Process-wide singleton that forwards service get, put, remove and check calls to a swappable
 * IServiceHelper, which defaults to BundleServiceHelper.
 */
package com.taobao.shoppingstreets.atlas.library;

import android.util.Log;

public class ApplicationBundleContext {
	private IServiceHelper mServiceHelper=new BundleServiceHelper();
	
	/**
	 * Later calls reach only the new helper; entries held by the old one are not carried over.
	 */
	public void setServiceHelper(IServiceHelper serviceHelper){
		mServiceHelper=serviceHelper;
	}
	
	private static ApplicationBundleContext mInstance;
	/**
	 * Synchronized, so concurrent first calls still create just one instance.
	 */
	public synchronized static ApplicationBundleContext getInstance(){
		if(mInstance == null){
			mInstance = new ApplicationBundleContext();
		}
		return mInstance;
	}
	
	private ApplicationBundleContext(){
		
	}
	
	
	public <T> T getService(Class which){
		Log.i("WWImpl", "getService " + which);
		return mServiceHelper.getService(which);
	}
	
	public void removeService(Class which){
		mServiceHelper.removeService(which);
	}
	
	public boolean checkService(Class which){
		return mServiceHelper.checkService(which);
	}
	
	public void addService(Class which, IBundleBase service){
		Log.i("WWImpl", "addService which"+which);
		mServiceHelper.putService(which, service);
	}
	
	
}
