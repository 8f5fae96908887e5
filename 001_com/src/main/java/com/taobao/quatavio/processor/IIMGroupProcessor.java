/*
 * Contract for a group member action screen: which members to skip when loading, how to load them,
 * the action, cleanup, the selection helper and error display.
 */
package com.taobao.quatavio.processor;

import android.content.Context;

public interface IIMGroupProcessor {

    boolean ignoreOwner();

    boolean ignoreAdmin();

    void setIgnoreIds(String ids);

    void fetchData();

    void doAction();

    void onDestory();

    IMGroupOrMemberSelectedHelper getSelectedHelper();

    void showErrorDialog(Context context, String msg);

}
