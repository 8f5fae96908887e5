/*
 * Reports appear and disappear events for rendered cart component views to the rendering engine
 * that drew them. When a component is shown, onShow registers a lifecycle listener on its root
 * view if that view has none yet. Attaching or becoming visible counts as an appear, and detaching
 * or becoming hidden counts as a disappear. A list of views already reported makes appear and
 * disappear alternate for each view. For example, an attach followed by a VISIBLE change sends one
 * appear, not two.
 */
package com.taobao.shoppingstreets.astore.cart;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.hook.BaseComponentHook;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngineRouter;

import java.util.ArrayList;

public class MJComponentAppearHook extends BaseComponentHook {

    // 标记已触发曝光的 DXRootView 列表，避免重复触发 onRootViewAppear
    protected ArrayList<DXRootView> cacheAppearDxView = new ArrayList<>();

    private void onRootViewAppear(DinamicXEngineRouter engineRouter, DXRootView dx3RootView) {
        if (!cacheAppearDxView.contains(dx3RootView)) {
            engineRouter.getEngine().onRootViewAppear(dx3RootView);
            cacheAppearDxView.add(dx3RootView);
        }
    }

    private void onRootViewDisappear(DinamicXEngineRouter engineRouter, DXRootView dx3RootView) {
        if (cacheAppearDxView.contains(dx3RootView)) {
            engineRouter.getEngine().onRootViewDisappear(dx3RootView);
            cacheAppearDxView.remove(dx3RootView);
        }
    }

    private void registerDXLifeCycle(DinamicXEngineRouter engineRouter, DXRootView dx3RootView) {
        // The existing lifecycle check stops a second listener when the same root view is shown
        // again at another position. Without it, each show would add another listener.
        if (engineRouter != null && !dx3RootView.hasDXRootViewLifeCycle()) {
            engineRouter.getEngine().registerDXRootViewLifeCycle(dx3RootView, new DXRootView.DXRootViewLifeCycle() {
                @Override
                protected void onAttachedToWindow(DXRootView view) {
                    onRootViewAppear(engineRouter, view);
                }

                @Override
                protected void onDetachedFromWindow(DXRootView view) {
                    onRootViewDisappear(engineRouter, view);
                }

                @Override
                protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
                    // The captured root view is reported, not changedView, because the change may
                    // come from an ancestor view.
                    if (visibility == View.VISIBLE) {
                        onRootViewAppear(engineRouter, dx3RootView);
                    } else {
                        onRootViewDisappear(engineRouter, dx3RootView);
                    }
                }

                @Override
                protected void onWindowVisibilityChanged(DXRootView view, int visibility) {
                    if (visibility == View.VISIBLE) {
                        onRootViewAppear(engineRouter, view);
                    } else {
                        onRootViewDisappear(engineRouter, view);
                    }
                }
            });
        }
    }
    @Override
    public void onShow(HaloEngine haloEngine, UltronComponentModel componentModel, View view, int position) {
        super.onShow(haloEngine, componentModel, view, position);
        // Views that are not root views get no listener, so they never report appear or disappear.
        if (haloEngine != null && view instanceof DXRootView) {
            registerDXLifeCycle(haloEngine.getDXEngineRouter(), (DXRootView) view);
        }
    }
}
