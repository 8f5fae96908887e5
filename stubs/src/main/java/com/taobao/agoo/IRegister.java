/* Stand-in for the Agoo push SDK (org.android.agoo.*, com.taobao.agoo.*): registers nothing and receives nothing unless a test hands a message to TaobaoBaseIntentService.deliver (or ACCSManager.deliver for an agoo service id), which reaches the app's TaobaoBaseIntentService as the SDK would. */
package com.taobao.agoo;

/** Hears how registration ended. */
public interface IRegister {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMsg);
}
