/*
 * Contract for one share panel entry: whether it can be shown, what its item shows, whether an
 * action string names it, and running the share.
 */
package com.quanoto.android.megability_sharepanel_kit.share.action;

import android.app.Activity;
import android.graphics.Bitmap;

import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.megability_sharepanel_kit.model.ShareModel;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;

/**
 * BaseAction implements getPanelItemData and isTargetAction. The social subclasses add
 * canIShowInPanel and doAction.
 */
public interface IShareAction {


    /**
     * 是否可以在面板展现该action
     */
    boolean canIShowInPanel(Activity activity, SharePannelOpenParams param);

    /**
     * 发起对应的行为
     */
    void doAction(Activity activity, SharePannelOpenParams param, Bitmap bitmap, IActionListener shareListener);

    /**
     * 获取面板item 展现的信息。
     */
    ShareModel getPanelItemData(SharePannelOpenParams shareData);

    /**
     * 查询action.
     */
    boolean isTargetAction(String shareAction);

}
