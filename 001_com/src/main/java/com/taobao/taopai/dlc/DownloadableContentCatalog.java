/*
 * Ties the data service, which resolves ids to download URLs, to the downloadable content cache.
 * It owns the root sticker CategoryDirectory, built from the same business parameters, and child
 * nodes reach the service and the cache through it. Several add methods chain a URL lookup into a
 * cache download under the fixed type codes 14, 7 and 9.
 */
package com.taobao.taopai.dlc;

import android.content.Context;

import com.taobao.taopai.business.music2.request.url.MusicUrlModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.PasterItemBean;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.io.File;

public class DownloadableContentCatalog {
	private final Context context;
	private final DataService dataService;
	private final DownloadableContentCache cache;
	private final CategoryDirectory stickerDirectory;

	public DownloadableContentCatalog(Context context, DataService dataService, DownloadableContentCache cache
			, int channelCode, String bizLine, String bizScene, int version, long templateId) {
		this.context = context;
		this.dataService = dataService;
		this.cache = cache;
		this.stickerDirectory = new CategoryDirectory(context, this, channelCode, bizLine,
				bizScene, version, templateId);
	}

	public Single<File> addFilter(String tid) {
		return this.dataService.getVideoMaterialContentParsed(tid)
				.flatMap((Function<MaterialContent, SingleSource<? extends File>>) content ->
						cache.addArchiveToCache(14, tid, content.downloadUrl));
	}

	/**
	 * rate is passed to the music URL request, and the result is stored as a single file, not
	 * unpacked.
	 */
	public Single<File> addMusic(String tid, int rate) {
		return this.dataService.getMusicUrl(tid, rate)
				.flatMap((Function<MusicUrlModel, SingleSource<? extends File>>) response ->
						cache.addFileToCache(7, tid, response.url));

	}

	/**
	 * Looks up the download URL for tid, then delegates to addSticker(tid, url).
	 */
	public Single<PasterItemBean> addSticker(String tid) {
		return this.dataService.getVideoMaterialContentParsed(tid)
				.flatMap((Function<MaterialContent, SingleSource<? extends PasterItemBean>>) content ->
						addSticker(tid, content.downloadUrl));
	}

	public DownloadableContentCache getCache() {
		return cache;
	}

	Context getContext() {
		return context;
	}

	DataService getDataService() {
		return dataService;
	}

	public CategoryDirectory getStickerDirectory() {
		return stickerDirectory;
	}

	public Single<File> addMusic(String tid, String url) {
		return this.cache.addFileToCache(7, tid, url);
	}

	/**
	 * Wraps the cached archive path in a new PasterItemBean with only url and zipPath set.
	 */
	public Single<PasterItemBean> addSticker(String tid, String url) {
		return this.cache.addArchiveToCache(9, tid, url)
				.map(path -> {
					final PasterItemBean metadata = new PasterItemBean();
					metadata.url = url;
					metadata.zipPath = path;
					return metadata;
				});
	}
}
