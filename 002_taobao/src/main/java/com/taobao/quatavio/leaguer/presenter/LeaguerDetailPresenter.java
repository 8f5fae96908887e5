/*
 * One action: check the binding state for a given mall id.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.presenter.BasePresenter;

public interface LeaguerDetailPresenter extends BasePresenter {

	void checkBinded(long mallId);

}
