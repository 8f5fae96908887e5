/*
 * Defines the hooks an MTop request reports to; only onHttpLoadingEnded must be overridden, the
 * other hooks default to doing nothing.
 */
package com.cyrarex.kakalib.api;

public abstract class HttpRequstCallback<T> {
	
	public void onHttpLoadingStarted(){};
	public abstract void onHttpLoadingEnded(T result, String resultText);
	public void onProgress(String fileName,int current,int total){};
	public void onHttpLoadingFailed(Throwable e){};
	public void onHttpLoadingCancelled(){};
}
