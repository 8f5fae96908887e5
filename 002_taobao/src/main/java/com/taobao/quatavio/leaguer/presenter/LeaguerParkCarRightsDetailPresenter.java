/*
 * Presenter contract that loads parking rights detail for a mall and channel.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.presenter.BasePresenter;

public interface LeaguerParkCarRightsDetailPresenter extends BasePresenter{

    void loadRightsDetail(long mallId,String channel);
}
