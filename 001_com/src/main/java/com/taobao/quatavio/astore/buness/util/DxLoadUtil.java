/*
 * Loads and renders DinamicX templates into a given container through one sub-business engine.
 * download asks the router to fetch a template and registers a listener. When results arrive, the
 * listener renders each reported template with the supplied data, appends the views to the
 * container and reports a 0/1/2 status through IDownLoadCall. hasLoad checks the locally available
 * version.
 */
package com.taobao.quatavio.astore.buness.util;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.quatavio.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DxLoadUtil {

    public static final String TAG = "DxLoadUtil";
    /**
     * Built from the sub-business name given to the constructor; every template call goes through
     * it.
     */
    public DinamicXEngineRouter dXEngineRouter;
    /**
     * Context used to create and render views.
     */
    public Context context;

    public DxLoadUtil(Context context, String subBiz) {
        this.context = context;
        dXEngineRouter = new DinamicXEngineRouter(new DXEngineConfig(subBiz));
    }

    public void download(DXTemplateItem item, ViewGroup container, JSONObject data) {
        download(item, container, data, null);
    }

    public boolean hasLoad(DXTemplateItem item) {
        DXTemplateItem dxTemplateItem = dXEngineRouter.fetchTemplate(item);
        // True only when a local copy exists and its version is not newer than the one asked for.
        // For example, asking for version 3 with 2 stored gives true; with 5 stored it gives
        // false.
        if (dxTemplateItem != null && dxTemplateItem.version <= item.version) {
            return true;
        }
        return false;
    }

    public DXRootView render(DXTemplateItem item, ViewGroup container, JSONObject data) {

        // Creating and rendering are two steps; an error from either returns null, so callers
        // check before adding the view.
        DXResult<DXRootView> result = dXEngineRouter.createView(context, container, item);
        if (!result.hasError()) {
            DXResult<DXRootView> dxResult = dXEngineRouter.renderTemplate(context, data,
                result.result, DXScreenTool.getDefaultWidthSpec(),
                DXScreenTool.getDefaultHeightSpec(), null);
            if (!dxResult.hasError()) {
                return dxResult.result;
            }

        }
        return null;

    }

    public void download(DXTemplateItem item, ViewGroup container, JSONObject data,
        IDownLoadCall downLoadCall) {
        List<DXTemplateItem> list = new ArrayList<>();
        list.add(item);
        dXEngineRouter.downLoadTemplates(list);
        // Each download call registers a new listener. It renders every template in the
        // notification, not only the one requested here, into the same container with the same
        // data.
        dXEngineRouter.registerNotificationListener(new IDXNotificationListener() {
            @Override
            public void onNotificationListener(DXNotificationResult dxNotificationResult) {
                try {
                    Log.d(TAG, "onNotificationListener: ");
                    // Status is 0 by default, 1 once any update request is seen and 2 once any
                    // failed item is seen. Failed items are handled last, so 2 wins when both
                    // occur.
                    int result = 0;
                    if (!dxNotificationResult.finishedTemplateItems.isEmpty()) {
                        for (DXTemplateItem dx : dxNotificationResult.finishedTemplateItems) {
                            Log.d(TAG, "onNotificationListener: 渲染");
                            DXRootView dxRootView = render(dx, container, data);
                            if (dxRootView != null) {
                                container.addView(dxRootView);
                            }
                        }
                    }
                    if (!dxNotificationResult.templateUpdateRequestList.isEmpty()) {
                        for (DXTemplateUpdateRequest dx : dxNotificationResult.templateUpdateRequestList) {
                            Log.d(TAG, "onNotificationListener: 渲染");
                            result = 1;
                            if (dx != null) {
                                DXRootView dxRootView = render(dx.item, container, data);
                                if (dxRootView != null) {
                                    container.addView(dxRootView);
                                }
                            }
                        }
                    }

                    // Failed items are still passed to render; only a non-null view is added.
                    if (!dxNotificationResult.failedTemplateItems.isEmpty()) {
                        for (DXTemplateItem dx : dxNotificationResult.failedTemplateItems) {
                            Log.d(TAG, "onNotificationListener: 渲染");
                            result = 2;
                            DXRootView dxRootView = render(dx, container, data);
                            if (dxRootView != null) {
                                container.addView(dxRootView);
                            }
                        }
                    }
                    if (downLoadCall != null) {
                        downLoadCall.finish(result);

                    }
                } catch (Exception e) {
                    LogUtil.logE(TAG, e.getMessage());
                    if (downLoadCall != null) {
                        downLoadCall.finish(2);
                    }

                }
            }
        });
    }

    public interface IDownLoadCall {
        void finish(int total);
    }

}
