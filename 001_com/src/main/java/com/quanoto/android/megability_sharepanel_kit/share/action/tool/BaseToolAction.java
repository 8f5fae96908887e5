/*
 * Supplies the action line "1" as the default for the tool actions that extend this class.
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.tool;

import com.quanoto.android.megability_sharepanel_kit.share.action.BaseAction;

/**
 * @description: 所有操作相关 action 抽象类
 */
public abstract class BaseToolAction extends BaseAction {

    @Override
    protected String provideActionLine() {
        return "1";
    }

}
