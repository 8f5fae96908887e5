/*
 * Presenter contract for mall points: refresh starts over and getMore loads further pages.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.presenter.BasePresenter;

public interface LeaguerPointsPresenter extends BasePresenter{

    void refresh(long mallId);

    void getMore(long mallId);
}
