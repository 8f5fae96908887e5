/* Stand-in for the Alipay Inside SDK (com.alipay.android.phone.inside.*): no Alipay on this device; every action answers its failure code. See README. */
package com.alipay.android.phone.inside.api.action;

/** The actions of the Inside SDK, each by the name its action handler registers under. */
public enum ActionEnum {
    ACCOUNT_LOGOUT_ACTION("ACCOUNT_LOGOUT_ACTION"),
    ACCOUNT_MANAGER_ACTION("ACCOUNT_MANAGER_ACTION"),
    CHECK_ALIPAY_STATUS("CHECK_ALIPAY_STATUS"),
    ALIPAY_FUNC_LIST("ALIPAY_FUNC_LIST"),
    SWITCH_CHANNEL("SWITCH_CHANNEL");

    private final String actionName;

    ActionEnum(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }
}
