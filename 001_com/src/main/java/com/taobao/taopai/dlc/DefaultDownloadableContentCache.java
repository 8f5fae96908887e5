/*
 * Downloads content into the cache storage once per destination path; archives are unzipped before
 * being moved into place. Concurrent requests for the same path share one cached Single, held in
 * jobs until it ends or is disposed. After that the temporary download and unpack paths are
 * deleted. Results are delivered on the Android main thread.
 */
package com.taobao.taopai.dlc;

import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.reactive.android.DownloaderJob;
import com.taobao.taopai.utils.TPFileUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class DefaultDownloadableContentCache implements DownloadableContentCache {
	static final String STAGE_NAME_DOWNLOAD = "download";
	static final String STAGE_NAME_UNPACK = "unpack";

	private final CacheStorage storage;
	/**
	 * Guarded by this object's lock, through the synchronized registerJob and removeJob.
	 */
	private final HashMap<File, Single<File>> jobs;

	public DefaultDownloadableContentCache(CacheStorage storage) {
		this.jobs = new HashMap<>();
		this.storage = storage;
	}

	/**
	 * An existing destination returns an immediate result. Otherwise the first caller's Single is
	 * wrapped with cache(), so later callers for the same dst replay that one download instead of
	 * starting another.
	 */
	private synchronized Single<File> registerJob(File dst, Single<File> single) {
		if (dst.exists()) {
			return Single.just(dst);
		}

		Single<File> job = jobs.get(dst);
		if (null != job) {
			return job;
		}

		job = single.cache();
		jobs.put(dst, job);
		return job;
	}

	private synchronized void removeJob(File dst) {
		jobs.remove(dst);
	}

	/**
	 * Reports a null id or URL to the error tracker and returns it as an error Single instead of
	 * throwing.
	 */
	private Single<File> sendNPE(int type, String id, String url) {
		final String message = String.format(Locale.ROOT,
				"type=%d tid=%s url=%s", type, id, url);
		final NullPointerException cause = new NullPointerException(message);
		Trackers.sendError(0, cause);
		return Single.error(cause);
	}

	@Override
	public Single<File> addArchiveToCache(int type, String id, String url) {
		if (null == id || null == url) {
			return sendNPE(type, id, url);
		}

		final File dst = storage.resolveContentPath(type + "", id, url);
		final File dstDownload = storage.getTemporaryContentPath(dst, STAGE_NAME_DOWNLOAD);
		final File dstUnpack = storage.getTemporaryContentPath(dst, STAGE_NAME_UNPACK);

		return registerJob(dst, DownloaderJob.create(url, dstDownload)
				// unpack into the temporary directory, then move it to the final path
				.map((Function<File, File>) downloaded -> {
					// Clears leftovers from an earlier attempt before unzipping, then renames the
					// unpacked directory onto the final path.
					TPFileUtils.deleteRecursive(dstUnpack);
					TPFileUtils.unZipFolder(downloaded.getAbsolutePath(), dstUnpack.getAbsolutePath(), false);
					dstUnpack.renameTo(dst);
					return dst;
				})
				.doOnDispose(() -> {
					removeJob(dst);
					TPFileUtils.deleteRecursive(dstUnpack);
					TPFileUtils.deleteRecursive(dstDownload);
				})
				.doOnEvent((file, throwable) -> {
					// Runs on both success and error, so a finished job leaves the map and the
					// next request checks again whether dst exists.
					removeJob(dst);
					TPFileUtils.deleteRecursive(dstUnpack);
					TPFileUtils.deleteRecursive(dstDownload);
				})
				.observeOn(AndroidSchedulers.mainThread())
		);
	}

	@Override
	public Single<File> addFileToCache(int type, String id, String url) {
		if (null == id || null == url) {
			return sendNPE(type, id, url);
		}

		final File dst = storage.resolveContentPath(type + "", id, url);
		final File dstDownload = storage.getTemporaryContentPath(dst, STAGE_NAME_DOWNLOAD);

		return registerJob(dst, DownloaderJob.create(url, dstDownload)
				.map((Function<File, File>) downloaded -> {
					downloaded.renameTo(dst);
					return dst;
				})
				.doOnDispose(() -> {
					removeJob(dst);
					TPFileUtils.deleteRecursive(dstDownload);
				})
				.doOnEvent((file, throwable) -> {
					removeJob(dst);
					TPFileUtils.deleteRecursive(dstDownload);
				})
				.observeOn(AndroidSchedulers.mainThread())
		);
	}

	@Override
	public File getCachedPath(int type, String id, String url) {
		final File dst = storage.resolveContentPath(type + "", id, url);
		if (!dst.exists()) {
			return null;
		}
		return dst;
	}
}
