/*
 * Wraps a DinamicX engine router to fetch templates and render them into a parent ViewGroup. Both
 * shorter download overloads pass through to the five-argument version. That version queues one
 * template for asynchronous download and then registers a notification listener. When a
 * notification arrives, each finished, updated or failed item is rendered with render, passed to
 * the optional render callback, and appended to the parent. The context and router are fixed at
 * construction and shared by every call, including direct calls to hasLoad and render.
 */
package com.taobao.quatavio.astore.buy.buness.util;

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
import com.taobao.quatavio.utils.MJLogUtil;

import java.util.ArrayList;
import java.util.List;

public class DxLoadUtil {

    private Context context;

    private static final String TAG = "DxLoadUtil";
    private DinamicXEngineRouter dXEngineRouter;

    /**
     * Builds a fresh router from an engine config for bizType; the other constructor lets several
     * helpers share one existing router.
     */
    public DxLoadUtil(Context context, String bizType) {
        this.context = context;
        dXEngineRouter = new DinamicXEngineRouter(new DXEngineConfig(bizType));

    }

    public DxLoadUtil(Context context, DinamicXEngineRouter dXEngineRouter) {
        this.context = context;
        this.dXEngineRouter = dXEngineRouter;
    }

    public void download(DXTemplateItem item, ViewGroup parent, JSONObject data) {
        download(item, parent, data, null);
    }

    /**
     * True only when the router returns a template whose version is no higher than the requested
     * one: requested 3 with fetched 2 gives true, fetched 4 gives false, and no fetched template
     * gives false.
     */
    public boolean hasLoad(DXTemplateItem item) {

        DXTemplateItem remoteItem = dXEngineRouter.fetchTemplate(item);
        if (remoteItem != null && remoteItem.version <= item.version) {
            return true;
        }

        return false;
    }

    public interface IRenderCallback {
        void render(DXRootView view);
    }

    /**
     * Two steps: create an empty root view for the item, then bind data at the default width and
     * height specs. Returns null if either step reports an error, so callers must check for null.
     */
    public DXRootView render(DXTemplateItem item, ViewGroup parent, JSONObject data) {

        DXResult<DXRootView> dxResult = dXEngineRouter.createView(context, parent, item);
        if (!dxResult.hasError()) {
            dxResult = dXEngineRouter.renderTemplate(context, data, dxResult.result, DXScreenTool.getDefaultWidthSpec(), DXScreenTool.getDefaultHeightSpec(), null);
            if (!dxResult.hasError()) {
                return dxResult.result;
            }
        }

        return null;

    }

    public interface IDownLoadCall {
        void finish(int status);
    }

    public void download(DXTemplateItem item, ViewGroup parent, JSONObject data, IDownLoadCall call) {

        download(item, parent, data, call, null);

    }

    /**
     * The single-item list is handed to the router for download before the listener is registered,
     * and each call registers a new listener on the shared router.
     */
    public void download(DXTemplateItem item, ViewGroup parent, JSONObject data, IDownLoadCall call, IRenderCallback renderCallback) {

        List<DXTemplateItem> templateList = new ArrayList<>();
        templateList.add(item);
        //异步下载机制
        dXEngineRouter.downLoadTemplates(templateList);

        dXEngineRouter.registerNotificationListener(new IDXNotificationListener() {
            @Override
            public void onNotificationListener(DXNotificationResult dxNotificationResult) {

                try {
                    Log.d(TAG, "onNotificationListener: ");
                    // status ends up as the code of the last non-empty group checked: 0 for
                    // finished, 1 for update requests, 2 for failed. For example, a notification
                    // with both finished and failed items reports 2.
                    int status = 0;

                    if (!dxNotificationResult.finishedTemplateItems.isEmpty()) {
                        for (DXTemplateItem item : dxNotificationResult.finishedTemplateItems) {
                            Log.d(TAG, "onNotificationListener: 渲染");
                            DXRootView dxRootView = render(item, parent, data);
                            // The render callback receives the view even when render returned
                            // null; only non-null views are added to parent.
                            if (null != renderCallback) {
                                renderCallback.render(dxRootView);
                            }
                            if (null != dxRootView)
                                parent.addView(dxRootView);
                        }

                        status = 0;

                    }
                    if (!dxNotificationResult.templateUpdateRequestList.isEmpty()) {
                        for (DXTemplateUpdateRequest updateRequest : dxNotificationResult.templateUpdateRequestList) {
                            Log.d(TAG, "onNotificationListener: 渲染");
                            // Null entries in the update list are skipped; the others render the
                            // item they carry.
                            if (updateRequest != null) {
                                DXRootView dxRootView = render(updateRequest.item, parent, data);
                                if (null != renderCallback) {
                                    renderCallback.render(dxRootView);
                                }

                                if (null != dxRootView)
                                    parent.addView(dxRootView);
                            }

                        }

                        status = 1;

                    }
                    if (!dxNotificationResult.failedTemplateItems.isEmpty()) {
                        for (DXTemplateItem item : dxNotificationResult.failedTemplateItems) {
                            Log.d(TAG, "onNotificationListener: 渲染");
                            // Failed items still go through render, and any view it produces is
                            // handled like the others.
                            DXRootView dxRootView = render(item, parent, data);
                            if (null != renderCallback) {
                                renderCallback.render(dxRootView);
                            }

                            if (null != dxRootView)
                                parent.addView(dxRootView);
                        }

                        status = 2;
                    }

                    if (call != null) {
                        call.finish(status);
                    }

                }catch (Exception e){
                    // Any exception thrown while rendering, adding views or running callbacks is
                    // logged and reported to the caller as status 2.
                    MJLogUtil.logE(TAG,e.getMessage());
                    if (call != null)
                        call.finish(2);

                }

            }
        });

    }

}
