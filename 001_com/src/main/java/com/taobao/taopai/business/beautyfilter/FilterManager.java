/*
 * Builds and maintains the list of filters shown by the picker and downloads each filter's
 * archive. A null or empty list passed to initBeautyFilterRes gets the no-filter entry at index 0
 * and triggers a server request. The returned items are appended to the list, and each one is sent
 * to the download cache. A finished archive is validated, and its entry gets status 1 and a local
 * directory. MaterialCallback hears onFilterUpdate when items are added and updateFilterItemStatus
 * when a downloaded archive has been checked. Earlier downloads are remembered in shared
 * preferences under FILTER_PRE plus the tid.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.param.MaterialBaseRequestParams;
import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.paster.PasterType;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.business.util.MaterialVerHelper;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.orange.LabOrangeHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FilterManager {
    private static final String TAG = "FilterManager";

    public static final String FILTER_PRE = "tp_";
    /**
     * Read once at construction. When it is false, items from the material list are marked ready
     * before their download finishes.
     */
    private boolean mFixNewFilterDownloadStatus;
    /**
     * No-filter entry created in the constructor and placed first in a newly built list.
     */
    public FilterRes1 filterNone;
    private CompositeDisposable subscription = new CompositeDisposable();
    private DataService dataService;
    private final DownloadableContentCache cache;
    /**
     * Returned by initBeautyFilterRes and getResArrayList, so the in-place changes and appends
     * made by the callbacks reach the same list the caller holds.
     */
    private ArrayList<FilterRes1> resArrayList;
    private final Context context;
    private MaterialCallback materialCallback;
    private final int mCurrentChannelCode;
    /**
     * A value of -1 means no template. When the new-request flag is off, it selects the channel
     * filter list in requestMaterial.
     */
    private final Long templateId;
    private final String bizLine;
    private final String bizScene;

    public FilterManager(Context context,
                         DataService dataService,
                         final DownloadableContentCache cache,
                         int channelCode, Long templateId, String bizLine, String bizScene) {
        this.context = context;
        this.cache = cache;
        this.dataService = dataService;
        mFixNewFilterDownloadStatus = OrangeUtil.shouldFixNewFilterDownloadStatus();
        mCurrentChannelCode = channelCode;
        this.templateId = templateId;
        this.bizLine = bizLine;
        this.bizScene = bizScene;

        // context must already be set, because the no-filter name is read from resources.
        initNoneFilter();
    }

    public static void saveFilter2Sp(Context context, String key,String value) {
        FilterHelper.saveFilter2Sp(context,key,value);
    }

    public interface MaterialCallback {

        void onFilterUpdate(ArrayList<FilterRes1> filterRes);
        void onFaceUpdate();
        void onItemOnClick(FilterRes1 filter, int position);
        void updateFilterItemStatus(String url);

    }

    /**
     * Marks every entry from index 1 on whose zipUrl equals the given url as ready and records its
     * unpacked directory. Index 0, the no-filter slot, is skipped.
     */
    private void updateFilterRes(String zipUrl, File dir) {
        if (resArrayList == null || resArrayList.isEmpty()) {
            return;
        }
        for (int i = 1; i < resArrayList.size(); i++) {
            FilterRes1 filterRes = resArrayList.get(i);
            if (Objects.equals(filterRes.zipUrl, zipUrl)) {
                filterRes.status = 1;
                filterRes.dir = dir;
                if (dir != null) {
                    filterRes.dirPath = dir.getAbsolutePath();
                }
            }
        }
    }


    /**
     * Fetches the material details for tid to learn its download url. On error the content arrives
     * as null, and updateFilterResUrl then does nothing.
     */
    public void requestArContent(final String tid) {
         dataService
                .getVideoMaterialContentParsed(tid)
                .subscribe(new BiConsumer<MaterialContent, Throwable>() {
                    @Override
                    public void accept(MaterialContent materialContent, Throwable throwable) {
                        updateFilterResUrl(tid, materialContent);
                    }
                });


    }

    /**
     * For each entry after index 0 with this tid, stores the download url, checks shared
     * preferences for an earlier download, marks the entry ready, records its index and starts the
     * archive download. The channel-list path reaches this through requestArContent because its
     * entries are created without a zipUrl.
     */
    public void updateFilterResUrl(String partId, MaterialContent materialContent) {
        if (resArrayList != null && resArrayList.size() > 0 && materialContent != null) {
            for (int i = 1; i < resArrayList.size(); i++) {
                if (resArrayList.get(i).tid.equals(partId)) {
                    resArrayList.get(i).zipUrl = materialContent.downloadUrl;
                    updateDownStatus(partId, resArrayList.get(i), i);
                    resArrayList.get(i).status = 1;
                    resArrayList.get(i).filterIndex = i;
                    requestArTempDetailData(partId, materialContent.downloadUrl, i);
                }
            }


        }

    }

    /**
     * An entry whose tid was saved after an earlier download is treated as ready. If it has no
     * local directory yet, its archive is requested again through the cache to get one.
     */
    public void updateDownStatus(String partId, FilterRes1 filterRes1, int index) {

        boolean filterFromSp = FilterHelper.getFilterFromSp(context, FILTER_PRE + filterRes1.tid);

        if (filterFromSp) {
            filterRes1.status = 1;
            if (filterRes1.dir == null) {
                requestArTempDetailData(partId, filterRes1.zipUrl, index);
            }
        }
    }

    /**
     * Only a valid archive updates the entries, but the callback hears about the url either way.
     * So updateFilterItemStatus also runs for archives that fail validation.
     */
    private void parseFilterData(final File arRoot, final String url) {
        try {
            if (FilterHelper.isFilterValid(arRoot,url)) {
                updateFilterRes(url, arRoot);
            }
            if (materialCallback != null) {
                materialCallback.updateFilterItemStatus(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the downloadable-content cache for the archive of tid at url, using code 14, which is
     * also the code sent to the failure tracker. A returned file is validated and applied; a null
     * file reports the failure together with its throwable. A missing tid or url sends a
     * DLC_NOT_READY tracking message instead.
     */
    public void requestArTempDetailData(final String tid, final String url, final int index) {
        if (url != null && tid != null) {

            cache.addArchiveToCache(14,tid,url)
                    .subscribe(new BiConsumer<File, Throwable>() {
                        @Override
                        public void accept(File file, Throwable throwable) {
                            if (file != null) {
                                parseFilterData(file, url);
                            } else {
                                MediaModuleTracker.TRACKER.onContentDownloadFailure(14, tid,url, throwable);
                            }
                        }
                    });

        }else{
            Trackers.sendMessage("DLC_NOT_READY",null,"tid=%s url=%s",tid,url);
        }

    }

    /**
     * Only the first category is used. Its items are requested with either the adjusted new
     * parameters or the legacy call, and both results go to onNewContentListResult. A null or
     * empty category list, as on error, ends the chain without any callback.
     */
    private void onNewContentCategoryList(List<MaterialType> materialTypeList, Throwable throwable) {
        if (materialTypeList != null && materialTypeList.size() > 0) {
            if (LabOrangeHelper.isUseMaterialNewRequest()) {
                final long templateId = MaterialBaseRequestParams.adjustTemplateId(this.templateId);
                final String bizLine = MaterialBaseRequestParams.adjustBizParam(this.bizLine);
                final String bizScene = MaterialBaseRequestParams.adjustBizParam(this.bizScene);
                dataService
                        .getMaterialDatas(bizLine, bizScene, MaterialVerHelper.getVer(context), templateId,
                                1, materialTypeList.get(0).categoryId.longValue(), 1, 40)
                        .subscribe(new BiConsumer<PasterData, Throwable>() {
                            @Override
                            public void accept(PasterData pasterData, Throwable throwable) {
                                onNewContentListResult(pasterData, throwable);
                            }
                        });
            } else {
                dataService
                        .getMaterialDatas(bizLine, 1, 80, 1, templateId,
                                materialTypeList.get(0).categoryId, MaterialVerHelper.getVer(context))
                        .subscribe(new BiConsumer<PasterData, Throwable>() {
                            @Override
                            public void accept(PasterData pasterData, Throwable throwable) {
                                onNewContentListResult(pasterData, throwable);
                            }
                        });
            }
        }

    }

    /**
     * Appends one entry per returned item after the existing ones, then reports the whole list
     * through onFilterUpdate. Each entry's id is its item position plus one, and index is the list
     * size before the entry is added, which is the slot it will take. Example: with only the
     * no-filter entry present, the first item gets id 1 and filterIndex 1. A null result or null
     * items adds nothing and sends no callback.
     */
    private void onNewContentListResult(PasterData pasterData, Throwable throwable) {
        if (null != pasterData) {
            List<PasterItemBean> items = pasterData.items;
            if (null != items) {
                for (int i = 0, size = items.size(); i < size; i++) {
                    FilterRes1 filterRes1 = new FilterRes1();
                    filterRes1.logo = pasterData.items.get(i).coverUrl;
                    filterRes1.id = i + 1;
                    filterRes1.tid = pasterData.items.get(i).tid;
                    filterRes1.name = pasterData.items.get(i).name;
                    filterRes1.zipUrl = pasterData.items.get(i).zipUrl;
                    final int index = resArrayList.size();
                    // Shared preferences are checked before the entry is added, so a filter
                    // downloaded in an earlier session starts as ready.
                    updateDownStatus(filterRes1.tid, filterRes1, index);
                    // When the flag is off, the new entry is marked ready without waiting
                    // for the download.
                    if (!mFixNewFilterDownloadStatus) {
                        filterRes1.status = 1;
                    }
                    filterRes1.filterIndex = index;
                    resArrayList.add(filterRes1);
                    // The download starts only after the entry is in the list, so that
                    // updateFilterRes can find it by zipUrl when the file arrives.
                    requestArTempDetailData(filterRes1.tid, filterRes1.zipUrl, i);
                }
                if (materialCallback != null) {
                    materialCallback.onFilterUpdate(resArrayList);
                }

            }

        }
    }

    /**
     * Picks one of three paths. The new category request runs when the remote flag is on, the
     * legacy category request runs when templateId is not -1, and otherwise the channel filter
     * list is fetched for the given channel code. The first two continue through
     * onNewContentCategoryList; the last builds entries through initBeautyFilterRes(PasterData).
     * The parameter shadows the field of the same name.
     */
    public void requestMaterial(int mCurrentChannelCode) {
        if (LabOrangeHelper.isUseMaterialNewRequest()) {
            final long templateId = MaterialBaseRequestParams.adjustTemplateId(this.templateId);
            final String bizLine = MaterialBaseRequestParams.adjustBizParam(this.bizLine);
            final String bizScene = MaterialBaseRequestParams.adjustBizParam(this.bizScene);
            dataService
                    .getMaterialCategorys(bizLine, bizScene, MaterialVerHelper.getVer(context), templateId,
                            1, 0L)
                    .subscribe(new BiConsumer<List<MaterialType>, Throwable>() {
                        @Override
                        public void accept(List<MaterialType> materialTypeList, Throwable throwable) {
                            onNewContentCategoryList(materialTypeList, throwable);
                        }
                    });
        } else {
            // longValue() requires templateId to be non-null on this path.
            if (-1L != this.templateId.longValue()) {
                dataService
                        .getMaterialTypes(1, bizLine, templateId, MaterialVerHelper.getVer(context))
                        .subscribe(new BiConsumer<List<MaterialType>, Throwable>() {
                            @Override
                            public void accept(List<MaterialType> materialTypeList, Throwable throwable) {
                                onNewContentCategoryList(materialTypeList, throwable);
                            }
                        });
            } else {
                PasterType paster = new PasterType();
                // Only this subscription is kept in the composite. Errors from the channel list
                // are swallowed, so the list keeps just its existing entries and no onFilterUpdate
                // is sent.
                subscription.add(dataService.getFilterList(mCurrentChannelCode, 1, 80, paster)
                        .doOnDispose(new Action() {
                            @Override
                            public void run() {

                            }
                        })
                        .subscribe(new Consumer<PasterData>() {
                            @Override
                            public void accept(PasterData pasterData) {
                                initBeautyFilterRes(pasterData);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        }));
            }
        }
    }

    /**
     * Rebuilds the no-filter entry: id 0, ready and chosen, so a fresh picker starts with no
     * filter applied. It shows a bundled drawable instead of a remote logo.
     */
    public void initNoneFilter() {
        filterNone = new FilterRes1();
        filterNone.id = 0;
        filterNone.status = 1;
        filterNone.name = context.getString(R.string.taopai_null_filter_name);
        filterNone.choosed = true;
        filterNone.drawableId = R.drawable.taopai_filter_none_131;
        filterNone.tid = "";
    }


    /**
     * Channel-list path: appends entries with only logo, id, tid and name, then requests each
     * tid's content, which later fills in zipUrl and starts the download. onFilterUpdate is sent
     * even when the result is null or empty. resArrayList must already exist, as set up by
     * initBeautyFilterRes(ArrayList).
     */
    private ArrayList<FilterRes1> initBeautyFilterRes(PasterData pasterData) {
        if (null != pasterData) {
            List<PasterItemBean> items = pasterData.items;
            if (null != items && items.size() > 0) {
                for (int i = 0; i < pasterData.items.size(); i++) {
                    FilterRes1 filterRes = new FilterRes1();
                    filterRes.logo = pasterData.items.get(i).coverUrl;
                    filterRes.id = i + 1;
                    filterRes.tid = pasterData.items.get(i).tid;
                    filterRes.name = pasterData.items.get(i).name;
                    resArrayList.add(filterRes);
                    requestArContent(pasterData.items.get(i).tid);
                }

            }

        }
        if (materialCallback != null) {
            materialCallback.onFilterUpdate(resArrayList);
        }
        return resArrayList;
    }

    /**
     * A non-empty list is adopted as it is and nothing is requested. A null or empty list gets the
     * no-filter entry and starts requestMaterial, whose results are appended to this same list
     * later. Example: passing an empty list returns it holding one entry, filterNone.
     */
    public ArrayList<FilterRes1> initBeautyFilterRes(ArrayList<FilterRes1> filterList) {
        resArrayList = filterList;
        if (resArrayList == null || resArrayList.isEmpty()) {
            if (resArrayList == null) {
                resArrayList = new ArrayList<>();
            }
            resArrayList.add(filterNone);
            requestMaterial(mCurrentChannelCode);
        }

        return resArrayList;

    }

    /**
     * Forwards a selection to the callback; nothing happens when no callback is set.
     */
    public void onItemOnClick(FilterRes1 filter, int position) {
        if (materialCallback != null) {
            materialCallback.onItemOnClick(filter,position);
        }

    }

    /**
     * Creates an empty list on first use, so this method does not return null.
     */
    public ArrayList<FilterRes1> getResArrayList() {
        if (resArrayList == null) {
            resArrayList = new ArrayList<>();
        }
        return resArrayList;
    }

    public void setMaterialCallback(MaterialCallback materialCallback) {
        this.materialCallback = materialCallback;
    }

    /**
     * Returns the first index whose name equals filterName, or -1 for a null name or no match.
     * resArrayList must already have been created by initBeautyFilterRes or getResArrayList.
     */
    public int getIndexByName(String filterName) {
        if (filterName == null) {
            return -1;
        }
        for (int i = 0; i < resArrayList.size(); i++) {
            if (filterName.equals( resArrayList.get(i).name)){
                return i;
            }
        }
        return -1;

    }
}
