/*
 * Displays text in a TextView as a Weex component that can instead be drawn as a flat TextWidget.
 * It is a real view only when the instance's flat UI context promotes it. Text is sized by an
 * MJTextContentBoxMeasurement, which is reinstalled whenever "htmlString" is set. The finished
 * Layout comes back as the component's extra, and updateExtra copies its text into the host view
 * with clickable links. Layout-direction changes queue a forced relayout of that measurement
 * through WXBridgeManager.
 */
package com.taobao.weex.ui.component;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.Layout;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.flat.FlatComponent;
import com.taobao.weex.ui.flat.widget.TextWidget;
import com.taobao.weex.utils.WXLogUtils;

import java.lang.reflect.InvocationTargetException;

@SuppressLint("RestrictedApi")
public class WXHtmlView extends WXComponent<TextView> implements FlatComponent<TextWidget> {

    /**
     * The instanceId and isLazy arguments are ignored; this only delegates to the three-argument
     * constructor.
     */
    @Deprecated
    public WXHtmlView(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public static final int sDEFAULT_SIZE = 32;

    /**
     * Created on first request and then reused, so each component has at most one widget.
     */
    private TextWidget mTextWidget;

    private String mFontFamily;

    @Override
    protected TextView initComponentHostView(@NonNull Context context) {
        return new TextView(context);
    }

    @Override
    protected void createViewImpl() {
        // A component that is not promoted gets no host view and is drawn through its flat widget.
        if (promoteToView(true)) {
            super.createViewImpl();
        }
    }


    @Override
    public boolean isVirtualComponent() {
        return !promoteToView(true);
    }

    @Override
    @NonNull
    public TextWidget getOrCreateFlatWidget() {
        // Built from the current flat UI context the first time it is asked for.
        if (mTextWidget == null) {
            mTextWidget = new TextWidget(getInstance().getFlatUIContext());
        }
        return mTextWidget;
    }

    @Override
    public boolean promoteToView(boolean checkAncestor) {
        // With no flat UI context this returns false. The component then counts as virtual, and
        // createViewImpl creates no view.
        return getInstance().getFlatUIContext() != null && getInstance().getFlatUIContext()
                .promoteToView(this, checkAncestor, WXHtmlView.class);
    }

    /**
     * Unregistered from the local broadcast manager and cleared in destroy.
     */
    private BroadcastReceiver mTypefaceObserver;

    public WXHtmlView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        // The measurement is installed at construction so the layout engine can size the text
        // before any property arrives.
        setContentBoxMeasurement(new MJTextContentBoxMeasurement(this));
    }

    @Override
    public void destroy() {
        super.destroy();
        // The application context is needed to reach LocalBroadcastManager. Nulling the field
        // afterwards makes a second destroy skip unregistration.
        if (WXEnvironment.getApplication() != null && mTypefaceObserver != null) {
            WXLogUtils.d("WXText", "Unregister the typeface observer");
            LocalBroadcastManager.getInstance(WXEnvironment.getApplication())
                    .unregisterReceiver(mTypefaceObserver);
            mTypefaceObserver = null;
        }
    }

    /**
     * Factory for registering the component; it always uses the non-deprecated constructor.
     */
    public static class Creator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            return new WXHtmlView(instance, parent, basicComponentData);
        }
    }


    @Override
    protected boolean setProperty(String key, Object param) {
        // "htmlString" is handled here by replacing the measurement, and its value is not passed
        // on. Returning true keeps the superclass from also handling the key, while every other
        // key goes to super.
        switch (key) {
            case "htmlString":
                setContentBoxMeasurement(new MJTextContentBoxMeasurement(this));
                return true;

        }
        return super.setProperty(key, param);
    }

    /**
     * Left empty, so an aria label has no effect on this component.
     */
    @Override
    protected void setAriaLabel(String ariaLabel) {

    }

    @Override
    public void refreshData(WXComponent src) {
        super.refreshData(src);
        // The extra, such as the measured Layout, is copied only from another WXHtmlView.
        if (src instanceof WXHtmlView) {
            updateExtra(src.getExtra());
        }
    }

    @Override
    protected void layoutDirectionDidChanged(boolean isLayoutRTL) {
        forceRelayout();
    }

    private void forceRelayout() {
        // The relayout is queued through the bridge manager instead of running inline on the
        // caller's thread.
        WXBridgeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The check skips the call if the measurement has been replaced by a different
                // type.
                if (contentBoxMeasurement instanceof MJTextContentBoxMeasurement) {
                    ((MJTextContentBoxMeasurement) contentBoxMeasurement).forceRelayout();
                }
            }
        });
    }

    @Override
    public void updateExtra(Object extra) {
        super.updateExtra(extra);
        // Only a Layout extra changes the view; any other extra is just passed to super.
        if (extra instanceof Layout) {
            Layout layout = (Layout) extra;
            // The host view may not exist when the component is virtual or not yet created.
            if (getHostView() != null) {
                // LinkMovementMethod makes link spans in the layout's text clickable. The text is
                // taken from the measured layout, so its spans are kept.
                getHostView().setMovementMethod(LinkMovementMethod.getInstance());
                getHostView().setText(layout.getText());
                getHostView().invalidate();
            }


        }
    }
}
