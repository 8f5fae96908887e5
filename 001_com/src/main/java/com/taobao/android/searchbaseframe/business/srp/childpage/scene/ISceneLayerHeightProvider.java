/*
 * Contract for supplying a scene layer's height and expand height, whether it can expand, its
 * immersion state, the action bar status and the tab text colors.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.scene;

public interface ISceneLayerHeightProvider {
    //如果会成功获取, default需要返回值
    int getSceneLayerHeight();

    int getExpandHeight();

    boolean canExpand();

    boolean isImmerse();

    Integer getActionBarStatus();

    Integer getTabTextNormalColor();

    Integer getTabTextSelectedColor();
}
