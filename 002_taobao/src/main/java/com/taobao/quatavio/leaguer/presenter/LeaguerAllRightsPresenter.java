/*
 * Single action: load the all-rights list for a mall, passing the binding and used-card flags
 * through.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.presenter.BasePresenter;

public interface LeaguerAllRightsPresenter extends BasePresenter {
	
	/**
	 * 加载列表
	 * @param mallId
	 */
	void loadList(long mallId,boolean binding,boolean usedCard);

}
