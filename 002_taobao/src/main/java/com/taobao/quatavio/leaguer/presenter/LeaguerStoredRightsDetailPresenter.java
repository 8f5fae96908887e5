/*
 * Contract for loading a stored-rights detail within a mall, either from an instance or from a
 * rights snapshot.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.presenter.BasePresenter;

public interface LeaguerStoredRightsDetailPresenter extends BasePresenter{

    void loadInstancesDetail(long mallId, long instanceId);

    void loadRightsDetail(long mallId, long snapshotId);

}
