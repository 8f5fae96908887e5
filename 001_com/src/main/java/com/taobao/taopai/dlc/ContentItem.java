/*
 * Leaf node for one sticker: loadUrl resolves the download URL, and loadContent downloads and
 * unpacks the archive through the catalog cache under type 9. The local path is stored in the
 * shared PasterItemBean. If a cached archive already exists once the URL is known, the node is
 * marked as having content without any download.
 */
package com.taobao.taopai.dlc;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.PasterItemBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ContentItem extends AbstractContentNode {

	private final PasterItemBean metadata;
	private final int type;

	public ContentItem(DownloadableContentCatalog catalog,
	                   @NonNull PasterItemBean metadata) {
		super(catalog, STATE_ITEM_INIT);
		this.metadata = metadata;
		this.type = 9;
	}


	public PasterItemBean getMetadata() {
		return metadata;
	}

	@Override
	public String getName() {
		return metadata.name;
	}

	@Override
	public long getRuntimeId() {
		// The tid hash code widened to long, so two different tids can share an id.
		return metadata.tid.hashCode();
	}

	@Override
	public boolean hasContent() {
		return super.hasContent();
	}

	@Override
	public void loadContent() {
		super.loadContent();
	}

	private void onContentResult(File localPath, Throwable cause) {
		if (null != localPath) {
			this.metadata.zipPath = localPath;
			onLoadContentResult(true, null);
		} else {
			onLoadContentResult(false, cause);
		}
	}

	/**
	 * Copies the download and item fields from the response, then looks up an existing cache entry
	 * for the new URL. The URL result is reported before the content check. A non-null zipPath
	 * then marks the content as loaded at once, so a later loadContent returns without
	 * downloading.
	 */
	private void onContentUrlResult(MaterialContent result, Throwable cause) {
		if (null != result) {
			this.metadata.zipUrl = result.downloadUrl;
			this.metadata.itemId = result.itemId;
			this.metadata.itemName = result.itemName;
			this.metadata.itemMainUrl = result.itemMainUrl;

			if (null != this.metadata.zipUrl) {
				this.metadata.zipPath = catalog
						.getCache().getCachedPath(type, metadata.tid, metadata.zipUrl);
			}
		}

		onLoadUrlResult(null != result, cause);

		if (null != this.metadata.zipPath) {
			onLoadContentResult(true, null);
		}
	}

	@Override
	protected Disposable doLoadContent() {
		return catalog.getCache()
				.addArchiveToCache(type, metadata.tid, metadata.zipUrl)
				.subscribe(this::onContentResult);
	}

	@Override
	protected Disposable doLoadUrl() {
		// A null or empty zipUrl needs a server request. Otherwise only the cache lookup runs, on
		// the io scheduler, and the result is delivered on the main thread.
		if (null == metadata.zipUrl || "".equals(metadata.zipUrl)) {
			return catalog.getDataService().getVideoMaterialContentParsed(metadata.tid)
					.subscribe(this::onContentUrlResult);

		} else {
			return Observable.create(e -> {
				metadata.zipPath = catalog.getCache().getCachedPath(type, metadata.tid, metadata.zipUrl);
				e.onNext(metadata);
			}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(o -> {
						onLoadUrlResult(true, null);

						if (null != this.metadata.zipPath) {
							onLoadContentResult(true, null);
						}
					});
		}
	}
}
