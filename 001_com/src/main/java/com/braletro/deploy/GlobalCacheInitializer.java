/*
 * Registers one cache entry in GlobalValueCache, keyed "App:PackageInfo", whose loader fetches
 * this app's PackageInfo with flags 0 and is invalidated only manually. The synchronized method
 * and the initialized flag keep repeat calls from registering it again.
 */
package com.braletro.deploy;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.braletro.support.basics.AppContextHolder;
import com.braletro.support.basics.valuecache.CacheItemOptions;
import com.braletro.support.basics.valuecache.GlobalValueCache;
import com.braletro.support.basics.valuecache.InvalidPolicyManual;

import java.util.concurrent.Callable;

public class GlobalCacheInitializer
{
	public static volatile boolean initialized;

	public static synchronized void initPackageCache(){
		if(initialized)return;
		GlobalValueCache.register(new CacheItemOptions<PackageInfo>("App:PackageInfo", new InvalidPolicyManual(), new Callable<PackageInfo>() {
			@Override public PackageInfo call() throws Exception {
				// The context is read when the loader runs, not at registration, so appContext
				// only needs to be set before the first load.
				Context context = AppContextHolder.appContext;
				return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			}
		}));
		initialized = true;
	}
}
