/*
 * Unbound rights screen contract: show a progress dialog with a message, render the snapshot
 * model, cancel the progress.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.presenter.BaseView;

public interface LeaguerNotBindedView extends BaseView<LeaguerFragmentPresenter> {
    public void showProgressDialog(String info);
    public void updateListView(final POIRightsService.POIRightsSnapshotsModel data);
    public void cancelProgress();
}
