/*
 * Tracks the loading state of a node in a content tree as bit flags for metadata, URL and content,
 * together with the last error and the in-flight RxJava subscriptions. Subclasses start requests
 * in doLoadUrl and doLoadContent and report back through onLoadUrlResult and onLoadContentResult.
 * loadContent starts nothing until the URL bit is set, so a node without a URL must call loadUrl
 * first. Each result sets its bit, clears the pending handle and records the cause. It then
 * notifies data-binding observers and the parent node.
 */
package com.taobao.taopai.dlc;

import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableList;

import io.reactivex.disposables.Disposable;

abstract class AbstractContentNode extends BaseObservable implements ContentNode {

	static final int STATE_BIT_HAS_CONTENT = 4;
	static final int STATE_BIT_HAS_METADATA = 1;
	static final int STATE_BIT_HAS_URL = 2;
	/**
	 * Equals HAS_METADATA | HAS_URL (1 | 2), so a directory can load content at once; an item
	 * starts at 1 and must resolve a URL first.
	 */
	static final int STATE_DIRECTORY_INIT = 3;
	static final int STATE_ITEM_INIT = 1;

	protected final DownloadableContentCatalog catalog;

	private Throwable lastError;
	private int index;
	private int state;
	private AbstractContentNode parentNode;
	private Disposable pendingContent;
	private Disposable pendingUrl;

	public AbstractContentNode(DownloadableContentCatalog catalog, int requiredState) {
		this.catalog = catalog;
		this.state = requiredState;
	}

	@Override
	public ObservableList<? extends ContentNode> getChildNodes() {
		return null;
	}

	@Override
	public boolean hasContent() {
		return (state & STATE_BIT_HAS_CONTENT) != 0;
	}

	@Override
	public boolean hasError() {
		return lastError != null;
	}

	public boolean isLoading() {
		return pendingUrl != null || pendingContent != null;
	}

	@Override
	public void loadContent() {
		if (pendingContent != null) {
			return;
		}

		if ((state & STATE_BIT_HAS_CONTENT) != 0) {
			return;
		}

		if ((state & STATE_BIT_HAS_URL) == 0) {
			return;
		}

		// Clears the previous error before starting; the base doLoadContent returns null, which
		// leaves the node not loading.
		lastError = null;
		pendingContent = doLoadContent();

		doNotifyChanged();
	}

	public final void loadUrl() {
		if (pendingUrl != null) {
			return;
		}

		if ((state & STATE_BIT_HAS_URL) != 0) {
			return;
		}

		lastError = null;
		// Unlike loadContent, this does not notify observers when the request starts.
		pendingUrl = doLoadUrl();
	}

	protected void onLoadContentResult(boolean result, Throwable cause) {
		if (result) state |= STATE_BIT_HAS_CONTENT;
		pendingContent = null;
		this.lastError = cause;
		doNotifyChanged();
	}

	protected void onLoadUrlResult(boolean result, Throwable cause) {
		if (result) state |= STATE_BIT_HAS_URL;
		pendingUrl = null;
		this.lastError = cause;
		doNotifyChanged();
	}

	void notifyChildChanged(ContentNode child, int index) {
	}

	void setParentNode(AbstractContentNode parentNode, int index) {
		this.parentNode = parentNode;
		this.index = index;
	}

	@Nullable
	protected Disposable doLoadContent() {
		return null;
	}

	@Nullable
	protected Disposable doLoadUrl() {
		return null;
	}

	private void doNotifyChanged() {
		if (null != parentNode) {
			parentNode.notifyChildChanged(this, index);
		}
		notifyChange();
	}
}
