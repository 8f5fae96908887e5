/*
 * Presenter contract for building the home page and following screen lifecycle events.
 */
package com.taobao.quatavio.presenter;

public interface HomePagePresenter extends BasePresenter {
    void buildPage(boolean switchTodayEvent,boolean needRemoteCache);

    void onResume();

    void onPause();

    void onDestroy();
}
