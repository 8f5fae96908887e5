/*
 * Implements the player's event hooks for interactive content: closing and opening a web view
 * overlay that fills the host activity's decor view, navigating to a url, and adding an item to
 * the cart. Adding to the cart starts AddCartProxyActivity. When a DWContext is available, it also
 * pauses the video and leaves landscape full screen. If playback should resume afterwards, it
 * registers a one-shot local receiver for ADD_CART_BROADCAST_ACTION. Each such add-cart also calls
 * requestForTaoke, which queries interactive data. When that data holds a taokeRelation, it sends
 * a commission request whose outcome is only logged.
 */
package com.taobao.avplayer;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.taobao.avplayer.common.IDWEventAdapter;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.component.h5.DWBrowserCommonUCWebViewClient;
import com.taobao.avplayer.component.h5.DWWVUCWebView;
import com.taobao.avplayer.component.weex.DWWXSDKInstance;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.core.view.DWPenetrateFrameLayout;
import com.taobao.avplayer.playercontrol.goodslist.DWGoodsListController;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.quatavio.R;
import com.taobao.taobaoavsdk.util.DWLogUtils;
import com.taobao.weex.WXSDKInstance;
import com.uc.webview.export.WebSettings;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DWEventAdapter implements IDWEventAdapter {

    private static final String TAG = "DWEventAdapter";
    /**
     * Action of the local broadcast that the add-cart receivers wait for; nothing in this class
     * sends it.
     */
    public static final String ADD_CART_BROADCAST_ACTION = "com.taobao.avplayer.DWEventAdapter.addCart";

    @Override
    public void closeWebViewLayer(WXSDKInstance instance) {
        try {
            // The weex instance's context is cast to Activity; any failure here, including a null
            // instance, is caught and logged.
            Activity hostActivity = (Activity) instance.getContext();
            ViewGroup container = (ViewGroup) hostActivity.getWindow().getDecorView();
            // Only the first DWPenetrateFrameLayout child of the decor view is destroyed and
            // removed, and the method then returns without destroying the weex instance. The
            // instance is destroyed only when no overlay is found.
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof DWPenetrateFrameLayout) {
                    ((DWPenetrateFrameLayout) child).destroy();
                    container.removeViewAt(i);
                    return;
                }
            }
            instance.destroy();
        } catch (Exception e) {
            DWLogUtils.e("DWInstanceModule", "closeWebViewLayer >>> close WebViewLayer failed." + e.getMessage());
        }
    }

    @Override
    public void openUrl(String url) {
        // Navigation uses the application held in DWSystemUtils, so nothing happens while it is
        // unset; the url is trimmed first.
        Application application = DWSystemUtils.sApplication;
        if(!TextUtils.isEmpty(url) && application!=null){
            Nav.from(application).toUri(url.trim());
        }
    }

    @Override
    public void openWebViewLayer(WXSDKInstance instance, String params) {
        if (TextUtils.isEmpty(params) || instance == null) {
            return;
        }
        try {
            // The casts require the instance to be a DWWXSDKInstance whose context is an Activity;
            // only the JSONException from parsing params is caught.
            Activity hostActivity = (Activity) instance.getContext();
            ViewGroup container = (ViewGroup) hostActivity.getWindow().getDecorView();
            // A DWWVUCWebView already shown in an overlay on the decor view is reloaded. In
            // that case params are not parsed, so a new url is ignored.
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof DWPenetrateFrameLayout && ((ViewGroup) child).getChildAt(0) instanceof DWWVUCWebView) {
                    child = ((ViewGroup) child).getChildAt(0);
                }
                if (child instanceof DWWVUCWebView) {
                    ((DWWVUCWebView) child).reload();
                    return;
                }
            }

            JSONObject param = new JSONObject(params);
            String url = param.optString("url");
            String needHardwareAcceleration = param.optString("hardwareAccelerated");
            // The overlay is a transparent DWPenetrateFrameLayout holding the web view, added to
            // the decor view at full width and height so it covers the whole window.
            DWPenetrateFrameLayout frameLayout = new DWPenetrateFrameLayout(instance.getContext());
            frameLayout.setBackgroundColor(instance.getContext().getResources().getColor(R.color.dw_interactive_sdk_transparent));

            DWWVUCWebView webView = new DWWVUCWebView(instance.getContext(), ((DWWXSDKInstance) instance).mComponent, frameLayout) ;
            webView.setDWContext(((DWWXSDKInstance) instance).mComponent.getDWContext());
            if (WVUCWebView.getUCSDKSupport()) {
                webView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                webView.setBackgroundColor(1);
            }

            // Only the exact string "true" turns on hardware acceleration, and it does so for the
            // entire activity window. Any other value, including a missing key, renders just this
            // web view in a software layer.
            if (!TextUtils.isEmpty(needHardwareAcceleration) && needHardwareAcceleration.equals("true")) {
                ((Activity) instance.getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // JavaScript is enabled for the loaded page and password saving is turned off.
            webView.setWebViewClient(new DWBrowserCommonUCWebViewClient(instance.getContext()));
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSavePassword(false);
            frameLayout.addView(webView);
            container.addView(frameLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The page is loaded only after the web view is inside the overlay and the overlay is
            // on the decor view.
            webView.loadUrl(url);
        } catch (JSONException e) {
            DWLogUtils.e("DWInstanceModule", "openWebViewLayer >>> open WebViewLayer failed. " + e.getMessage());
        }
    }

    @Override
    public void addCart(WXSDKInstance instance, Map<String, String> map) {
        if (map != null && instance != null) {
            Context context = instance.getContext();
            if (context==null){
                return;
            }
            String itemId = map.get("itemId");
            // The cart page gets the item id and bizName "video"; the DWContext-based addCart
            // sends no bizName.
            Intent intent = new Intent(context, AddCartProxyActivity.class);
            intent.putExtra("itemId", itemId);
            intent.putExtra("bizName", "video");
            context.startActivity(intent);

            // Video handling applies only to a DWWXSDKInstance; any other WXSDKInstance just opens
            // the cart page.
            if (instance instanceof DWWXSDKInstance) {
                //进行一次分佣请求
                DWWXSDKInstance dwInstance = (DWWXSDKInstance) instance;
                requestForTaoke(itemId, dwInstance.mDWContext);

                // 正在播放时，加购页关闭后通过广播恢复播放
                if (dwInstance.mDWContext.getVideo().getVideoState() == 1) {
                    // The receiver unregisters itself on its first broadcast, so it resumes play
                    // at most once, and it skips resuming if the weex instance was destroyed
                    // meanwhile. The state is read before pauseVideo below, so it is the state
                    // from before the cart page opened.
                    LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                            if (!instance.isDestroy()) {
                                ((DWWXSDKInstance) instance).mDWContext.getVideo().playVideo();
                            }
                        }
                    }, new IntentFilter(ADD_CART_BROADCAST_ACTION));
                }
                ((DWWXSDKInstance) instance).mDWContext.getVideo().pauseVideo();
                // A player in landscape full screen is toggled out of it after pausing.
                if (dwInstance.mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
                    ((DWWXSDKInstance) instance).mDWContext.getVideo().toggleScreen();
                }
            }
            //屏蔽加购页跳转效果
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void addCart(final DWContext dwContext, final DWGoodsListController goodsListController, Map<String, String> map) {
        // Returns at once without a DWContext or its activity. Here the commission request is sent
        // before the cart page starts, unlike the weex variant.
        if (map != null && dwContext != null) {
            final Activity context = dwContext.getActivity();
            if(context==null){
                return;
            }
            String itemId = map.get("itemId");
            requestForTaoke(itemId, dwContext);
            Intent intent = new Intent(context, AddCartProxyActivity.class);
            intent.putExtra("itemId", itemId);
            context.startActivity(intent);

            // Resume is armed in two cases. Without a goods list controller, it is armed when the
            // video is in state 1 now. With a controller, it is armed when the state that
            // controller recorded earlier was 1.
            if ((dwContext.getVideo() != null && dwContext.getVideo().getVideoState() == 1 && goodsListController == null)
                    || (goodsListController != null && goodsListController.getPreVideoState() == 1)) {
                LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                        // On the broadcast, play resumes only if no goods list is showing, so a
                        // cart opened from a visible list leaves the video paused.
                        if (dwContext != null && dwContext.getVideo() != null && (goodsListController == null || !goodsListController.isGoodsListShowing())) {
                            dwContext.getVideo().playVideo();
                        }
                    }
                }, new IntentFilter(ADD_CART_BROADCAST_ACTION));
            }

            context.overridePendingTransition(0, 0);

            // Full screen is left first; the pause runs only if the video is still in state 1.
            if (dwContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
                dwContext.getVideo().toggleScreen();
            }
            if (dwContext.getVideo() != null && dwContext.getVideo().getVideoState() == 1) {
                dwContext.getVideo().pauseVideo();
            }
        }
    }

    /**
     * 请求淘客信息并进行请求
     */
    private void requestForTaoke(String itemId, final DWContext dwContext) {
        // Without a context nothing is sent; otherwise the query's result decides whether a
        // commission request follows.
        if (dwContext == null) {
            return;
        }
        dwContext.queryInteractiveData(new IDWNetworkListener() {
            @Override
            public void onSuccess(DWResponse response) {
                // A missing response or data is routed to the same onError handler, which only
                // logs.
                if (response == null
                        || response.data == null) {
                    onError(response);
                    return;
                }

                JSONObject taokeRelation = null;
                String userId = null, sourcePageName = "";
                try {
                    // taokeRelation is assigned before userId is read. If data has taokeRelation
                    // but no userId, getString throws and the catch logs it. The request then
                    // still goes out with accountId null and sourcePageName empty.
                    if (response.data.has("taokeRelation")) {
                        taokeRelation = response.data.getJSONObject("taokeRelation");
                        userId = response.data.getString("userId");
                        sourcePageName = taokeRelation.optString("sourcePageName");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "[requestForTaoke]", e);
                }
                // An absent or empty taokeRelation ends the flow without sending anything.
                if (taokeRelation == null || taokeRelation.length() <= 0) {
                    Log.d(TAG, "[requestForTaoke]response has no taokeRelation");
                    return;
                }

                Log.d(TAG, "[requestForTaoke]" + taokeRelation.toString());
                Map<String, String> params = new HashMap<>();
                params.put("itemId", itemId);
                params.put("accountId", userId);
                params.put("utdid", UTDevice.getUtdid(dwContext.getActivity()));
                params.put("platform", "phone");
                params.put("contentId", dwContext.mContentId);

                // extInfos is added as a JSON string such as {"sourcePageName":"detail"}, and only
                // when sourcePageName is non-empty.
                Map<String, String> extInfo = new HashMap<>();
                if (!TextUtils.isEmpty(sourcePageName)) {
                    extInfo.put("sourcePageName", sourcePageName);
                }
                if (extInfo.size() > 0) {
                    params.put("extInfos", JSON.toJSONString(extInfo));
                }
                // Every taokeRelation entry is copied in after the fixed keys, so an entry with
                // the same name as a fixed key, such as itemId, replaces it.
                Iterator<String> iterator = taokeRelation.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    try {
                        String value = taokeRelation.getString(key);
                        params.put(key, value);
                    } catch (JSONException e) {
                        Log.e(TAG, "[requestForTaoke]", e);
                    }
                }

                // The commission outcome is only logged; addCart's callers get no result from it.
                dwContext.sendTaokeRequest(params, new IDWNetworkListener() {
                    @Override
                    public void onSuccess(DWResponse taokeResponse) {
                        Log.d(TAG, "[requestForTaoke]分佣成功");
                    }

                    @Override
                    public void onError(DWResponse taokeResponse) {
                        Log.d(TAG, "[requestForTaoke]分佣失败");
                    }
                });
            }

            @Override
            public void onError(DWResponse response) {
                Log.d(TAG, "[requestForTaoke]queryInteractiveData error");
            }
        }, false);
    }
}
