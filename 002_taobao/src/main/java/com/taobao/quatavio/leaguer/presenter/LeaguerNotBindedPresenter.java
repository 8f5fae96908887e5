package com.taobao.quatavio.leaguer.presenter;

/**
 * LeaguerNotBindRightsPresenter
 *
 */
public interface LeaguerNotBindedPresenter extends LeaguerFragmentPresenter {

}
