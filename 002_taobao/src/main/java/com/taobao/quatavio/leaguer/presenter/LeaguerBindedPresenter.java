/*
 * Adds fetching a member code to the shared list-loading action.
 */
package com.taobao.quatavio.leaguer.presenter;

public interface LeaguerBindedPresenter extends LeaguerFragmentPresenter {

	void getMemberCode();

}
