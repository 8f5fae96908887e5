/*
 * Root directory of the sticker catalog: loading its content fetches the category list from the
 * data service and turns each category into a StyleContentDirectory child. It starts in the
 * directory state, so loadContent can send its request without a URL step. Each child gets this
 * node as its parent and its list position. A child's state change therefore returns through
 * notifyChildChanged and is republished as a change of that list element.
 */
package com.taobao.taopai.dlc;

import android.content.Context;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.taobao.taopai.business.request.param.MaterialBaseRequestParams;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterType;
import com.taobao.taopai.orange.LabOrangeHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CategoryDirectory extends AbstractContentNode {
	private final ObservableArrayList<StyleContentDirectory> childNodes;
	private final int channelCode;
	private Context context;
	private final String bizScene;
	private final long templateId;
	private final int version;
	private final String bizLine;

	public CategoryDirectory(Context context, DownloadableContentCatalog catalog, int channelCode,
	                         String bizLine, String bizScene, int version, long templateId) {
		super(catalog, STATE_DIRECTORY_INIT);
		this.childNodes = new ObservableArrayList<>();

		this.context = context;
		this.channelCode = channelCode;
		this.version = version;
		this.templateId = templateId;
		this.bizLine = bizLine;
		this.bizScene = bizScene;
	}

	@Override
	public ObservableList<? extends ContentNode> getChildNodes() {
		return childNodes;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public long getRuntimeId() {
		return 0L;
	}

	@Override
	public boolean hasContent() {
		return super.hasContent();
	}

	@Override
	public boolean hasError() {
		return super.hasError();
	}

	@Override
	public void loadContent() {
		super.loadContent();
	}

	/**
	 * Result callback for the MaterialType requests. A null list counts as failure: the children
	 * stay as they were and the cause is recorded. An empty list clears the children and still
	 * counts as success. Children are collected first and added with one addAll, so observers see
	 * a single insertion.
	 */
	private void onNewStickerCategoryList(List<MaterialType> categoryList, Throwable cause) {
		if (null != categoryList) {
			childNodes.clear();

			final ArrayList<StyleContentDirectory> newItems = new ArrayList<>();

			final int n = categoryList.size();
			for (int i = 0; i < n; ++i) {
				final MaterialType categoryItem = categoryList.get(i);
				final StyleContentDirectory node = new StyleContentDirectory(this.context, this.catalog,
						categoryItem, channelCode, templateId, bizLine, version);
				node.setBizScene(bizScene);
				node.setParentNode(this, i);
				newItems.add(node);
			}

			childNodes.addAll(newItems);
		}
		onLoadContentResult(null != categoryList, cause);
	}

	/**
	 * Same rebuild as onNewStickerCategoryList, for the PasterType list returned by the
	 * channel-code request.
	 */
	private void onStickerCategoryList(List<PasterType> categoryList, Throwable cause) {
		if (null != categoryList) {
			childNodes.clear();

			final ArrayList<StyleContentDirectory> newItems = new ArrayList<>();

			final int n = categoryList.size();
			for (int i = 0; i < n; ++i) {
				final PasterType categoryItem = categoryList.get(i);
				final StyleContentDirectory node = new StyleContentDirectory(this.context, this.catalog,
						categoryItem, channelCode, templateId, bizLine, version);
				node.setBizScene(bizScene);
				node.setParentNode(this, i);
				newItems.add(node);
			}

			childNodes.addAll(newItems);
		}
		onLoadContentResult(null != categoryList, cause);
	}

	@Override
	protected Disposable doLoadContent() {
		if (LabOrangeHelper.isUseMaterialNewRequest()) {
			long newTemplateId = MaterialBaseRequestParams.adjustTemplateId(templateId);
			String newBizLine = MaterialBaseRequestParams.adjustBizParam(bizLine);
			String newBizCode = MaterialBaseRequestParams.adjustBizParam(bizScene);

			return catalog.getDataService().getMaterialCategorys(newBizLine,
					newBizCode, version, newTemplateId, 2, 0L)
					.subscribe(this::onNewStickerCategoryList);
		} else {
			if (templateId == -1) {
				return catalog.getDataService().getMaterialTypes("9", channelCode, version)
						.subscribe(this::onStickerCategoryList);
			} else {
				return catalog.getDataService().getMaterialTypes(2, bizLine, templateId, version)
						.subscribe(this::onNewStickerCategoryList);
			}
		}
	}

	@Override
	void notifyChildChanged(ContentNode child, int index) {
		// Setting the same element back at index fires a change notification for that one
		// position, so list observers refresh a single row when a child's state changes.
		this.childNodes.set(index, this.childNodes.get(index));
	}
}
