/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.android.weex.WeexExternalEvent;
import com.taobao.android.weex.WeexExternalEventCheckException;
import com.taobao.android.weex_framework.listeners.IWeexUiDisplayListener;

import java.util.HashMap;
import java.util.Map;

/** A page's render host, driven with fragment-style lifecycle calls. */
public interface IRenderComponent {
    /** Told of the render surface's texture. */
    public static class SurfaceTextureListener {
    }

    void onAttach(Context context);
    void onPreRendering(int width, int height);
    View onCreateView();
    void onActivityCreated();
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroyView();
    void onDetach();
    void offScreenRendering();
    void onScreenRendering();
    void convertToSurfaceView();
    void convertToTextureView();
    void setSplashView(ISplashView splashView);
    void clearImageCache();
    void recoverImages();
    long getFirstScreenTimeStamp(int key);
    long getFirstScreenAreaCoverage(int key);
    String getEngineTimeline(int key);
    HashMap<String, Long> getFirstScreenTimeInfo(int key);
    String getScreenshotPixelCheckInfo();
    HashMap<String, String> getFirstScreenInfo(int key);
    HashMap<String, String> getPerformanceInfo(int key);
    void addOnFirstFrameRenderedListener(IWeexUiDisplayListener listener);
    void removeOnFirstFrameRenderedListener(IWeexUiDisplayListener listener);
    void onTrimMemory(int level);
    void validRenderSurface();
    void invalidRenderSurface();
    void invalidGlContext();
    void forceBeginFrame();
    void updateViewport();
    Map<String, String> checkPlatformViewWhiteScreen(int viewId);
    void refreshPixelCheckTime();
    void stopPixelCheck();
    void setRenderSurfaceSize(int width, int height);
    void setOnSurfaceTextureListener(SurfaceTextureListener listener);
    void invokeMethod(String cmd, Object arg);
    void onViewAppear();
    void onViewDisappear();
    void onTouchEvent(MotionEvent ev);
    void dispatchExternalEvent(WeexExternalEvent weexExternalEvent) throws WeexExternalEventCheckException;
    void updateScreenSize(float loadUrlTime, float initBundleTime);
}
