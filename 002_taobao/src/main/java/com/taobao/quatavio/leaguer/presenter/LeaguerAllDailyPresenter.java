/*
 * Actions for the all-daily screen: paged list loading and a bind status check by mall.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.presenter.BasePresenter;

public interface LeaguerAllDailyPresenter extends BasePresenter{
	
	void loadList(long mallId,int pageSize,int pageNo);
	
	void checkBindStatus(long mallId);

}
