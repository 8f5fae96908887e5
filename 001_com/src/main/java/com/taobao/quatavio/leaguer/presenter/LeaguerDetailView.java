/*
 * Detail view contract: render content by bind state and member info, end the progress, or show an
 * empty state.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.leaguer.model.LeaguerMemberInfo;
import com.taobao.quatavio.presenter.BaseView;

public interface LeaguerDetailView extends BaseView<LeaguerDetailPresenter> {

    public void setMainContent(boolean isBinded, LeaguerMemberInfo memberInfo);

    public void cancelProgress();

    public void showEmptyView();
}
