/*
 * Loads the open cities and the malls of one city, from a local cache and from the network, and
 * hands them to a weakly held view. getMalls increases a request counter, may first show cached
 * data, then starts a network query whose callback ignores replies that come from an older
 * request. The cache path and the network path both sort cities by distance, may drop malls that
 * are not open, sort the malls, find the list position of the chosen city and report through
 * success, empty or failed. The fields isInit and hasCache are set on every request and decide how
 * those outcomes are shown.
 */
package com.taobao.quatavio.presenter;

import android.text.TextUtils;

import com.taobao.quatavio.business.QueryCityAndMallsService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.model.DistanceComparator;
import com.taobao.quatavio.model.MallDistanceComparator;
import com.taobao.quatavio.model.PersonalModel;
import com.quanoto.android.runtime.utils.CListUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CityAndMallSelectPresenter implements CityAndMallSelectPresenterContract.Presenter {
    private WeakReference<CityAndMallSelectPresenterContract.View> mView;
    private QueryCityAndMallsService queryCityAndMallsService;
    /**
     * Set after each network request starts. If the previous request had coordinates, a later
     * request that finds data in the cache can skip the network.
     */
    private boolean lastHasLoc = false;//Record whether the previous request had location information
    private MallDistanceComparator comparator = new MallDistanceComparator();
    /**
     * Copied from needMallInfo on each request. It decides whether a cache miss shows the empty
     * state, and it is passed to showError.
     */
    private boolean isInit = false;
    /**
     * Reset on every request and true only when the cache was read and held data; empty() then
     * keeps the empty state hidden, and showError is told about it.
     */
    private boolean hasCache = false;
    /**
     * Each callback keeps its own copy. Example: with requests 1 and 2 in flight, a late reply
     * from request 1 compares 1 with 2 and is dropped.
     */
    private int currentQueryIndex = 0;//use to record current request's index.To judge whether the request is the newest one

    public CityAndMallSelectPresenter(CityAndMallSelectPresenterContract.View view) {
        mView = new WeakReference<>(view);
        if (null != mView.get()) {
            mView.get().setPresenter(this);
        }
    }

    @Override
    public void getMalls(boolean needMallInfo, boolean needCache, String cityCode, long mallId, String latitude, String longitude) {
        // Never reads the cache and passes 1 as needForceRefresh. Note that needMallInfo moves to
        // the third position of the full overload.
        this.getMalls(false, needCache, needMallInfo, cityCode, mallId, latitude, longitude, 1);

    }

    @Override
    public void getMalls(boolean needMallInfo, boolean needCache, String cityCode, long mallId, String latitude, String longitude, int needForceRefresh) {
        // Same as above, but the caller chooses needForceRefresh; the cache is still not read.
        this.getMalls(false, needCache, needMallInfo, cityCode, mallId, latitude, longitude, needForceRefresh);
    }

    @Override
    public void getMalls(boolean readCache, boolean needCache, boolean needMallInfo, String cityCode, long mallId, String latitude, String longitude, int needForceRefresh) {
        // Increased before the new callback is created, so its captured index equals the latest
        // value and every older callback becomes stale.
        currentQueryIndex += 1;
        isInit = needMallInfo;
        // Reset so that a failure or empty state from this request is not judged by the previous
        // request's cache result.
        hasCache = false;
        // Progress is shown only for requests that need mall info; other requests update without
        // it.
        if (needMallInfo) {
            if (null != mView.get())
                mView.get().showProgress();
        }
        if (null == queryCityAndMallsService)
            queryCityAndMallsService = new QueryCityAndMallsService();
        if (!TextUtils.isEmpty(cityCode)) {
            // A cache hit already sends data to the view through success(), before any network
            // reply.
            hasCache = readCache && getResultFromCache(cityCode);
            // The network call is skipped only when mall info is not needed, the cache had data
            // and the previous request had coordinates. In every other case the cached result, if
            // any, is refreshed from the network.
            if (!needMallInfo && hasCache && lastHasLoc) {
                return;
            }
            queryCityAndMallsService.getCityMalls(cityCode, mallId, latitude, longitude, needForceRefresh, new CallBack(null) {
                private final int index = currentQueryIndex;

                @Override
                public void onNetWorkError(ResponseParameter responseParameter) {
                    if (index == currentQueryIndex)
                        failed();
                }

                @Override
                public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn firstNode) {
                    if (index == currentQueryIndex)
                        failed();
                }

                @Override
                public void callBack(ResponseParameter response) {
                    LogUtil.logD("NetCache","mall list api callback");
                    if (index == currentQueryIndex) {
                        // The MtopBaseReturn is checked for null before the cast. A missing
                        // wrapper or missing data both lead to failed().
                        QueryCityAndMallsService.CityAndMallsResponseData respData = null != response.getMtopBaseReturn() ? (QueryCityAndMallsService.CityAndMallsResponseData) response.getMtopBaseReturn().getData() : null;
                        if (null != response.getMtopBaseReturn() && null != respData && null != respData.data) {
                            MallListInfo v = respData.data;
                            ArrayList<MallListInfo.OpenCityInfo> cities = new ArrayList<>();
                            ArrayList<MallListInfo.MallItemInfo> malls = new ArrayList<>();

                            // Copies go into new lists, so the later sorting and removing act on
                            // these copies and not on the reply's lists.
                            if (null != v.openCities && v.openCities.size() > 0)
                                cities.addAll(v.openCities);
                            if (null != v.userMallList && v.userMallList.size() > 0)
                                malls.addAll(v.userMallList);

                            getResultFromNet(cityCode, cities, malls, needCache);
                        } else {
                            failed();
                        }
                    }
                }
            });
            // Recorded after the request is sent, so the next getMalls call checks it. Both
            // coordinates must be non-empty for it to be true.
            lastHasLoc = !(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude));
        } else {
            // An empty city code never reaches the cache or the network.
            failed();
        }
    }

    private void sortCitys(List<MallListInfo.OpenCityInfo> citys) {
        if (CListUtil.isEmpty(citys))
            return;
        // Sorts with DistanceComparator first, then calls resetDistance on each city in the sorted
        // order.
        Collections.sort(citys, new DistanceComparator());
        for (MallListInfo.OpenCityInfo city : citys) {
            city.resetDistance();
        }
    }

    /**
     * Get from local cache data
     *
     * @param cityCode cityid，Used to get mall data based on city
     * @return True have local cache,False otherwise
     */
    private boolean getResultFromCache(String cityCode) {
        // Both lists come from PersonalModel's cache, and an empty list is handled like a missing
        // one.
        List<MallListInfo.OpenCityInfo> infoList = PersonalModel.getInstance().getOpenCachedCities();
        List<MallListInfo.MallItemInfo> itemInfoList = PersonalModel.getInstance().getCachedMallsByCity(cityCode);
        boolean hasData;
        if (null != infoList && infoList.size() == 0)
            infoList = null;
        sortCitys(infoList);
        if (null != itemInfoList && itemInfoList.size() == 0)
            itemInfoList = null;
        // Data counts as present only when both cities and this city's malls exist. If filtering
        // removes every mall, success is still reported and true is returned.
        if (null != infoList && null != itemInfoList) {
            filterResult(cityCode, infoList, itemInfoList);
            success(cityCode, infoList, itemInfoList);
            hasData = true;
        } else {
            // On a miss, the empty state is shown only when the request did not need mall info.
            if (!isInit)
                empty();
            hasData = false;
        }
        return hasData;
    }

    /**
     * Filter malls which are coming soon
     *
     * @param cityCode
     * @param infoList
     * @param itemInfoList
     */
    private void filterResult(String cityCode, List<MallListInfo.OpenCityInfo> infoList, List<MallListInfo.MallItemInfo> itemInfoList) {
        // Filtering runs only when the channel check passes and Constant.isCloseComingSoon equals
        // "1". Otherwise every mall is kept and only sorted.
        boolean isFilterCommingSoon = CommonUtil.isXiaoMiChannel() && Constant.isCloseComingSoon.equals("1");
        if (null == itemInfoList || itemInfoList.size() <= 0)
            return;
        if (isFilterCommingSoon) {
            Iterator<MallListInfo.MallItemInfo> iterator = itemInfoList.iterator();
            while (iterator.hasNext()) {
                MallListInfo.MallItemInfo itemInfo = iterator.next();
                // Null entries are removed together with malls that are not open. The iterator is
                // used so entries can be removed during the loop.
                if (itemInfo != null && itemInfo.open)
                    continue;//Open mall, keep it
                else
                    iterator.remove();
            }
        }
        // Sorting uses the shared MallDistanceComparator field.
        if (itemInfoList.size() > 0)
            Collections.sort(itemInfoList, comparator);
    }

    private void failed() {
        if (null != mView.get()) {
            mView.get().dismissProgress();
            // Passes isInit and hasCache exactly as the current request set them.
            mView.get().showError(isInit, hasCache);
        }
    }

    private void blank() {
        if (null != mView.get()) {
            mView.get().dismissProgress();
            mView.get().showMallEmpty();
        }
    }

    private void empty() {
        if (null != mView.get()) {
            mView.get().dismissProgress();
            // If cached data is already shown, the empty state is not drawn over it.
            if (!hasCache) {
                mView.get().showMallEmpty();
            }
        }
    }

    private void success(String cityCode, List<MallListInfo.OpenCityInfo> infoList, List<MallListInfo.MallItemInfo> itemInfoList) {
        if (null != mView.get()) {
            mView.get().dismissProgress();
        }
        int pos = getPos(cityCode, infoList);
        if ((null != mView.get())) {
            mView.get().getMallResult(cityCode, infoList, itemInfoList, pos);
        }
    }

    /**
     * The incoming cityId corresponding cityList data of the pos position
     *
     * @param cityCode
     * @param infoList
     * @return pos
     */
    private int getPos(String cityCode, List<MallListInfo.OpenCityInfo> infoList) {
        // Called after the cities are sorted, so the index is in sorted order. Returns the first
        // city whose code equals cityCode; if none matches, the last "0571" index seen, or 0.
        // Example: codes [A, 0571, B] with B gives 2, with C gives 1; an empty list gives 0.
        int pos = -1;
        int shperePos = 0;
        int size = infoList.size();
        for (int i = 0; i < size; i++) {
            MallListInfo.OpenCityInfo o = infoList.get(i);
            if (o.cityCode.equals(cityCode)) {
                pos = i;
                break;
            }
            if (o.cityCode.equals("0571")) {
                shperePos = i;
            }
        }
        return pos >= 0 ? pos : shperePos;
    }

    /**
     * After the request of the data, deal online logic.
     *
     * @param cityCode
     * @param cityInfoList cityList Data
     * @param mallItemInfo mallList Data
     * @param needCache    is need cache data
     */
    private void getResultFromNet(String cityCode, List<MallListInfo.OpenCityInfo> cityInfoList, List<MallListInfo.MallItemInfo> mallItemInfo, boolean needCache) {
        // A missing or empty city list counts as failure, even if malls arrived.
        if (null != cityInfoList && cityInfoList.size() != 0) {
            sortCitys(cityInfoList);
            if (null != mallItemInfo && mallItemInfo.size() != 0) {
                filterResult(cityCode, cityInfoList, mallItemInfo);
                // If filtering removed every mall, the cities are still sent with the empty mall
                // list, then the empty state follows, and nothing is cached.
                if (mallItemInfo.size() == 0) {
                    if (null != mView.get()) {
                        success(cityCode, cityInfoList, mallItemInfo);
                    }
                    empty();
                } else {
                    // Only a non-empty list that has already been filtered and sorted is written,
                    // so a later cache read returns malls in display order.
                    if (needCache) {
                        PersonalModel.getInstance().saveOpenCachedCities(cityInfoList);
                        PersonalModel.getInstance().saveCachedMallsByCity(cityCode, mallItemInfo);
                    }
                    success(cityCode, cityInfoList, mallItemInfo);
                }
            } else {
                // With no malls, the cities still go to the view with a null or empty mall list,
                // and then empty() runs.
                if (null != mView.get()) {
                    success(cityCode, cityInfoList, mallItemInfo);
                }
                empty();
            }
        } else {
            failed();
        }
    }
}
