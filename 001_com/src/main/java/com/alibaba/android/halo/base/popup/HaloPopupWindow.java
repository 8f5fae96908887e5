package com.alibaba.android.halo.base.popup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.hook.IHaloPopupLifecycleHook;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom popup that lists components of the page in its own container, run by a popup engine
 * that shares the page's data. Its lifecycle hooks hear it open and close.
 */
public class HaloPopupWindow extends DialogFragment {
    private static final String TAG = "HaloPopupWindow";

    /** Makes the popup's engine for its container. */
    public interface ContentFactory {
        HaloEngine createEngine(HaloUltronContainer container);
    }

    private PopupWindowConfig config = new PopupWindowConfig();
    private ContentFactory contentFactory;
    private List<IDMComponent> components = new ArrayList<>();
    private FragmentActivity host;
    private HaloUltronContainer container;
    private HaloEngine engine;
    private IHaloPopupLifecycleHook callback;
    private final List<IHaloPopupLifecycleHook> lifecycleHooks = new ArrayList<>();
    private boolean showing;
    /* Popups of pages built on HaloBaseSDK: the page, the popup type it lists, and its last data. */
    private HaloBaseSDK hostSDK;
    private String popupType;
    private String pageData;
    private HaloPopupSDK haloPopupSDK;

    /** Makes the popup of a page built on HaloBaseSDK. */
    public static class Builder {
        private final FragmentActivity activity;
        private HaloBaseSDK hostSDK;
        private String popupType;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setHostSDK(HaloBaseSDK hostSDK) {
            this.hostSDK = hostSDK;
            return this;
        }

        public Builder setPopupType(String popupType) {
            this.popupType = popupType;
            return this;
        }

        public HaloPopupWindow create() {
            HaloPopupWindow window = new HaloPopupWindow();
            window.host = activity;
            window.hostSDK = hostSDK;
            window.popupType = popupType;
            return window;
        }
    }

    /** The SDK of the popup's list (HaloBaseSDK pages); null until the popup is shown. */
    public HaloPopupSDK getHaloPopupSDK() {
        return haloPopupSDK;
    }

    public String getPopupType() {
        return popupType;
    }

    /** The page's new data: the popup lists its floors of the popup's type. */
    public void refresh(String pageData) {
        this.pageData = pageData;
        if (haloPopupSDK != null) {
            ((HaloPopupDataManager) haloPopupSDK.getDataManager()).render(pageData, popupType);
        }
    }

    public static HaloPopupWindow newInstance(PopupWindowConfig config) {
        HaloPopupWindow window = new HaloPopupWindow();
        if (config != null) {
            window.config = config;
        }
        return window;
    }

    public void setContent(ContentFactory factory, List<IDMComponent> components) {
        this.contentFactory = factory;
        this.components = components == null ? new ArrayList<IDMComponent>() : components;
    }

    public void setHost(FragmentActivity host) {
        this.host = host;
    }

    public void addLifecycleHooks(List<IHaloPopupLifecycleHook> hooks) {
        lifecycleHooks.addAll(hooks);
    }

    /** The popup's own hook, told after the engine's hooks. */
    public void setCallback(IHaloPopupLifecycleHook callback) {
        this.callback = callback;
    }

    public PopupWindowConfig getConfig() {
        return config;
    }

    public HaloUltronContainer getHaloUltronContainer() {
        return container;
    }

    /** The engine of the popup's list; null until it is shown. */
    public HaloEngine getEngine() {
        return engine;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Shows the popup over its host activity; does nothing without one. */
    public void show() {
        if (host == null || host.isFinishing()) {
            return;
        }
        show(host.getSupportFragmentManager(), TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        if (hostSDK != null) {
            FloorContainerView floorContainer = new FloorContainerView(inflater.getContext());
            floorContainer.setBackgroundColor(android.graphics.Color.WHITE);
            HaloPopupSDK.setHostSDK(hostSDK);
            haloPopupSDK = new HaloPopupSDK(inflater.getContext(), floorContainer);
            String data = pageData;
            if (data == null) {
                // Opened after the page was drawn: it lists the page's current data.
                try {
                    data = hostSDK.getDataManager().getUltronData();
                } catch (RuntimeException notDrawnYet) {
                    data = null;
                }
            }
            if (data != null) {
                refresh(data);
            }
            return floorContainer;
        }
        container = new HaloUltronContainer(inflater.getContext());
        container.setBackgroundColor(android.graphics.Color.WHITE);
        if (contentFactory != null) {
            engine = contentFactory.createEngine(container);
        }
        container.renderComponents(components);
        return container;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * config.css.getHeight()));
        }
        if (!showing) {
            showing = true;
            for (IHaloPopupLifecycleHook hook : lifecycleHooks) {
                hook.onShow(this);
            }
            if (callback != null) {
                callback.onShow(this);
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (showing) {
            showing = false;
            for (IHaloPopupLifecycleHook hook : lifecycleHooks) {
                hook.onDismiss(this);
            }
            if (callback != null) {
                callback.onDismiss(this);
            }
        }
    }
}
