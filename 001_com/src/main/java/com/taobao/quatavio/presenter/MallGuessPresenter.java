/*
 * Presenter contract that loads a mall's guess models and pages in more.
 */
package com.taobao.quatavio.presenter;

public interface MallGuessPresenter extends BasePresenter{
    void getGuessModels(boolean setNull,long mallId);

    void loadMoreGuessModels();

}
