/*
 * Presenter contract for loading one shop's detail and feedback, with cancel and destroy.
 */
package com.taobao.quatavio.presenter;

public interface NewShopPresenter extends BasePresenter {

    void getShopDetail(long shopId, String gdPoiId);

    void requestFeedback(long shopId);

    void cancel();

    void destroy();

}
