/*
 * Holds the publish screen's state as a data-binding observable: the publish options that are
 * exported or saved into the project, linked goods, a cover image path and the weitao quota. Goods
 * come from two places, and topic goods in the parameters take precedence over the user's
 * selection when counting or listing linked goods. A CompositeDisposable created in onPostResume
 * and cleared in onPause gates the asynchronous goods detail request, so loads start, and
 * callbacks fire, only while resumed. setProject swaps in the project's stored options, and save
 * writes them back.
 */
package com.taobao.taopai.business.share;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.taobao.tao.msgcenter.GoodCard;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.PublishOptions1;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.location.LocationInfo;
import com.taobao.taopai.business.request.share.GoodsDetail;
import com.taobao.taopai.business.request.share.GoodsDetailQueryResult;
import com.taobao.taopai.business.request.weitao.WeitaoRemainModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishModel extends BaseObservable {
	private final Context context;

	private final DataService dataService;

	/**
	 * Starts as fresh options and is replaced only by non-null options in setProject.
	 */
	@NonNull
	private PublishOptions1 publishOptions;

	private Project project;

	private TaopaiParams params;

	private GoodsDetail[] goodsDetailList;

	private List<GoodCard> mSelectedGoods;

	private String itemIds;

	/**
	 * Non-null only between onPostResume and onPause; null means the screen is paused.
	 */
	private CompositeDisposable subscription;

	/**
	 * Empty until setWeitaoData supplies an identity; isWeitaoPublishDepleted treats the empty
	 * value as no data yet.
	 */
	private String weitaoIdentity;

	private int weitaoCount;

	/**
	 * Seeds the options from the launch parameters: the save-to-gallery choice, topic id and topic
	 * title.
	 */
	public PublishModel(Context context, TaopaiParams params, DataService dataService) {
		this.publishOptions = new PublishOptions1();
		this.weitaoIdentity = "";
		this.weitaoCount = 0;

		this.context = context;
		this.params = params;
		this.dataService = dataService;

		this.publishOptions.saveToDCIM = params.isShareSave();
		this.publishOptions.topicId = params.topicId;
		this.publishOptions.topicName = params.topicTitle;
	}

	/**
	 * Collects the non-empty ids of non-null cards, and returns null rather than an empty array
	 * when there are none.
	 */
	private String[] getSelectedGoodsIds() {
		String[] selectGoodsIdlist = null;
		if (null != this.mSelectedGoods) {
			ArrayList<String> tempGoodsIdlist = new ArrayList<>();
			for (GoodCard goodCard : this.mSelectedGoods) {
				if (null != goodCard && !TextUtils.isEmpty(goodCard.getId())) {
					tempGoodsIdlist.add(goodCard.getId());
				}
			}
			if (!tempGoodsIdlist.isEmpty()) {
				selectGoodsIdlist = tempGoodsIdlist.toArray(new String[0]);
			}
		}
		return selectGoodsIdlist;
	}

	public PublishOptions1 export() {
		return this.publishOptions;
	}

	/**
	 * An editable title wins, then the topic title for a topic where isQnaTopic holds; otherwise
	 * the description serves as title and may be null.
	 */
	public String getFinalVideoTitle() {
		if (hasEditableTitle()) {
			return this.publishOptions.videoTitle;
		}
		if (this.params.isQnaTopic()) {
			return this.params.topicTitle;
		}
		return getVideoDesc();
	}

	/**
	 * An index past the end, or any index when no list is loaded, gives null.
	 */
	public GoodsDetail getGoodsDetail(int index) {
		if (index >= getGoodsDetailCount()) {
			return null;
		}
		return this.goodsDetailList[index];
	}

	public int getGoodsDetailCount() {
		if (this.goodsDetailList != null) {
			return this.goodsDetailList.length;
		}
		return 0;
	}

	/**
	 * Topic goods take precedence: 2 topic goods and 3 selected cards give 2, and the selection is
	 * counted only when there are no topic goods.
	 */
	@Bindable
	public int getLinkedGoodsCount() {
		int topicGoodsCount = getTopicGoodsCount();
		if (topicGoodsCount > 0) {
			return topicGoodsCount;
		}
		return getSelectedGoodsCount();
	}

	public String[] getLinkedGoodsIds() {
		if (getTopicGoodsCount() > 0) {
			return this.params.getSanitizedGoodsList();
		}
		return getSelectedGoodsIds();
	}

	public LocationInfo getLocationInfo() {
		return this.publishOptions.locationInfo;
	}

	public int getRemainingRecommendedGoodsCount() {
		return 6;
	}

	/**
	 * The selection is limited to six, so 2 selected cards give 4.
	 */
	public int getRemainingSelectedGoodsCount() {
		return 6 - getSelectedGoodsCount();
	}

	public int getSelectedGoodsCount() {
		if (this.mSelectedGoods != null) {
			return this.mSelectedGoods.size();
		}
		return 0;
	}

	/**
	 * Counts comma-separated ids: "a,b,c" gives 3, and since split drops trailing empty strings,
	 * "a,b," gives 2.
	 */
	public int getSkuCount() {
		if (TextUtils.isEmpty(this.itemIds)) {
			return 0;
		}
		return this.itemIds.split(",").length;
	}

	public String getSkuList() {
		return this.itemIds;
	}

	public int getTopicGoodsCount() {
		return this.params.getSanitizedGoodsCount();
	}

	public String getTopicId() {
		return this.publishOptions.topicId;
	}

	public String getTopicTitle() {
		return this.publishOptions.topicName;
	}

	@Nullable
	public String getVideoDesc() {
		return this.publishOptions.videoDesc;
	}

	public String getVideoTitle() {
		return this.publishOptions.videoTitle;
	}

	public boolean hasEditableTitle() {
		return !this.params.isUserTypeNormal() && !this.params.isQnaTopic();
	}

	public boolean hasGoodsDetailList() {
		return this.goodsDetailList != null;
	}

	public boolean hasPosterImage() {
		return !TextUtils.isEmpty(this.params.coverImagePath);
	}

	public boolean isPublishWeitao() {
		return this.publishOptions.pushToWeitao;
	}

	public boolean isPublishWeitaoMutable() {
		return this.params.isPublishWeitaoMutable(this.weitaoIdentity);
	}

	public boolean isSaveEnabled() {
		return this.publishOptions.saveToDCIM;
	}

	public boolean isSmartRecommendationEnabled() {
		return this.params.hasSmartRecommendation(this.weitaoIdentity);
	}

	public boolean isVideoTagsMutable() {
		return this.params.hasPublishVideoTags(this.weitaoIdentity);
	}

	/**
	 * True once setWeitaoData has supplied an identity and the remaining count is zero or below;
	 * false before that.
	 */
	public boolean isWeitaoPublishDepleted() {
		return this.weitaoCount <= 0 && !"".equals(this.weitaoIdentity);
	}

	/**
	 * Does nothing without a goods list in the parameters or while paused. The result array is
	 * stored whenever the query returns one. The callback, which receives the error or null, is
	 * skipped if the model was paused meanwhile, and the disposable joins the current subscription
	 * so onPause cancels it.
	 */
	public void loadGoodsDetailList(final Consumer<Throwable> callback) {
		if (!this.params.hasGoodsList()) {
			return;
		}

		// Paused?
		if (this.subscription == null) {
			return;
		}

		String[] goodsIdList = this.params.getSanitizedGoodsList();

		Disposable disposable = this.dataService.getGoodsDetailList(goodsIdList)
				.subscribe(new BiConsumer<GoodsDetailQueryResult, Throwable>() {
					@Override
					public void accept(GoodsDetailQueryResult goodsDetailQueryResult, Throwable throwable) throws Exception {
						if (goodsDetailQueryResult != null) {
							PublishModel.this.goodsDetailList = goodsDetailQueryResult.result;
						}

						// Paused?
						if (callback != null && PublishModel.this.subscription != null) {
							callback.accept(throwable);
						}
					}
				});

		this.subscription.add(disposable);
	}

	public void onConfirmPublish() {
	}

	public void onDestroy() {
	}

	/**
	 * Disposing cancels pending goods queries, and clearing the field tells loadGoodsDetailList
	 * and its callback that the model is paused.
	 */
	public void onPause() {
		this.subscription.dispose();
		this.subscription = null;
	}

	/**
	 * Must run before loadGoodsDetailList can start a request.
	 */
	public void onPostResume() {
		this.subscription = new CompositeDisposable();
	}

	/**
	 * Without a project, the options stay only in this model.
	 */
	public void save() {
		if (this.project != null) {
			ProjectCompat.setPublishOptions(this.project, this.publishOptions);
		}
	}

	public void setLocationInfo(LocationInfo locationInfo) {
		this.publishOptions.locationInfo = locationInfo;
	}

	/**
	 * Empty paths are ignored. When a different cover was already set, its file is deleted before
	 * the new path replaces it, and any exception from deleting it is caught.
	 */
	public void setPosterImagePath(String imagePath) {
		if (TextUtils.isEmpty(imagePath)) {
			return;
		}

		if (!TextUtils.isEmpty(this.params.coverImagePath) && !this.params.coverImagePath.equals(imagePath)) {
			File file = new File(this.params.coverImagePath);

			try {
				if (file.exists()) {
					file.delete();
				}
			} catch (Throwable e) {
				e.toString();
			}
		}

		this.params.coverImagePath = imagePath;
	}

	/**
	 * Adopts the project's stored options when it has any, otherwise keeps the current ones, so
	 * earlier edits survive only in the latter case.
	 */
	public void setProject(Project project) {
		PublishOptions1 options = ProjectCompat.getPublishOptions(project);

		if (options != null) {
			this.publishOptions = options;
		}
		this.project = project;
	}

	public void setPublishWeitao(boolean publishWeitao) {
		this.publishOptions.pushToWeitao = publishWeitao;
	}

	public void setSaveEnabled(boolean save) {
		this.publishOptions.saveToDCIM = save;
	}

	public void setSelectedGoods(List<GoodCard> goodsList) {
		this.mSelectedGoods = goodsList;
	}

	public void setSkuList(String skuList) {
		this.itemIds = skuList;
	}

	public void setVideoDesc(@NonNull CharSequence desc) {
		this.publishOptions.videoDesc = desc.toString();
	}

	public void setVideoTitle(@NonNull CharSequence title) {
		this.publishOptions.videoTitle = title.toString();
	}

	/**
	 * Also resets the weitao choice to the parameters' default for the new identity, overwriting
	 * any earlier setPublishWeitao.
	 */
	public void setWeitaoData(WeitaoRemainModel weitaoRemainModel) {
		this.weitaoIdentity = weitaoRemainModel.identity;
		this.weitaoCount = weitaoRemainModel.getWeitaoCount();
		this.publishOptions.pushToWeitao = this.params.isDefaultPublishWeitao(this.weitaoIdentity);
	}

	/**
	 * False whenever topic goods are shown; otherwise true for the scene reported by
	 * isQianniuLinkItemScene or for a seller identity.
	 */
	public boolean shouldLinkShopGoods() {
		boolean isNormalWeitao = true;
		if (shouldShowGoodsDetaiList()) {
			return false;
		}
		if (this.params.isQianniuLinkItemScene() || TaopaiParams.isSeller(this.weitaoIdentity)) {
			isNormalWeitao = true;
		} else {
			isNormalWeitao = false;
		}
		return isNormalWeitao;
	}

	public boolean shouldShowGoodsDetaiList() {
		return getTopicGoodsCount() > 0;
	}

	@Deprecated
	public void updateParams(@NonNull TaopaiParams params) {
		this.params = params;
	}

	/**
	 * Needs both the user's choice and remaining quota: with pushToWeitao true, an identity set
	 * and a count of 0, this gives false.
	 */
	public boolean willPublishWeitao() {
		return isPublishWeitao() && !isWeitaoPublishDepleted();
	}
}
