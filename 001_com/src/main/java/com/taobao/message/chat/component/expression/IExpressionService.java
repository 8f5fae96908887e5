package com.taobao.message.chat.component.expression;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/** The expression packages of the chat: loading, saving custom ones, downloads and their pages. */
public interface IExpressionService {

    /** Told when a custom expression is saved. */
    interface ISaveCallback {
    }

    /** Gets the packages loaded. */
    interface ILoadCallback {
        void onSuccess(List<ExpressionPackageBo> packages);
    }

    /** Told when a shop's package is downloaded. */
    interface IDownloadCallback {
    }

    /** What to sync of the user's packages across devices. */
    interface IRoamPackageParam {
    }

    void init();

    void saveCustomExpressions(Context context, ExpressionBo expressionBo, ISaveCallback iSaveCallback);

    void loadExpressionPackageVO(ILoadCallback iLoadCallback);

    void downloadShopExpressionPkg(String packageId, IDownloadCallback iDownloadCallback);

    void syncExpressionPkg(IRoamPackageParam iRoamPackageParam);

    Intent getStoreActivityIntent(Activity activity);

    Intent getManagerActivityIntent(Activity activity);

    Intent getCustomExpressionManageActivityIntent(Activity activity, long lastDragViewTs);
}
