/*
 * Declares what the home page view must offer its presenter: showing and hiding a loading
 * indicator, reporting a failed request, receiving header data along with a refresh flag, and
 * supplying a Context.
 */
package com.taobao.quatavio.view;

import android.content.Context;

import com.taobao.quatavio.business.HomeHeaderGetResponseDataInfo;
import com.taobao.quatavio.presenter.BaseView;
import com.taobao.quatavio.presenter.HomePagePresenter;

public interface HomePageView extends BaseView<HomePagePresenter> {

    /**
     * 显示loading
     */
    void showProgress();

    /**
     * 隐藏loading
     */
    void dismissProgress();

    /**
     * 请求接口异常的时候，提示界面正在请求中以示提醒
     */
    void buildPageError();

    /**
     * The boolean tells the view whether this data answers a refresh rather than a first load.
     */
    void buildPageSuccess(HomeHeaderGetResponseDataInfo homeHeaderGetResponseDataInfo, boolean isRefresh);

    Context getContext();
}
