/*
 * Keeps process-wide static state for AR scan activities. A detail query by id or a list query
 * without id is started first. Later, isInitSuccess() turns whichever result has arrived into
 * ActivityData and AdsData entries plus one shared ArBottmData. File paths for the recognition
 * model, 3D model, animation and music come from ModelDownloadInfoManager, keyed by the ids in
 * each activity. Getters such as getAdsDataList() call isInitSuccess() lazily when nothing is
 * cached, and isMatchSuccess() must run before get3DModelPath() because it stores the label that
 * lookup uses.
 */
package com.taobao.quatavio.model;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.quatavio.business.ArActivityDetailBusiness;
import com.taobao.quatavio.business.ArActivityListBusiness;
import com.taobao.quatavio.business.datatype.ArActivityDetail;

import java.util.ArrayList;
import java.util.List;

import xnn.ModelDownloadInfoManager;

public class ArActivityManager {
	public static int NO_ACTIVITY_ID = -1;
	private static ArActivityDetailBusiness arActivityDetailBusiness;
	private static List<ArActivityDetailBusiness> activityBusinessList = new ArrayList<ArActivityDetailBusiness>();
	private static List<ActivityData> activityDataList = new ArrayList<>();
	private static List<AdsData> adsDataList = new ArrayList<>();
	/**
	 * Set after a successful parse; once true, isInitSuccess() returns the cached lists until a
	 * query reports new data.
	 */
	private static boolean isInitSuccess = false;
	private static ArActivityListBusiness arActivityListBusiness;
	/**
	 * Replaces any earlier detail query and starts a new one; its result is only read when
	 * isInitSuccess() is called later.
	 */
	public static void initByID(Activity context, int activityId) {
		arActivityDetailBusiness = new ArActivityDetailBusiness();
		arActivityDetailBusiness.queryActivity(context, activityId);
	}

	/**
	 * Starts a query for every activity; isInitSuccess() only reads its list after the detail
	 * query has been passed over.
	 */
	public static void initWithoutID() {
		arActivityListBusiness = new ArActivityListBusiness();
		arActivityListBusiness.queryArList();
	}

	/**
	 * Parses whatever the detail or list query has delivered into the cached lists, and says
	 * whether any activity is cached. The detail query takes priority. If a detail query exists
	 * but has no result yet and nothing was parsed before, this returns false and never looks at
	 * the list query.
	 */
	public static boolean isInitSuccess() {
		if (isInitSuccess) {
			try {
				// 数据已取走(clearData)时视为仍然有效,有新数据时重新解析
				boolean isInitSuccess1 = (arActivityDetailBusiness==null || arActivityDetailBusiness.getArActivityDetail() == null);
				boolean isInitSuccess2 = (arActivityListBusiness==null || arActivityListBusiness.getArActivityList().size() == 0);
				// When neither query has anything new, the lists already parsed stay valid;
				// otherwise the old entries are dropped here so the new result replaces them
				// instead of being appended.
				if (isInitSuccess1 && isInitSuccess2) {
					return true;
				}else {
					if (activityDataList != null) {
						activityDataList.clear();
					}
					if (adsDataList != null) {
						adsDataList.clear();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(arActivityDetailBusiness!=null){
			try {
				ArActivityDetail arActivityDetail = arActivityDetailBusiness
						.getArActivityDetail();
				if (arActivityDetail != null) {
					ActivityData activityData = new ActivityData();
					AdsData adsData = new AdsData();
					// in activityData;
					float confThreshold = arActivityDetail.xnNmodelData.confThreshold;
					String[] xnnLabelArray = arActivityDetail.model.xnnLabelArray;
					String xnnModelId = arActivityDetail.xnNmodelData.aiModelId;
					// Each model id is looked up in the download manager; if the lookup or any
					// nested field is missing, the exception reaches the catch below, is counted,
					// and the list query is tried next.
					String xnnModelPath = ModelDownloadInfoManager.getInstance()
							.getDownloadInfo(xnnModelId).getFilePath();
					String modelId = arActivityDetail.scanResult.modelIdAndroid;
					String modelPath = ModelDownloadInfoManager.getInstance()
							.getDownloadInfo(modelId).getFilePath();

					// in adsData;
					adsData.bannerPic = arActivityDetail.scanResult.bannerPic;
					adsData.bannerUrl = arActivityDetail.scanResult.bannerUrl;

					activityData.confThreshold = confThreshold;
					activityData.xnnLabelArray = xnnLabelArray;
					activityData.xnnModelId = xnnModelId;
					activityData.xnnModelPath = xnnModelPath;
					activityData.modelId = modelId;
					activityData.modelPath = modelPath;
					activityData.tips = arActivityDetail.scanResult.tips;
					activityData.animationPath = ModelDownloadInfoManager
							.getInstance().getDownloadInfo(modelId)
							.getAnimationPath();
					// Only the first activity ever parsed fills the bottom-bar data; see
					// setShareData().
					setShareData(xnnModelId, arActivityDetail);

					// 存储数据
					activityDataList.add(activityData);
					adsDataList.add(adsData);

					isInitSuccess = true;
					// Marks the detail result consumed, so the check at the top returns the cached
					// entries next time instead of parsing it again.
					arActivityDetailBusiness.clearData();
					return true;
				}
				// Returns without falling back to the list query unless data was parsed before;
				// otherwise, or after an exception in this block, the list query is reached.
				if (!isInitSuccess) {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				initErrorCount ++;
			}
		}

		// When no list query exists, the else branch counts an error and false is returned.
		List<ArActivityDetail> arActivityDetails = arActivityListBusiness != null
				? arActivityListBusiness.getArActivityList() : null;
		if (arActivityListBusiness!=null && arActivityDetails.size()>0) {
			try {

				// Each activity yields one ActivityData and one AdsData; an exception partway
				// skips clearData(), so the list result is still there for the next call.
				for (ArActivityDetail arActivityDetail : arActivityDetails) {
						ActivityData activityData = new ActivityData();
						AdsData adsData = new AdsData();
						// in activityData;
						float confThreshold = arActivityDetail.xnNmodelData.confThreshold;
						String[] xnnLabelArray = arActivityDetail.model.xnnLabelArray;
						String xnnModelId = arActivityDetail.xnNmodelData.aiModelId;
						String xnnModelPath = ModelDownloadInfoManager.getInstance()
								.getDownloadInfo(xnnModelId).getFilePath();
						String modelId = arActivityDetail.scanResult.modelIdAndroid;
						String modelPath = ModelDownloadInfoManager.getInstance()
								.getDownloadInfo(modelId).getFilePath();
						// in adsData;
						activityData.tips= arActivityDetail.scanResult.tips ;
						adsData.bannerPic = arActivityDetail.scanResult.bannerPic;
						adsData.bannerUrl = arActivityDetail.scanResult.bannerUrl;

						activityData.confThreshold = confThreshold;
						activityData.xnnLabelArray = xnnLabelArray;
						activityData.xnnModelId = xnnModelId;
						activityData.xnnModelPath = xnnModelPath;
						activityData.modelId = modelId;
						activityData.modelPath = modelPath;
						activityData.animationPath = ModelDownloadInfoManager
								.getInstance().getDownloadInfo(modelId)
								.getAnimationPath();
						setShareData(xnnModelId,arActivityDetail);
						//存储数据
						adsDataList.add(adsData);
						activityDataList.add(activityData);
				}

				isInitSuccess = true;
				arActivityListBusiness.clearData();
				return true;
			} catch (Exception e) {
				initErrorCount ++;
				e.printStackTrace();
			}
		}else {
			// Reached when no list query exists or it has returned no entries yet.
			initErrorCount++;
		}
		return false;
	}
	
	/**
	 * Drops parsed entries but leaves isInitSuccess true, so a following isInitSuccess() with no
	 * new query data returns true with empty lists.
	 */
	public static void clearCacheDadta(){
		if (activityDataList!=null) {
			activityDataList.clear();
		}
		if (adsDataList!=null) {
			adsDataList.clear();
		}
	}

	/**
	 * Fills arBottomData only while it is null, and neither clear() nor clearCacheDadta() resets
	 * it, so the first activity parsed supplies the button title, music path and share fields;
	 * giftUrl and shareUrl both come from actionUrl.
	 */
	public static void setShareData(String xnnModelId,
			ArActivityDetail arActivityDetail) {

		if (arBottomData == null) {
			arBottomData = new ArBottmData();
			arBottomData.btnTitle = arActivityDetail.scanResult.btnTitle;
			arBottomData.musicUrl = ModelDownloadInfoManager.getInstance()
					.getDownloadInfo(xnnModelId).getMusicPath();
			arBottomData.giftUrl = arActivityDetail.scanResult.actionUrl;
			arBottomData.shareContent = arActivityDetail.scanResult.shareContent;
			arBottomData.sharePic = arActivityDetail.scanResult.sharePic;
			arBottomData.shareTitle = arActivityDetail.scanResult.shareTitle;
			arBottomData.shareUrl = arActivityDetail.scanResult.actionUrl;
		}

	}

	private static ArBottmData arBottomData;

	/**
	 * Parses on demand when the ads list is empty, then returns a new list holding the same
	 * AdsData objects, so callers can change the returned list without touching the cache.
	 */
	public static List<AdsData> getAdsDataList() {

		if (adsDataList.size() == 0) {
			ArActivityManager.isInitSuccess();
		}
		List<AdsData> result = new ArrayList<>();
		for (AdsData s : adsDataList) {
			result.add(s);
		}
		return result;
	}

	public static ArBottmData getArBottomData() {

		return arBottomData;
	}

	/**
	 * Stores the label before searching, even on a miss, so get3DModelPath() later looks up the
	 * same label; matching is exact, case-sensitive equals against every label of every cached
	 * activity.
	 */
	public static boolean isMatchSuccess(String xnnlabel) {
		ArActivityManager.xnnLabel = xnnlabel;
		for (ActivityData activityData : activityDataList) {
			for (String xnnLabelArray : activityData.xnnLabelArray) {
				if (xnnLabelArray.equals(xnnlabel)) {
					return true;
				}
			}

		}
		return false;

	}

	public static class AdsData {
		public String bannerPic;
		public String bannerUrl;
	}

	/**
	 * The outer class reads and writes these private fields directly, which Java allows for nested
	 * classes; other code reaches them only through the static getters.
	 */
	public static class ActivityData {
		private String xnnModelId;
		private String[] xnnLabelArray;
		private String modelId;
		private String xnnModelPath;
		private String modelPath;
		private float confThreshold;
		private String animationPath;
		private String tips;
	}

	public static class ArBottmData {
		public String giftUrl;
		public String musicUrl;
		public String shareTitle;
		public String shareContent;
		public String sharePic;
		public String btnTitle;
		public String shareUrl;
	}

	public static String getActionUrl() {

		if (arBottomData != null) {
			return arBottomData.giftUrl;
		}
		return null;

	}

	/*
	 * 只取第一个活动数据的xnnModelPath
	 */

	public static String getXnnModelPath() {
		// On an empty list get(0) throws, which is caught and gives null.
		try {
			ActivityData activityData = activityDataList.get(0);
			if (activityData != null) {
				return activityData.xnnModelPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public static float getConfThreshold() {
		try {
			ActivityData activityData = activityDataList.get(0);
			if (activityData != null) {
				// Lowers the configured threshold by 0.1, so 0.8 becomes about 0.7; with no parsed
				// activity the exception path gives 0.5.
				return activityData.confThreshold - 0.1F;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0.5f;

	}
	/**
	 * Incremented when parsing throws or no list data is available; clear() resets it to zero.
	 */
	private static int initErrorCount = 0;
	/**
	 * Builds the tip once and caches it: entries that are null or the literal text "null" are
	 * skipped, and the rest are joined with no separator, so "A" and "B" give "AB". Once non-empty
	 * it is returned unchanged, and clear() does not reset it.
	 */
	public static String getArScanTips() {
		if (!TextUtils.isEmpty(tips)) {
			return tips;
		}else {

			try {
				for (ActivityData activityData : activityDataList) {
					if (activityData.tips!=null && !"null".equals(activityData.tips)) {
						tips += activityData.tips;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return tips;
	}

	private static String tips = "";

	public static String getNormalScanTip(){
		return normalScanTip;
	}

	public static void setNormalScanTip(String tip){
		normalScanTip = tip;
	}

	/**
	 * Returns the 3D model path of the first activity, in list order, whose labels include the one
	 * last passed to isMatchSuccess(); null when none matches or before any match call.
	 */
	public static String get3DModelPath() {

		try {
			for (ActivityData activityData : activityDataList) {
				for (String xnnModelId : activityData.xnnLabelArray) {
					if (xnnModelId.equals(xnnLabel)) {
						return activityData.modelPath;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	private static String xnnLabel;
	private static String normalScanTip;

	/**
	 * Requires a parsed activity: on an empty list get(0) throws IndexOutOfBoundsException, which
	 * is not caught here.
	 */
	public static String getAnimatonPath() {
		return activityDataList.get(0).animationPath;
	}
	
	/**
	 * Resets the match label, error count, normal tip and ads list; activityDataList, the cached
	 * scan tip, arBottomData and the isInitSuccess flag are left as they are.
	 */
	public static void clear(){
		xnnLabel = null;
		initErrorCount = 0;
		normalScanTip = null;
		adsDataList.clear();
	}
}
