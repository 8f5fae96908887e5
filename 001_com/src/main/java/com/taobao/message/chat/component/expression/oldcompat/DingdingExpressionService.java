/*
 * Expression service that offers only the built-in default expression package. Loading rebuilds a
 * one-element list from ExpressionManager's default package and hands it to the callback. Saving,
 * shop downloads and syncing do nothing, and every activity-intent getter returns null. The list
 * is a field reused across calls, so a callback that keeps the reference sees it cleared and
 * refilled on the next load.
 */
package com.taobao.message.chat.component.expression.oldcompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taobao.message.chat.component.expression.ExpressionBo;
import com.taobao.message.chat.component.expression.ExpressionPackageBo;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.messagebox.ExpressionConverter;
import com.taobao.message.chat.component.expression.messagebox.ExpressionManager;
import com.taobao.message.chat.component.expression.messagebox.ExpressionPackage;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;

public class DingdingExpressionService implements IExpressionService {
    public static final String TAG = "DingdingExpressionServi";

    public List<ExpressionPackageBo> expressionPackageBoArrayList = new ArrayList<ExpressionPackageBo>();

    @Override
    public void init() {

    }

    @Override
    public void saveCustomExpressions(Context context, final ExpressionBo expressionBo, final ISaveCallback iSaveCallback) {

    }

    @Override
    public void loadExpressionPackageVO(final ILoadCallback iLoadCallback) {
        // Clearing first keeps repeated loads from stacking duplicate default packages.
        expressionPackageBoArrayList.clear();
        ExpressionPackage expressionPackage = ExpressionManager.getInstance().generateDefaultPackage();
        // When no default package is generated, the callback still gets onSuccess, with an empty
        // list.
        if (expressionPackage != null) {
            expressionPackageBoArrayList.add(ExpressionConverter.toVO(expressionPackage));
        }
        MessageLog.i(TAG, "loadExpressionPackageVO() expressionPackageBoArrayList size=" + expressionPackageBoArrayList.size());
        if (iLoadCallback != null) {
            // The callback runs synchronously on the caller's thread, before this method returns.
            iLoadCallback.onSuccess(expressionPackageBoArrayList);
        }
    }

    @Override
    public void downloadShopExpressionPkg(String packageId, final IDownloadCallback iDownloadCallback) {

    }

    @Override
    public void syncExpressionPkg(final IRoamPackageParam iRoamPackageParam) {
    }

    @Override
    public Intent getStoreActivityIntent(Activity activity) {
        return null;
    }

    @Override
    public Intent getManagerActivityIntent(Activity activity) {
        return null;
    }


    @Override
    public Intent getCustomExpressionManageActivityIntent(Activity activity, long lastDragViewTs) {
        return null;
    }
}
