/*
 * Embeds native Android views in a UnicornView and creates each one in one of four display modes,
 * keeping it in per-mode SparseArrays keyed by view id. A view comes from a registered
 * PlatformViewFactory or, failing that, from a UINodeRegistry holder. Texture mode wraps the view
 * in a PlatformViewWrapper backed by a surface texture. Hybrid, punching and overlay views are
 * placed in UnicornMutatorView containers, which onDisplayPlatformView positions each frame. Each
 * frame runs onBeginFrame, then the display calls that record ids, then onEndFrame, which sets
 * visibility or reverts the image view. attach, setRenderer and onFlutterViewAttached2 supply the
 * context, touch processor and parent view that creation relies on, and activity lifecycle calls
 * are forwarded to every live view.
 */
package io.unicorn.plugin.platform;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexValue;
import com.taobao.android.weex_framework.platform.SimpleComponentHolder;
import com.taobao.android.weex_framework.ui.UINodeRegistry;

import io.unicorn.embedding.android.AndroidTouchProcessor;
import io.unicorn.embedding.android.MotionEventTracker;
import io.unicorn.embedding.android.UnicornImageReaderView;
import io.unicorn.embedding.android.UnicornView;
import io.unicorn.embedding.engine.FlutterOverlaySurface;
import io.unicorn.embedding.engine.mutatorsstack.FlutterMutatorsStack;
import io.unicorn.embedding.engine.mutatorsstack.UnicornMutatorView;
import io.unicorn.embedding.engine.renderer.FlutterRenderer;
import io.unicorn.embedding.engine.script.UnicornExecutor;
import io.unicorn.embedding.engine.systemchannels.PlatformViewsChannel;
import io.unicorn.view.AccessibilityBridge;
import io.unicorn.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Acts as the accessibility delegate for embedded views. Every id lookup here checks
 * hybridPlatformViews first and then punchingPlatformViews, so a texture-mode view is found
 * through its hybrid entry.
 */
public class PlatformViewsController implements PlatformViewsAccessibilityDelegate {
    private static final String TAG = "PlatformViewsController";
    private Context context;
    /**
     * Created in attach and cleared in detach. Auto-switch texture wrappers receive it, and it is
     * handed to methodInvokeExecutor.
     */
    private PlatformViewsChannel platformViewsChannel;
    /**
     * Stays null until setRenderer runs. Wrappers and mutator views take whatever value it holds
     * at the moment they are created.
     */
    private AndroidTouchProcessor androidTouchProcessor;
    /**
     * Tracker that createMotionEvent queries to find the original Android event behind a channel
     * touch.
     */
    private final MotionEventTracker motionEventTracker;
    /**
     * Set by onFlutterViewAttached2 and cleared by onFlutterViewDetached2. It is the parent of
     * every wrapper, mutator container and overlay surface added here.
     */
    private UnicornView unicornView;
    private TextureRegistry textureRegistry;
    /**
     * Built in the constructor with this controller. The channel is attached to it in attach and
     * the instance in attachWeexInstance.
     */
    private MethodInvokeExecutor methodInvokeExecutor;

    private final PlatformViewRegistryImpl viewRegistry;
    private final AccessibilityEventsDelegate accessibilityEventsDelegate;

    /**
     * Overlay surfaces keyed by ids from nextOverlaySurfaceId. Entries are removed only by
     * removeOverlaySurfaces, which clears the whole array.
     */
    private final SparseArray<UnicornImageReaderView> overlaySurfaces;
    /**
     * Ids of overlay surfaces shown in the current frame. onBeginFrame clears it and
     * onDisplayOverlaySurface fills it.
     */
    private HashSet<Integer> overlayViewIds;
    /**
     * Ids of platform views shown in the current frame. A hybrid view is always added, but a
     * punching or overlay view is added only when its textureIndex is above zero.
     */
    private HashSet<Integer> displayedViewIds;

    /**
     * Only ever incremented, and removeOverlaySurfaces does not reset it, so ids are not reused
     * after the array is cleared.
     */
    private int nextOverlaySurfaceId = 0;

    /**
     * Texture-mode wrappers. The wrapped PlatformView is also stored under the same id in
     * hybridPlatformViews.
     */
    private final SparseArray<PlatformViewWrapper> texturePlatformViews;
    /**
     * Holds hybrid-composition views and texture-mode views alike.
     */
    private final SparseArray<PlatformView> hybridPlatformViews;
    /**
     * One SimpleComponentHolder per WeexPlatformView class, shared by every view of that class
     * created through a factory. Disposing any view of the class drops the entry.
     */
    private final HashMap<Class<? extends PlatformView>, SimpleComponentHolder> componentHolders;
    /**
     * Mutator containers for hybrid, punching and overlay views. They are created lazily the first
     * time a view is displayed.
     */
    private final SparseArray<UnicornMutatorView> mutatorViews;
    /**
     * Holds both punching-mode and overlay-mode views.
     */
    private final SparseArray<PlatformView> punchingPlatformViews;
    /**
     * true for punching mode and false for overlay mode. It decides insertion index in
     * addPunchingMutatorView and visibility in updateViewVisibility.
     */
    private final SparseArray<Boolean> punchingViewFlags;
    /**
     * Whether the UnicornView surface is currently shown as an image view. Set by
     * convertToImageViewIfNeeded and cleared when onEndFrame reverts or the view detaches.
     */
    private boolean imageViewConverted;
    /**
     * Tracks onActivityResume/onActivityPause so that views created later can be brought up to
     * date by restoreActivityState.
     */
    private boolean activityResumed = false;

    /**
     * Sends a method call to a hybrid, texture, punching or overlay view and returns its string
     * result. Only a WeexPlatformView can produce a result; any other view gets the call through
     * onReceivedMessage and the method returns null.
     */
    public String callComponentMethod(final int viewId, final String methodName, final String argumentsJsonStr) {
        PlatformView nativeWeexView = hybridPlatformViews.get(viewId);
        if (nativeWeexView == null) {
            nativeWeexView = punchingPlatformViews.get(viewId);
        }
        if (nativeWeexView == null) {
            return null;
        }

        String result = null;

        try {
            // Malformed JSON throws here and is caught below, so result stays null; the scroll
            // check after the try still runs.
            JSONArray jsonArray = new JSONArray(argumentsJsonStr);
            if (nativeWeexView instanceof WeexPlatformView) {
                result = ((WeexPlatformView) nativeWeexView).callComponentMethod(methodName, jsonArray);
            } else {
                nativeWeexView.onReceivedMessage(methodName, jsonArray, null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        // A "scroll" call turns an auto-switch texture view into punching even when the call
        // itself failed; other views are left as they are.
        if ("scroll".equals(methodName)) {
            autoSwitchToPunching(viewId);
        }
        return result;
    }

    /**
     * Same lookup and scroll handling as callComponentMethod, but with WeexValue arguments and
     * result. Any exception thrown inside the try is logged, and null is returned.
     */
    public WeexValue CallUINodeMethod(final int viewId, final String methodName, WeexValue[] weexValues) {
        PlatformView weexNativeView = hybridPlatformViews.get(viewId);
        if (weexNativeView == null) {
            weexNativeView = punchingPlatformViews.get(viewId);
        }
        if (weexNativeView == null) {
            return null;
        }

        WeexValue result = null;

        try {
            result = ((WeexPlatformView) weexNativeView).CallUINodeMethod(methodName, weexValues);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        if ("scroll".equals(methodName)) {
            autoSwitchToPunching(viewId);
        }

        return result;
    }

    /**
     * No-op unless the id has a texture wrapper whose auto-switch mode is on.
     */
    public void autoSwitchToPunching(int viewId) {
        PlatformViewWrapper wrapper = texturePlatformViews.get(viewId);
        if (wrapper != null && wrapper.isCanAutoSwitch()) {
            wrapper.switchToPunching();
        }
    }

    /**
     * Counterpart of autoSwitchToPunching with the same guard.
     */
    public void autoSwitchToTexture(int viewId) {
        PlatformViewWrapper wrapper = texturePlatformViews.get(viewId);
        if (wrapper != null && wrapper.isCanAutoSwitch()) {
            wrapper.switchToTexture();
        }
    }

    /**
     * updateType is an UpdateType ordinal: 0 styles, 1 attrs, 2 events. An out-of-range value
     * throws before the try, so it is not caught.
     */
    public void updatePlatformViewAttrs(final int viewId, final HashMap<String, String> params, final int updateType) {
        //更新Attrs,Styles,Event
        UpdateType uType = UpdateType.values()[updateType];

        PlatformView nativeWeexView = hybridPlatformViews.get(viewId);
        if (nativeWeexView == null) {
            //如果不在 hybridPlaformViews，则在 PunchingViews 里
            nativeWeexView = punchingPlatformViews.get(viewId);
        }
        if (nativeWeexView == null) {
            return;
        }

        try {
            if (nativeWeexView instanceof WeexPlatformView) {

                if (uType == UpdateType.UPDATE_TYPE_ATTRS) {
                    ((WeexPlatformView) nativeWeexView).onUpdateAttrs(params);
                } else if (uType == UpdateType.UPDATE_TYPE_STYLES) {
                    ((WeexPlatformView) nativeWeexView).onUpdateStyles(params);
                } else if (uType == UpdateType.UPDATE_TYPE_EVENT) {
                    // A value of "0" removes the event and any other value adds it. For example,
                    // {"click":"0","tap":"1"} removes click and adds tap.
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        if ("0".equals(param.getValue())) {
                            ((WeexPlatformView) nativeWeexView).onRemoveEvent(param.getKey());
                        } else {
                            ((WeexPlatformView) nativeWeexView).onAddEvent(param.getKey());
                        }
                    }
                }
            } else {
                // A view that is not a WeexPlatformView gets both attrs and styles through
                // onUpdateAttrs, and event updates are dropped for it.
                if (uType != UpdateType.UPDATE_TYPE_EVENT) {
                    nativeWeexView.onUpdateAttrs(params);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Creates a platform view given the view type and a creation parameter.
     *
     * <p>This method uses the currently configured platform view factories for instantiating new
     * views.
     *
     * @param viewType A unique identifier for a registered platform view factory.
     * @param viewId A unique identifier for the created platform view.
     */
    public long createPlatformView(final String viewType,
                                   final int viewId,
                                   final int mode,
                                   HashMap<String, String> bizParams, HashMap<String, String> styleParams, HashSet<String> events) {

        // mode is a PlatformViewsMode ordinal: 0 TextureDisplay, 1 HybridComposting, 2
        // PunchingDisplay, 3 OverlayDisplay. Any other value throws
        // ArrayIndexOutOfBoundsException.
        PlatformViewsMode platformViewsMode = PlatformViewsMode.values()[mode];
        // Only the texture branch replaces this with a surface texture id; the other branches
        // return -1.
        long texId = -1;

        switch (platformViewsMode) {
            case HybridComposting :
                // Created views start left-to-right.
                texId =  createHybridCompositionView(viewType, viewId, View.LAYOUT_DIRECTION_LTR, bizParams, styleParams, events);
                break;
            case TextureDisplay:
                texId =  createTexturePlatformView(viewType, viewId, View.LAYOUT_DIRECTION_LTR, bizParams, styleParams, events);
                break;
            case PunchingDisplay:
                texId =  createPunchingPlatformView(viewType, viewId, bizParams, styleParams, events);
                break;
            case OverlayDisplay:
                texId = createOverlayPlatformView(viewType, viewId, bizParams, styleParams, events);
        }

        return texId;
    }

    /**
     * Hybrid and texture views share one disposal path, and punching and overlay views share
     * another, because each pair lives in the same SparseArray.
     */
    public void disposePlatformView(final int viewId, final int mode) {
        PlatformViewsMode platformViewsMode = PlatformViewsMode.values()[mode];

        switch (platformViewsMode) {
            case HybridComposting:
            case TextureDisplay:
                disposeHybridOrTextureView(viewId);
                break;
            case PunchingDisplay:
            case OverlayDisplay:
                disposePunchingView(viewId);
                break;
        }
    }

    /**
     * Hides the parent of a punching or overlay view's native view, which is its mutator container
     * once displayed, but keeps it registered. onDisplayPlatformView makes the container VISIBLE
     * again, and ids in other maps are ignored.
     */
    public void detachPlatformView(final int viewId) {
        PlatformView punchingView = punchingPlatformViews.get(viewId);
        if (punchingView != null) {
            View view = punchingView.getView();
            if (view != null) {
                if (view.getParent() != null) {
                    ((View) view.getParent()).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only texture views can be resized here; every other mode returns 0 without changing
     * anything.
     */
    public int resizePlatformView(final int viewId, final int mode, double newWidth, double newHeight) {
        PlatformViewsMode platformViewsMode = PlatformViewsMode.values()[mode];
        if (platformViewsMode == PlatformViewsMode.TextureDisplay) {
            return resizeTexturePlatformView(viewId, newWidth, newHeight);
        } else {
            return 0;
        }
    }

    /**
     * Resolves a view in a fixed order: factory.create, then factory.createWithParams, then the
     * UINodeRegistry holder. It throws IllegalStateException if no holder exists or nothing yields
     * a PlatformView.
     */
    private PlatformView instantiatePlatformView(final String viewTypeId, final int viewId, HashMap<String, String> bizParams,
                                         HashMap<String, String> styleParams, HashSet<String> events) {
        final PlatformViewFactory factory = viewRegistry.getFactory(viewTypeId);
        PlatformView platformView = null;
        SimpleComponentHolder holder = null;
        if (factory != null) {
            platformView = factory.create(context, viewId);
            if (platformView == null) {
                // The factory gets its own copy, so changes it makes to the map do not reach
                // styleParams, which bindData and createTexturePlatformView read afterwards.
                HashMap<String, String> copyStyleParams = new HashMap<>();
                for (Map.Entry<String, String> stringStringEntry : styleParams.entrySet()){
                    copyStyleParams.put(stringStringEntry.getKey(), stringStringEntry.getValue());
                }
                platformView = factory.createWithParams(context, viewId, viewTypeId, bizParams, copyStyleParams, events);
            }
        }

        if (platformView == null) {
            holder = UINodeRegistry.getPlatformViewHolder(viewTypeId);
            if (holder == null) {
                throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewTypeId);
            }

            Object object = holder.createInstance(context,viewId);
            // An object of the wrong type leaves platformView null, so the check below throws.
            if (object != null && object instanceof PlatformView) {
                platformView = (PlatformView) object;
            }
        }

        if(platformView == null) {
            throw new IllegalStateException("Failed to create platform view: " + viewTypeId);
        }

        if (platformView instanceof WeexPlatformView) {
            WeexPlatformView weexPlatformView = ((WeexPlatformView)platformView);
            // A registry holder is used as is. A factory-built view takes the cached holder for
            // its class, and one is created and cached if none exists.
            if (holder == null) {
                if (componentHolders.containsKey(weexPlatformView.getClass())) {
                    holder = componentHolders.get(weexPlatformView.getClass());
                } else {
                    holder = new SimpleComponentHolder(weexPlatformView.getClass());
                    componentHolders.put(weexPlatformView.getClass(), holder);
                }
            }

            // attach comes before bindData so the holder and executor are in place when the view
            // first receives its data.
            weexPlatformView.attach(holder, methodInvokeExecutor);
            weexPlatformView.bindData(bizParams, styleParams, events);
        }

        // Passes the current unicornView, which is still null if onFlutterViewAttached2 has not
        // run.
        platformView.onFlutterViewAttached(unicornView);
        return platformView;
    }

    /**
     * Requires API 19 and an LTR or RTL direction. The view is only registered here; its mutator
     * container is built on first display, and -1 is returned because no texture is used.
     */
    public long createHybridCompositionView(final String viewType, final int viewId, final int direction,
                                            HashMap<String, String> bizParams, HashMap<String, String> styleParams, HashSet<String> events) {
        checkApiLevel(19);
        if (!isValidDirection(direction)) {
            throw new IllegalStateException(
                    "Trying to create a view with unknown direction value: "
                            + direction
                            + "(view id: "
                            + viewId
                            + ")");
        }

        PlatformView platformView = instantiatePlatformView(viewType,viewId, bizParams, styleParams, events);
        platformView.getView().setLayoutDirection(direction);
        hybridPlatformViews.put(viewId, platformView);
        // A view created while the activity is resumed is sent start and resume so that it matches
        // the views already running.
        restoreActivityState(platformView);
        return -1;
    }

    /**
     * Fails on a duplicate id, and also before attach or onFlutterViewAttached2, since the texture
     * registry and parent view are needed. Returns the id of the new surface texture.
     */
    public long createTexturePlatformView(final String viewType, final int viewId, final int direction,
                                              HashMap<String, String> bizParams, HashMap<String, String> styleParams, HashSet<String> events) {
        if (texturePlatformViews.get(viewId) != null) {
            throw new IllegalStateException("Trying to create an already created platform view, view id: " + viewId);
        }

        if (!isValidDirection(direction)) {
            throw new IllegalStateException("Trying to create a view with unknown direction value: " + direction + "(view id: " + viewId + ")");
        }
        if (textureRegistry == null) {
            throw new IllegalStateException("Texture registry is null. This means that platform views controller was detached, view id: " + viewId );
        }
        if (unicornView == null) {
            throw new IllegalStateException("Flutter view is null. This means the platform views controller doesn't have an attached view, view id: " + viewId);
        }

        PlatformView platformView = instantiatePlatformView(viewType, viewId, bizParams, styleParams, events);
        // The hybrid entry lets call, attribute, touch and direction lookups find texture views,
        // and disposeHybridOrTextureView removes both entries.
        this.hybridPlatformViews.put(viewId, platformView);
        this.restoreActivityState(platformView);

        final TextureRegistry.SurfaceTextureEntry surfaceTextureEntry;
        surfaceTextureEntry = textureRegistry.createSurfaceTexture();
        final PlatformViewWrapper view = new PlatformViewWrapper(context, surfaceTextureEntry);

        view.setTouchProcessor(this.androidTouchProcessor);

        double l_top = 0;
        double l_left = 0;
        double l_width = 0;
        double l_height = 0;
        boolean auto_switch = false;

        // These keys are in logical pixels and are removed from the caller's map. If "l_height" is
        // "abc", parsing stops there: l_width keeps its value, the rest stay 0/false, and
        // "l_height" is left in the map.
        try {
            if (styleParams.containsKey("l_width")) {
                l_width = Double.parseDouble(styleParams.get("l_width"));
                styleParams.remove("l_width");
            }

            if (styleParams.containsKey("l_height")) {
                l_height = Double.parseDouble(styleParams.get("l_height"));
                styleParams.remove("l_height");
            }

            if (styleParams.containsKey("l_top")) {
                l_top = Double.parseDouble(styleParams.get("l_top"));
                styleParams.remove("l_top");
            }

            if (styleParams.containsKey("l_left")) {
                l_left = Double.parseDouble(styleParams.get("l_left"));
                styleParams.remove("l_left");
            }

            if (styleParams.containsKey("auto_switch")) {
                auto_switch = Boolean.parseBoolean(styleParams.get("auto_switch"));
                styleParams.remove("auto_switch");
            }
        } catch (Exception e) {
            Log.w(TAG, "Illegal Argument", e);
        }

        // Converted with toPixels: at density 2.0, an l_width of 100.5 becomes Math.round(201.0),
        // which is 201 px.
        int width = toPixels(l_width);
        int height = toPixels(l_height);
        // The buffer starts out exactly the size of the wrapper's layout.
        view.setBufferSize(width, height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

        int top = toPixels(l_top);
        int left = toPixels(l_left);
        layoutParams.topMargin = top;
        layoutParams.leftMargin = left;

        view.setLayoutParams(layoutParams);

        view.setLayoutDirection(direction);

        View embeddedView = platformView.getView();
        FrameLayout.LayoutParams embeddedLayoutParams = new FrameLayout.LayoutParams(width, height);

        embeddedView.setLayoutParams(embeddedLayoutParams);
        // Hides the embedded view and its descendants from the accessibility tree.
        embeddedView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        view.addView(embeddedView);
        view.setAutoSwitchMode(auto_switch);

        // An auto-switch wrapper is given the channel and its id and is inserted at child index 0,
        // below every other child. Other wrappers are added on top.
        if (auto_switch) {
            view.setPlatformViewsChannel(viewId,platformViewsChannel);
            unicornView.addView(view,0);
        } else {
            unicornView.addView(view);
        }

        this.texturePlatformViews.append(viewId, view);
        return surfaceTextureEntry.id();
    }

    /**
     * Removes the platform view from its parent and disposes it, then tears down either the
     * texture wrapper or the mutator container. An id that has a wrapper never reaches the
     * mutatorViews branch.
     */
    public void disposeHybridOrTextureView(final int viewId) {
        PlatformView view = hybridPlatformViews.get(viewId);
        if (view != null) {
            if (view instanceof WeexPlatformView) {
                // Drops the holder cached for this class, so the next factory-built view of the
                // same class gets a fresh SimpleComponentHolder.
                componentHolders.remove(view.getClass());
            }

            ViewGroup viewGroup = (ViewGroup) view.getView().getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view.getView());
            }
            hybridPlatformViews.remove(viewId);
            view.dispose();
        }

        final PlatformViewWrapper viewWrapper = texturePlatformViews.get(viewId);
        if (viewWrapper != null) {

            // The wrapper is released and its focus listener removed before it is detached from
            // its parent.
            viewWrapper.release();
            viewWrapper.unsetOnDescendantFocusChangeListener();

            ViewGroup wrapperOwner = (ViewGroup) viewWrapper.getParent();
            if (wrapperOwner != null) {
                wrapperOwner.removeView(viewWrapper);
            }
            texturePlatformViews.remove(viewId);
        } else {
            // Hybrid views have no wrapper. Their container exists only once the view has been
            // displayed, so an undisplayed view returns here.
            final UnicornMutatorView mutatorView = mutatorViews.get(viewId);
            if (mutatorView == null) {
                return;
            }

            mutatorView.unsetOnDescendantFocusChangeListener();

            ViewGroup mutatorViewParent = (ViewGroup) mutatorView.getParent();
            if (mutatorViewParent != null) {
                mutatorViewParent.removeView(mutatorView);
            }

            mutatorViews.remove(viewId);
        }
    }

    /**
     * Moves a texture wrapper by converting logical pixels to margins on its existing
     * FrameLayout.LayoutParams. setLayoutParams is called again so the new margins are laid out.
     */
    public void setPlatformViewOffset(final int viewId, double top, double left) {
        PlatformViewWrapper viewWrapper = texturePlatformViews.get(viewId);

        if (viewWrapper == null) {
            Log.e(TAG, "Setting offset for unknown platform view with id: " + viewId);
            return;
        }

        int topPx = toPixels(top);
        int leftPx = toPixels(left);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewWrapper.getLayoutParams();

        layoutParams.topMargin = topPx;
        layoutParams.leftMargin = leftPx;

        viewWrapper.setLayoutParams(layoutParams);
    }

    /**
     * Overlay views share the punching registry but have their flag set to false, and the
     * background colour of unicornView is left alone.
     */
    public long createOverlayPlatformView(final String viewType, final int viewId,
                                          HashMap<String, String> bizParams, HashMap<String, String> styleParams, HashSet<String> events){
        PlatformView platformView = instantiatePlatformView(viewType,viewId, bizParams, styleParams, events);
        platformView.onFlutterViewAttached(unicornView);

        punchingPlatformViews.put(viewId, platformView);
        punchingViewFlags.put(viewId, false);
        restoreActivityState(platformView);

        return -1;
    }

    /**
     * Needs an attached unicornView, since its background is set to white. The flag is true, which
     * gives the view punching placement and visibility.
     */
    public long createPunchingPlatformView(final String viewType, final int viewId,
                                           HashMap<String, String> bizParams, HashMap<String, String> styleParams, HashSet<String> events) {
        PlatformView platformView = instantiatePlatformView(viewType,viewId, bizParams, styleParams, events);

        platformView.onFlutterViewAttached(unicornView);
        punchingPlatformViews.put(viewId, platformView);
        punchingViewFlags.put(viewId, true);
        restoreActivityState(platformView);
        unicornView.setBackgroundColor(Color.WHITE);

        return -1;
    }

    /**
     * Removes the view, its flag and its mutator container; ids not present in a map are skipped.
     */
    public void disposePunchingView(final int viewId) {
        PlatformView view = punchingPlatformViews.get(viewId);
        if (view != null) {
            if (view instanceof WeexPlatformView) {
                componentHolders.remove(view.getClass());
            }

            ViewGroup wrapperOwner = (ViewGroup)view.getView().getParent();
            if(wrapperOwner != null) {
                wrapperOwner.removeView(view.getView());
            }
            punchingPlatformViews.remove(viewId);
            punchingViewFlags.remove(viewId);
            view.dispose();
        }

        final UnicornMutatorView mutatorView = mutatorViews.get(viewId);
        if (mutatorView != null) {
            ViewGroup wrapperOwner = (ViewGroup)mutatorView.getParent();
            if(wrapperOwner != null) {
                wrapperOwner.removeView(mutatorView);
            }
            mutatorViews.remove(viewId);
        }

        // Once no punching or overlay view remains, the surface is made opaque again, reversing
        // the setRenderSurfaceOpaque(false) in onDisplayPlatformView.
        if (unicornView != null && punchingPlatformViews.size() == 0) {
            unicornView.setRenderSurfaceOpaque(true);
        }
    }

    /**
     * Returns the buffer size in logical pixels, with width in the high 16 bits and height in the
     * low 16. At density 2 with a 400x300 px buffer, toDp gives 200 and 150, so the result is (200
     * << 16) | 150 = 13107350.
     */
    public int resizeTexturePlatformView(final int viewId, double newWidth, double newHeight){
        PlatformViewWrapper view = texturePlatformViews.get(viewId);

        if(view == null) {
            Log.e(TAG, "Resizing unknown platform view with id: " + viewId);
            return 0;
        }

        int newWidthPx = toPixels(newWidth);
        int newHeightPx = toPixels(newHeight);

        // Growth in either dimension recreates the buffer at the new size for both. If only the
        // layout shrinks, the existing larger buffer is kept and only the layout changes.
        if(newWidthPx > view.getBufferWidth() || newHeightPx > view.getBufferHeight()) {
            // Recreate a bigger buffer for the native view to render into.
            view.setBufferSize(newWidthPx, newHeightPx);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();

        layoutParams.width = newWidthPx;
        layoutParams.height = newHeightPx;
        view.setLayoutParams(layoutParams);
        return (toDp(view.getBufferWidth()) & 0xffff) << 16 | (toDp(view.getBufferHeight()) & 0xffff);
    }

    /**
     * Rebuilds a channel touch as a density-scaled MotionEvent and dispatches it to the view's
     * native view. Because checkApiLevel runs inside the try, an API below 20 is only logged.
     */
    public void onTouch(PlatformViewsChannel.PlatformViewTouch touch) {
        try {
            final int viewId = touch.viewId;

            final float density = context.getResources().getDisplayMetrics().density;

            MotionEvent motionEvent = null;

            checkApiLevel(20);

            // Texture views are found in hybridPlatformViews too, so their touches take this
            // branch.
            if (hybridPlatformViews.get(viewId) != null) {
                motionEvent = createMotionEvent(density, touch, false);
                if (motionEvent == null) {
                    Log.e("PlatformView", "MotionEvent is null");
                    return;
                }

                View nativeView = hybridPlatformViews.get(touch.viewId).getView();
                if (nativeView != null) {
                    nativeView.dispatchTouchEvent(motionEvent);
                }
            } else if (punchingPlatformViews.get(viewId) != null) {
                motionEvent = createMotionEvent(density, touch, false);
                View nativeView = punchingPlatformViews.get(touch.viewId).getView();
                if (nativeView != null) {
                    nativeView.dispatchTouchEvent(motionEvent);
                }
            } else {
                Log.e("PlatformView", "Sending touch to an unknown view with id:" + viewId);
            }
        } catch (Exception e) {
            Log.e("PlatformView", e.getMessage());
        }
    }

    /**
     * The direction is checked before the lookup, so an invalid value throws even for an unknown
     * id. Only hybrid and texture views can be changed.
     */
    public void setDirection(final int viewId, final int direction){
        if (!isValidDirection(direction)) {
            throw new IllegalStateException(
                    "Trying to set unknown direction value: "
                            + direction
                            + "(view id: "
                            + viewId
                            + ")");
        }

        PlatformView view = hybridPlatformViews.get(viewId);
        if(view == null) {
            Log.e(TAG, "Setting direction to an unknown view with id: " + viewId);
            return;
        }

        checkApiLevel(20);
        view.getView().setLayoutDirection(direction);
    }

    /**
     * Only hybrid and texture views are looked up; a punching or overlay id is logged as unknown.
     */
    public void clearFocus(final int viewId) {
        PlatformView view = hybridPlatformViews.get(viewId);
        if(view == null) {
            Log.e(TAG, "Clearing focus on an unknown view with id: " + viewId);
            return;
        }

        view.getView().clearFocus();
    }

    /**
     * Throws IllegalStateException rather than returning a flag, so callers stop at the first
     * unsupported call.
     */
    private void checkApiLevel(int apiLevel) {
        if (Build.VERSION.SDK_INT < apiLevel) {
            throw new IllegalStateException(
                    "Trying to use platform views with API "
                            + Build.VERSION.SDK_INT
                            + ", required API level is: "
                            + apiLevel);
        }
    }

    /**
     * Looks up the Android event that produced the touch. If found, its timing, action and device
     * state are kept and only the pointers come from touch; otherwise every field comes from
     * touch.
     */
    public MotionEvent createMotionEvent(float density, PlatformViewsChannel.PlatformViewTouch touch, boolean usingVirtualDiplay) {
        MotionEvent event;
        MotionEventTracker.MotionEventId motionEventId = MotionEventTracker.MotionEventId.from(touch.motionEventId);
        event = motionEventTracker.pop(motionEventId);

        List<MotionEvent.PointerProperties> pointerProperties =
                toPointerPropertiesList(touch.rawPointerPropertiesList, touch.pointerCount);

        List<MotionEvent.PointerCoords> pointerCoords = toPointerCoordsList(touch.rawPointerCoords, density , touch.pointerCount);

        // Every caller in this class passes false, so the tracker result alone chooses the branch.
        if (usingVirtualDiplay || event == null) {
            event = MotionEvent.obtain(
                    touch.downTime.longValue(),
                    touch.eventTime.longValue(),
                    touch.action,
                    touch.pointerCount,
                    pointerProperties.toArray(new MotionEvent.PointerProperties[touch.pointerCount]),
                    pointerCoords.toArray(new MotionEvent.PointerCoords[touch.pointerCount]),
                    touch.metaState,
                    touch.buttonState,
                    touch.xPrecision,
                    touch.yPrecision,
                    touch.deviceId,
                    touch.edgeFlags,
                    touch.source,
                    touch.flags);
        } else {
            // The action is taken from the original event, not from touch.action.
            event = MotionEvent.obtain(
                    event.getDownTime(),
                    event.getEventTime(),
                    event.getAction(),
                    touch.pointerCount,
                    pointerProperties.toArray(new MotionEvent.PointerProperties[touch.pointerCount]),
                    pointerCoords.toArray(new MotionEvent.PointerCoords[touch.pointerCount]),
                    event.getMetaState(),
                    event.getButtonState(),
                    event.getXPrecision(),
                    event.getYPrecision(),
                    event.getDeviceId(),
                    event.getEdgeFlags(),
                    event.getSource(),
                    event.getFlags());
        }

        return event;
    }

    public void attachWeexInstance(WeexInstance weexInstance){
        methodInvokeExecutor.setWeexInstance(weexInstance);
    }

    /**
     * A non-null context marks the controller as attached. detach resets it to null, which allows
     * a later attach.
     */
    public void attach(
            Context context,
            TextureRegistry textureRegistry,
            UnicornExecutor dartExecutor){

        if (this.context != null) {
            throw new AssertionError(
                    "A PlatformViewsController can only be attached to a single output target.\n"
                            + "attach was called while the PlatformViewsController was already attached.");
        }

        this.context = context;
        this.textureRegistry = textureRegistry;
        // A new channel is created over the executor on every attach and is handed to
        // methodInvokeExecutor.
        this.platformViewsChannel = new PlatformViewsChannel(dartExecutor);

        methodInvokeExecutor.setPlatformViewsChannel(this.platformViewsChannel);
    }

    /**
     * Clears the channel and its handler, then closes overlay readers. The overlay views
     * themselves stay in overlaySurfaces until removeOverlaySurfaces runs.
     */
    public void detach(){
        methodInvokeExecutor.setPlatformViewsChannel((PlatformViewsChannel)null);

        if (platformViewsChannel != null) {
            platformViewsChannel.setHandler(null);
            platformViewsChannel = null;
        }
        destroyOverlaySurfaces();
        context = null;
        textureRegistry = null;
    }

    /**
     * Only hybrid and texture views are notified; punching and overlay views received the view
     * when they were created.
     */
    public void onFlutterViewAttached2(UnicornView flutterView) {
        this.unicornView = flutterView;

        for (int i = 0; i < hybridPlatformViews.size(); i++) {
            PlatformView platformView = hybridPlatformViews.valueAt(i);
            platformView.onFlutterViewAttached((UnicornView) this.unicornView);
        }
    }

    /**
     * Notifies every view, releases overlay readers, removes overlay views, then disposes every
     * platform view.
     */
    public void onFlutterViewDetached2() {

        for (int i = 0; i < hybridPlatformViews.size(); i++) {
            int viewId = hybridPlatformViews.keyAt(i);
            PlatformView platformView = hybridPlatformViews.get(viewId);
            platformView.onFlutterViewDetached();
        }

        for (int i = 0; i < punchingPlatformViews.size(); i++) {
            int viewId = punchingPlatformViews.keyAt(i);
            PlatformView platformView = punchingPlatformViews.get(viewId);
            platformView.onFlutterViewDetached();
        }

        destroyOverlaySurfaces();
        removeOverlaySurfaces();
        disposeAllViews();
        // Cleared only after disposeAllViews, because disposePunchingView uses unicornView to
        // restore surface opacity.
        unicornView = null;
        imageViewConverted = false;
    }

    @Override
    public void attachAccessibilityBridge(AccessibilityBridge accessibilityBridge) {
        accessibilityEventsDelegate.setAccessibilityBridge(accessibilityBridge);
    }

    @Override
    public void detachAccessibilityBridge() {
        accessibilityEventsDelegate.setAccessibilityBridge(null);
    }

    /**
     * Views here are shown through wrappers or mutator containers, so this returns false for every
     * id.
     */
    @Override
    public boolean usesVirtualDisplay(int viewId) {
        return false;
    }

    /**
     * @return The registry through which platform view factories are registered.
     */
    public PlatformViewRegistry getRegistry() {
        return viewRegistry;
    }

    /**
     * Has no body; engine start needs no setup here.
     */
    public void onEngineInit() {
    }

    /**
     * Engine teardown removes every platform view in every mode.
     */
    public void onEngineDestroy() {
        disposeAllViews();
    }

    /**
     * A restart also disposes every view, leaving the maps empty for the new engine.
     */
    public void onPreEngineRestart() {
        disposeAllViews();
    }

    /**
     * Returns the platform view created for the given `viewId`, or `null` if none exists.
     *
     * @param viewId The ID of the view to fetch.
     * @return The platform view, or `null` if none exists.
     */
    public PlatformView getPlatformView(final int viewId) {
        // Hybrid, including texture, is checked first, then punching and overlay.
        PlatformView view = hybridPlatformViews.get(viewId);
        if (view == null) {
            view = punchingPlatformViews.get(viewId);
        }
        return view;
    }

    @Override
    public View getPlatformViewById(int id) {
        PlatformView platformView = hybridPlatformViews.get(id);
        if (platformView == null) {
            platformView = punchingPlatformViews.get(id);
        }
        return platformView == null ? null : platformView.getView();
    }

    /**
     * Reads density from the attached context, so this fails between detach and the next attach.
     */
    private float getDisplayDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * For example, at density 2.75 a value of 10 gives Math.round(27.5), which is 28 px.
     */
    private int toPixels(double logicalPixels){
        return (int) Math.round(logicalPixels * getDisplayDensity());
    }

    /**
     * The reverse of toPixels: 201 px at density 2 gives Math.round(100.5), which is 101.
     */
    private int toDp(double logicalPixels){
        return (int) Math.round(logicalPixels / getDisplayDensity());
    }

    private void disposeAllViews() {
        // Disposing a view removes it from its array, so always take the first remaining id.
        // Hybrid and texture views are disposed first, then punching and overlay views.
        while (hybridPlatformViews.size() > 0) {
            // Taking index 0 each time stays valid because every dispose call removes that id from
            // the array.
            final int viewId = hybridPlatformViews.keyAt(0);
            disposeHybridOrTextureView(viewId);
        }
        while (punchingPlatformViews.size() > 0) {
            final int viewId = punchingPlatformViews.keyAt(0);
            disposePunchingView(viewId);
        }
    }

    /**
     * Converts the unicornView's render surface into an image view, once until it is reverted.
     */
    private void convertToImageViewIfNeeded() {
        if (!imageViewConverted) {
            unicornView.convertToImageView();
            imageViewConverted = true;
        }
    }

    /**
     * No-op if a container already exists. Otherwise the view's native view must exist and have no
     * parent, and it is placed in a new container appended on top of unicornView.
     */
    void addHybridMutatorView(int viewId) {
        PlatformView plugin = hybridPlatformViews.get(viewId);
        if (plugin == null) {
            throw new IllegalStateException(
                    "Platform view hasn't been initialized from the platform view channel.");
        }

        UnicornMutatorView mutatorView;
        if (mutatorViews.get(viewId) != null) {
            return;
        }

        View embeddedView = plugin.getView();
        if (embeddedView == null) {
            throw new IllegalStateException(
                    "PlatformView#getView() returned null, but an Android view reference was expected.");
        }

        if (embeddedView.getParent() != null) {
            throw new IllegalStateException(
                    "The Android view returned from PlatformView#getView() was already added to a parent view.");
        }

        // The container gets the display density and the current touch processor.
        mutatorView = new UnicornMutatorView(context, context.getResources().getDisplayMetrics().density, androidTouchProcessor);

        mutatorViews.put(viewId, mutatorView);
        mutatorView.addView(embeddedView);
        unicornView.addView(mutatorView);
    }

    /**
     * Reuses an existing container. A new punching container is inserted at an index equal to the
     * number of UnicornMutatorView children; overlay-mode containers are appended.
     */
    void addPunchingMutatorView(int viewId) {
        PlatformView plugin = punchingPlatformViews.get(viewId);
        if (plugin == null) {
            throw new IllegalStateException("Platform view hasn't been initialized from the platform view channel.");
        }

        UnicornMutatorView mutatorView;
        if (mutatorViews.get(viewId) != null) {
            mutatorView = mutatorViews.get(viewId);
        }else {
            View embeddedView = plugin.getView();

            if (embeddedView == null) {
                throw new IllegalStateException("PlatformView#getView() returned null, but an Android view reference was expected.");
            }

            if (embeddedView.getParent() != null) {
                throw new IllegalStateException("The Android view returned from PlatformView#getView() was already added to a parent view.");
            }

            mutatorView = new UnicornMutatorView(context, context.getResources().getDisplayMetrics().density, androidTouchProcessor);

            mutatorViews.put(viewId, mutatorView);
            mutatorView.addView(embeddedView);

            // Both create methods set the flag and disposePunchingView removes it together with
            // the view, so unboxing here finds a value for any registered id.
            if (punchingViewFlags.get(viewId)) {
                // Punching views go below the already added mutator views.
                int childCount = unicornView.getChildCount();
                int mutatorViewCount = 0;
                // For example, children [mutatorA, mutatorB, overlaySurface] count 2, so the new
                // container goes in at index 2, below the overlay surface.
                for (int i = 0; i < childCount; ++i) {
                    if (unicornView.getChildAt(i) instanceof UnicornMutatorView) {
                        mutatorViewCount++;
                    }
                }

                unicornView.addView(mutatorView,mutatorViewCount);
            } else {
                unicornView.addView(mutatorView);
            }
        }
    }

    /**
     * Motion events are tracked so that createMotionEvent can later find them. Wrappers and
     * containers created before this call keep whatever processor they received.
     */
    public void setRenderer(FlutterRenderer renderer) {
        this.androidTouchProcessor = new AndroidTouchProcessor(renderer, /*trackMotionEvents=*/ true);
    }

    /**
     * @param id 平台id
     * @param left 显示矩形的左边位置
     * @param top 显示矩形的上边位置
     * @param right 显示矩形的右边位置
     * @param bottom 显示矩形的下边位置
     * @param width 平台视图绘制的宽（平台视图的原始宽）
     * @param height 平台视图绘制的高
     * @param mutatorsStack 平台视图如何变换(平移\旋转\透明）
     * @param textureIndex 当前是否渲染纹理
     */
    public void onDisplayPlatformView(int id, int left, int top, int right, int bottom,
                                      int width, int height, FlutterMutatorsStack mutatorsStack, int textureIndex) {

        // Texture views are also in hybridPlatformViews, so this branch handles only punching and
        // overlay views. Texture is checked next, and hybrid last.
        PlatformView platformView = hybridPlatformViews.get(id);
        if (platformView == null) {
            platformView = punchingPlatformViews.get(id);
            if (platformView != null) {
                if (unicornView != null) {
                    // A non-opaque surface lets native views placed beneath it show through;
                    // disposePunchingView restores opacity.
                    unicornView.setRenderSurfaceOpaque(false);
                }

                addPunchingMutatorView(id);

                final UnicornMutatorView embeddedView = mutatorViews.get(id);
                embeddedView.readyToDisplay(mutatorsStack, left, top, right, bottom);
                embeddedView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

                View platformNativeView = platformView.getView();

                if (platformNativeView != null) {
                    platformNativeView.setLayoutParams(layoutParams);
                    platformNativeView.bringToFront();
                }

                // With a textureIndex of 0 the id is not recorded, so updateViewVisibility sets
                // this container to GONE at the end of the frame.
                if (textureIndex > 0) {
                    displayedViewIds.add(id);
                }
            }
            return;
        }

        PlatformViewWrapper platformViewWrapper = texturePlatformViews.get(id);
        // A texture view is not converted to an image view and is not recorded in
        // displayedViewIds; the wrapper handles the texture switch and placement.
        if (platformViewWrapper != null) {
            platformViewWrapper.tryToFinishToTexture(textureIndex);
            platformViewWrapper.readyToDisplay(mutatorsStack, left, top, right, bottom);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

            // platformView here is the texture view's hybrid entry, sized inside its wrapper.
            View platformNativeView = platformView.getView();

            if (platformNativeView != null) {
                platformNativeView.setLayoutParams(layoutParams);
                platformNativeView.bringToFront();
            }
            return;
        }

        // A hybrid view forces the image view conversion, and its container is created the first
        // time the view is shown.
        convertToImageViewIfNeeded();
        addHybridMutatorView(id);

        final UnicornMutatorView embeddedView = mutatorViews.get(id);
        embeddedView.readyToDisplay(mutatorsStack, left, top, right, bottom);
        embeddedView.setVisibility(View.VISIBLE);
        // Containers brought to front later in a frame end up above earlier ones.
        embeddedView.bringToFront();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

        View platformNativeView = hybridPlatformViews.get(id).getView();

        if (platformNativeView != null) {
            platformNativeView.setLayoutParams(layoutParams);
            platformNativeView.bringToFront();
        }
        displayedViewIds.add(id);
    }

    /**
     * The id must come from registerOverlaySurface. The surface is added to unicornView once and
     * placed at x and y, which are used as pixel values without conversion.
     */
    public void onDisplayOverlaySurface(int id, int x, int y, int width, int height) {
        UnicornImageReaderView overlaySurface = overlaySurfaces.get(id);
        if (overlaySurface == null) {
            throw new IllegalStateException("The overlay surface (id:" + id + ") doesn't exist");
        }
        convertToImageViewIfNeeded();
        if (overlaySurface.getParent() == null) {
            unicornView.addView(overlaySurface);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        overlaySurface.setLayoutParams(layoutParams);

        overlaySurface.setVisibility(View.VISIBLE);
        overlaySurface.bringToFront();
        overlayViewIds.add(id);
    }

    /**
     * Must run before the frame's display calls; otherwise ids from the previous frame would keep
     * views visible.
     */
    public void onBeginFrame() {
        overlayViewIds.clear();
        displayedViewIds.clear();
    }

    /**
     * If the image view is active but no platform view was displayed, it is reverted, and overlays
     * are updated in the revert callback with false. Otherwise the flag needs an active image view
     * and a newly acquired frame.
     */
    public void onEndFrame() {
        boolean shouldOverlaySurfaceBeHidden = true;
        if (imageViewConverted && displayedViewIds.isEmpty()) {
            // No platform view was displayed this frame, so the image view is reverted.
            imageViewConverted = false;
            Runnable hideOverlaySurfaces = new Runnable() {
                @Override
                public void run() {
                    updateViewVisibility(/*shouldOverlaySurfaceBeHidden=*/false);
                }
            };

            unicornView.revertImageView(hideOverlaySurfaces);
        }else {
            shouldOverlaySurfaceBeHidden = imageViewConverted && unicornView.acquireLatestImageViewFrame();
            updateViewVisibility(shouldOverlaySurfaceBeHidden);
        }
    }

    /**
     * Hides overlay surfaces that were not composited during the current frame and shows the
     * overlay surfaces that were composited in the current frame.
     *
     * @param shouldOverlaySurfaceBeHidden bool to initalize the visibility of the overlay surfaces.
     */
    private void updateViewVisibility(boolean shouldOverlaySurfaceBeHidden) {
        // Overlays shown this frame are attached to the renderer and each must also acquire an
        // image for the flag to stay true. Unused overlays are hidden, and they are detached only
        // when no image view is active.
        for (int i = 0; i < overlaySurfaces.size(); i++) {
            int platformViewId = overlaySurfaces.keyAt(i);
            UnicornImageReaderView overlaySurfaceView = overlaySurfaces.valueAt(i);
            if (overlayViewIds.contains(platformViewId)) {
                unicornView.attachOverlaySurfaceToRender(overlaySurfaceView);
                shouldOverlaySurfaceBeHidden &= overlaySurfaceView.acquireLatestImage();
            }else {
                if (!imageViewConverted) {
                    overlaySurfaceView.detachFromRenderer();
                }
                overlaySurfaceView.setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < mutatorViews.size(); i++) {
            int viewId = mutatorViews.keyAt(i);
            View view = mutatorViews.get(viewId);
            // Overlay-mode views have their flag false, so only punching-mode views count here. A
            // missing flag defaults to false.
            boolean punching = punchingPlatformViews.get(viewId) != null
                    && punchingViewFlags.get(viewId, false);

            // A container not displayed this frame is hidden. A displayed one is hidden when the
            // flag is false, unless it is punching. For example, with the flag false a hybrid
            // container is GONE while a punching one stays VISIBLE.
            if ((!shouldOverlaySurfaceBeHidden && !punching) || !displayedViewIds.contains(viewId)) {
                view.setVisibility(View.GONE);
            }else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Ids are assigned from nextOverlaySurfaceId, starting at 0. The returned descriptor pairs
     * that id with the surface the view draws into.
     */
    public FlutterOverlaySurface registerOverlaySurface(UnicornImageReaderView overlaySurface) {
        int id = nextOverlaySurfaceId++;
        overlaySurfaces.put(id, overlaySurface);
        return new FlutterOverlaySurface(id, overlaySurface.getSurface());
    }

    /**
     * The new overlay is sized to unicornView's current width and height, so unicornView must be
     * attached.
     */
    public FlutterOverlaySurface createOverlaySurface() {
        return registerOverlaySurface(
                new UnicornImageReaderView(unicornView.getContext(), unicornView.getWidth(), unicornView.getHeight(),
                        UnicornImageReaderView.SurfaceKind.overlay));
    }

    /**
     * Readers are detached and closed, but the entries stay in overlaySurfaces;
     * removeOverlaySurfaces removes them from the view and clears the map.
     */
    public void destroyOverlaySurfaces() {
        for (int i = 0; i < overlaySurfaces.size(); i++) {
            UnicornImageReaderView overlaySurface = overlaySurfaces.valueAt(i);
            overlaySurface.detachFromRenderer();
            overlaySurface.closeImageReader();
        }
    }

    /**
     * Removes all overlay surface platform views from the unicornView.
     */
    private void removeOverlaySurfaces() {
        // Returning early leaves overlaySurfaces unchanged.
        if (unicornView == null) {
            Log.e(TAG, "removeOverlaySurfaces called while flutter view is null");
            return;
        }

        for (int i = 0; i < overlaySurfaces.size(); i++) {
            UnicornImageReaderView overlaySurface = overlaySurfaces.valueAt(i);
            unicornView.removeView(overlaySurface);
        }
        overlaySurfaces.clear();
    }

    /**
     * Only texture wrappers have surfaces to invalidate.
     */
    public void invalidate() {
        for (int i = 0; i < texturePlatformViews.size(); i++) {
            PlatformViewWrapper view = texturePlatformViews.valueAt(i);
            view.invalidateSurface();
        }
    }

    /**
     * Called when the attached Activity is started.
     *
     * <p>Does nothing if no views are present.
     */
    public void onActivityStart() {
        // After the views are told, each texture wrapper's view is invalidated as well.
        notifyActivityState(ACTIVITY_STATE_START);
        for (int i = 0; i < texturePlatformViews.size(); i++) {
            PlatformViewWrapper view = texturePlatformViews.valueAt(i);
            view.viewInvalidate();
        }
    }

    /**
     * Called when the attached Activity is resumed.
     *
     * <p>Does nothing if no views are present.
     */
    public void onActivityResume() {
        // The flag is set before notifying, so restoreActivityState sees the new state.
        activityResumed = true;
        notifyActivityState(ACTIVITY_STATE_RESUME);
    }

    /**
     * Called when the attached Activity is paused.
     *
     * <p>Does nothing if no views are present.
     */
    public void onActivityPause() {
        activityResumed = false;
        notifyActivityState(ACTIVITY_STATE_PAUSE);
    }

    /**
     * Called when the attached Activity is stopped.
     *
     * <p>Does nothing if no views are present.
     */
    public void onActivityStop() {
        notifyActivityState(ACTIVITY_STATE_STOP);
    }

    /**
     * Called when the attached Activity is destroyed.
     *
     * <p>Does nothing if no views are present.
     */
    public void onActivityDestroy() {
        notifyActivityState(ACTIVITY_STATE_DESTROY);
    }

    /**
     * Hybrid and texture views are notified first, then punching and overlay views.
     */
    private void notifyActivityState(int state) {
        // Hybrid composition and texture platform views.
        for (int i = 0; i < hybridPlatformViews.size(); i++) {
            dispatchActivityState(hybridPlatformViews.valueAt(i), state);
        }

        // Punching and overlay platform views.
        for (int i = 0; i < punchingPlatformViews.size(); i++) {
            dispatchActivityState(punchingPlatformViews.valueAt(i), state);
        }
    }

    /**
     * A state outside the five constants does nothing.
     */
    private void dispatchActivityState(PlatformView platformView, int state) {
        switch (state) {
            case ACTIVITY_STATE_START:
                platformView.onActivityStart();
                break;
            case ACTIVITY_STATE_RESUME:
                platformView.onActivityResume();
                break;
            case ACTIVITY_STATE_PAUSE:
                platformView.onActivityPause();
                break;
            case ACTIVITY_STATE_STOP:
                platformView.onActivityStop();
                break;
            case ACTIVITY_STATE_DESTROY:
                platformView.onActivityDestroy();
                break;
            default:
                break;
        }
    }

    /**
     * Only start and resume are replayed, so a view created while paused receives nothing until
     * the next lifecycle call.
     */
    private void restoreActivityState(PlatformView platformView) {
        if (activityResumed) {
            dispatchActivityState(platformView, ACTIVITY_STATE_START);
            dispatchActivityState(platformView, ACTIVITY_STATE_RESUME);
        }
    }

    /**
     * Order matters: updatePlatformViewAttrs maps the incoming int by ordinal, so 0 is styles, 1
     * attrs and 2 events.
     */
    private enum UpdateType {
        UPDATE_TYPE_STYLES,
        UPDATE_TYPE_ATTRS,
        UPDATE_TYPE_EVENT
    }

    /**
     * context, the channel, the texture registry and the touch processor stay null until attach
     * and setRenderer. The executor is given this controller.
     */
    public PlatformViewsController(){
        super();

        unicornView = null;
        texturePlatformViews = new SparseArray<>();
        hybridPlatformViews = new SparseArray<>();
        mutatorViews = new SparseArray<>();
        punchingPlatformViews = new SparseArray<>();
        viewRegistry = new PlatformViewRegistryImpl();

        accessibilityEventsDelegate = new AccessibilityEventsDelegate();

        imageViewConverted = false;
        overlaySurfaces = new SparseArray<>();
        overlayViewIds = new HashSet<>();
        punchingViewFlags = new SparseArray<>();
        displayedViewIds = new HashSet<>();
        motionEventTracker = MotionEventTracker.getInstance();
        componentHolders = new HashMap<>();
        methodInvokeExecutor = new MethodInvokeExecutor(this);
    }

    /**
     * Has no body; calling it only makes the JVM load and initialize the class.
     */
    public static void preloadClass() {

    }

    /**
     * Order matters: createPlatformView, disposePlatformView and resizePlatformView convert the
     * incoming int by ordinal.
     */
    public enum PlatformViewsMode {
        TextureDisplay,
        HybridComposting,
        PunchingDisplay,
        OverlayDisplay
    }

    /**
     * Values passed to dispatchActivityState; any other int is ignored.
     */
    private static final int ACTIVITY_STATE_START = 1;
    private static final int ACTIVITY_STATE_RESUME = 2;
    private static final int ACTIVITY_STATE_PAUSE = 3;
    private static final int ACTIVITY_STATE_STOP = 4;
    private static final int ACTIVITY_STATE_DESTROY = 5;

    /**
     * Reads a flat int[] with two entries per pointer, id then tool type. For pointerCount 2 it
     * reads indices 0 and 1, then 2 and 3; a shorter array throws.
     */
    private static List<MotionEvent.PointerProperties> toPointerPropertiesList(
            Object rawPropertiesList, int pointerCount) {
        List<MotionEvent.PointerProperties> pointerProperties = new ArrayList<>();
        int[] rawPropertiesListCast = (int[]) rawPropertiesList;
        for (int i = 0; i < pointerCount; i++) {
            MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
            properties.id = rawPropertiesListCast[i * 2 + 0];
            properties.toolType = rawPropertiesListCast[i * 2 + 1];
            pointerProperties.add(properties);
        }

        return pointerProperties;
    }

    /**
     * Reads one pointer from a list of two boxed ints, id then tool type.
     */
    private static MotionEvent.PointerProperties toPointerProperties(Object rawProperties) {
        List<Object> propertiesList = (List<Object>) rawProperties;
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = (int) propertiesList.get(0);
        properties.toolType = (int) propertiesList.get(1);
        return properties;
    }

    /**
     * Reads a flat double[] with nine values per pointer. Orientation, pressure and size are
     * copied as is, and the rest are multiplied by density. At density 2, pointer 1's x is at
     * index 1*9+7 = 16, so 50.0 there becomes 100 px.
     */
    private static List<MotionEvent.PointerCoords> toPointerCoordsList(
            Object rawCoordsList, float density, int pointerCount) {
        List<MotionEvent.PointerCoords> pointerCoords = new ArrayList<>();
        double[] rawCoordsListCast = (double[]) rawCoordsList;
        for (int i = 0; i < pointerCount; i++) {
            MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
            coords.orientation = (float) rawCoordsListCast[i * 9 + 0];
            coords.pressure = (float) rawCoordsListCast[i * 9 + 1];
            coords.size = (float) rawCoordsListCast[i * 9 + 2];
            coords.toolMajor = (float) rawCoordsListCast[i * 9 + 3] * density;
            coords.toolMinor = (float) rawCoordsListCast[i * 9 + 4] * density;
            coords.touchMajor = (float) rawCoordsListCast[i * 9 + 5] * density;
            coords.touchMinor = (float) rawCoordsListCast[i * 9 + 6] * density;
            coords.x = (float) rawCoordsListCast[i * 9 + 7] * density;
            coords.y = (float) rawCoordsListCast[i * 9 + 8] * density;
            pointerCoords.add(coords);
        }

        return pointerCoords;
    }

    /**
     * List form of one pointer with the same nine-value order and scaling. Each element must be a
     * Double or the unboxing cast fails.
     */
    private static MotionEvent.PointerCoords toPointerCoords(Object rawCoords, float density) {
        List<Object> coordsList = (List<Object>) rawCoords;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.orientation = (float) (double) coordsList.get(0);
        coords.pressure = (float) (double) coordsList.get(1);
        coords.size = (float) (double) coordsList.get(2);
        coords.toolMajor = (float) (double) coordsList.get(3) * density;
        coords.toolMinor = (float) (double) coordsList.get(4) * density;
        coords.touchMajor = (float) (double) coordsList.get(5) * density;
        coords.touchMinor = (float) (double) coordsList.get(6) * density;
        coords.x = (float) (double) coordsList.get(7) * density;
        coords.y = (float) (double) coordsList.get(8) * density;

        return coords;
    }

    /**
     * Only LTR and RTL pass; LAYOUT_DIRECTION_INHERIT and LAYOUT_DIRECTION_LOCALE are rejected.
     */
    private static boolean isValidDirection(int direction) {
        return direction == View.LAYOUT_DIRECTION_LTR || direction == View.LAYOUT_DIRECTION_RTL;
    }
}
