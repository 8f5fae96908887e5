/*
 * Contract for a share panel backend: build the panel's view for given open parameters, close the
 * panel, and run the share action chosen for a platform.
 */
package com.quanoto.android.megability_sharepanel_kit.share;

import android.app.Activity;
import android.view.ViewGroup;

import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;

public interface IShareAdapter {

    /**
     * 生成分享弹框
     */
    ViewGroup generateSharePanel(Activity sharePanelActivity, SharePannelOpenParams params);

    /**
     * 关闭分享弹框
     */
    void closeSharePanel();

    /**
     * 执行分享弹框 操作
     */
    void doAction(Activity sharePanelActivity, String platform, SharePannelOpenParams params, IActionListener listener);
}
