/*
 * Shared list-loading action, extended by both the bound and the not-bound presenters.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.presenter.BasePresenter;

public interface LeaguerFragmentPresenter extends BasePresenter {
	/**
	 * 加载列表
	 * @param mallId
	 */
	void loadList(long mallId, boolean binding, boolean usedCard);

}
