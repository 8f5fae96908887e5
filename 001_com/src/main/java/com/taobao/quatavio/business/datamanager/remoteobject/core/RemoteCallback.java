/*
 * Callback for a remote request: cancellation, failure with its exception, and upload and download
 * progress.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.core;

import java.util.Map;

/**
 * 远程请求的回调
 * 
 */
@SuppressWarnings("rawtypes")
public interface RemoteCallback {

	/**
	 * Shares its parameter shape with uploadProgress.
	 */
	void downloadProgress(int total, long downloaded, long progress);

	void onCanceled(RemoteContext remoteContext, Map<String, Object> header);

	void onFailed(RemoteContext remoteContext, Map<String, Object> header, Exception exception);

	void uploadProgress(int total, long downloaded, long progress);

}
