/*
 * Presenter contract for the normal child page: the widget calls bindData from bindWithData and
 * hands over the scene-layer height provider chosen in addSceneHeader.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseSrpNormalChildPagePresenter extends IPresenter<IBaseSrpNormalChildPageView, BaseSrpNormalChildPageWidget> {

    void bindData();

    int getStickyHeight();

    void setSceneLayerHeightProvider(ISceneLayerHeightProvider provider);

}
