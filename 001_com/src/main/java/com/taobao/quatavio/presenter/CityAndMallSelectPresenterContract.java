/*
 * Pairs the view callbacks with the presenter requests for choosing a city and a mall. The view
 * shows progress, receives the open cities, the city's malls and the selected city's index, and
 * shows error or empty states. The presenter offers three getMalls overloads.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.datatype.MallListInfo;

import java.util.List;

public interface CityAndMallSelectPresenterContract {
    interface View extends BaseView<Presenter> {
        void showProgress();

        void dismissProgress();

        /**
         * pos is the index in cityInfo of the city matching lastCityCode, counted after the cities
         * are sorted.
         */
        void getMallResult(String lastCityCode, List<MallListInfo.OpenCityInfo> cityInfo, List<MallListInfo.MallItemInfo> mallInfo, int pos);


        void showError(boolean init, boolean hasCache);

        void showMallEmpty();

        void showBlank();
    }

    interface Presenter extends BasePresenter {
        void getMalls(boolean needMallInfo, boolean needCache, String cityCode,
                      long mallId, String latitude, String longitude);

        void getMalls(boolean needMallInfo, boolean needCache, String cityCode,
                      long mallId, String latitude, String longitude, int needForceRefresh);

        /**
         * The argument order differs from the overloads above: readCache comes first and
         * needMallInfo third.
         */
        void getMalls(boolean readCache, boolean needCache, boolean needMallInfo, String cityCode,
                      long mallId, String latitude, String longitude, int needForceRefresh);
    }
}
