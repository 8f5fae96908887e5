/*
 * Wraps one single-file download as an RxJava Single that succeeds with the downloaded File or
 * fails with an ErrorCodeException. create builds a request whose storage directory and item name
 * come from the destination file. It then binds a job to the subscriber's emitter, registers that
 * job as the emitter's cancellable, starts the download and keeps the returned task id so that
 * disposal can cancel that task. The downloader calls back into the listener methods, and only the
 * item-finish and item-error callbacks reach the emitter.
 */
package com.taobao.taopai.reactive.android;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.taopai.io.ErrorCodeException;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Cancellable;

import java.io.File;

public
class DownloaderJob
	implements DownloadListener, Cancellable
{
	static final String DOWNLOADER_BIZID = "taopai";

	private final Downloader downloader;
	private final SingleEmitter<File> emitter;
	/**
	 * Task id returned by download; cancel passes it back to the downloader when the subscriber
	 * disposes.
	 */
	private int task;

	public DownloaderJob(Downloader downloader, SingleEmitter<File> emitter) {
		this.downloader = downloader;
		this.emitter = emitter;
	}

	public static Single<File> create(String url, File to) {
		return create(Downloader.getInstance(), url, to);
	}

	@Override
	public void cancel() {
		downloader.cancel(task);
	}

	@Override
	public void onDownloadError(String itemId, int errorCode, String errorMessage) {
		emitter.onError(new ErrorCodeException(errorMessage, errorCode));
	}

	@Override
	public void onFinish(boolean allSuccess) {
	}

	@Override
	public void onDownloadFinish(String itemId, String fileName) {
		// The Single succeeds with a File built from the name the downloader reports.
		emitter.onSuccess(new File(fileName));
	}

	@Override
	public void onDownloadProgress(int progress) {
	}

	@Override
	public void onDownloadStateChange(String itemId, boolean start) {
	}

	@Override
	public void onNetworkLimit(int limitStatus, Param param, NetworkLimitCallback callback) {
	}

	public static Single<File> create(Downloader downloader, String url, File to) {
		return Single.create(e -> {
			DownloadRequest request = new DownloadRequest();
			request.downloadParam.bizId = DOWNLOADER_BIZID;
			Item item = new Item();
			item.name = to.getName();
			item.url = url;
			request.downloadParam.fileStorePath = to.getParent();
			request.downloadList.add(item);
			DownloaderJob job = new DownloaderJob(downloader, e);
			e.setCancellable(job);
			job.task = downloader.download(request, job);
		});
	}
}
