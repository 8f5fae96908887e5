/* Stand-in for the AR navigator SDK's internal parts (packages core, manager, navigation, upload; not in the tree): no AR server, see README. */
package manager;

import android.util.Log;

import com.alibaba.ailabs.arnavigatorsdk.bean.DisplayTextUpdateBean;
import com.alibaba.ailabs.arnavigatorsdk.bean.NavigationPathBean;
import com.alibaba.ailabs.arnavigatorsdk.bean.NavigationRemainingDistanceBean;
import com.alibaba.ailabs.arnavigatorsdk.bean.SdkInitResultBean;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviCallback;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviInitCallback;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviUnityCallback;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.PoiListData;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.RelocResponseData;
import com.alibaba.ailabs.arnavigatorsdk.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each SDK event (a name and its JSON text) to the registered callbacks: every Unity
 * callback gets it as it is, the init and navigation callbacks get it parsed.
 */
public class CallbackDispatcher {
    public static final String INIT_RESULT = "initResult";
    public static final String REMAINING_DISTANCE = "getRemainingDistanceResult";
    public static final String ARRIVE = "arriveAtDestination";
    public static final String DISPLAY_TEXT = "displayTextChanged";
    public static final String POI_RESULT = "getPoiResult";
    public static final String NAV_PATH = "navPathResult";
    public static final String ORIGIN_NAV_PATH = "originNavPathResult";
    public static final String RELOC_RESULT = "relocResult";

    public static final CallbackDispatcher instance = new CallbackDispatcher();

    public IArNaviInitCallback initCallback;
    public final List<IArNaviCallback> naviCallbacks = new CopyOnWriteArrayList<>();
    public final List<IArNaviUnityCallback> unityCallbacks = new CopyOnWriteArrayList<>();

    /** The payload of getPoiResult. */
    public static class PoiResult {
        public PoiListData.PoiScene poiScene;
        public List<String> pois = new ArrayList<>();
    }

    public void dispatch(String event, String json) {
        Log.d("CallbackDispatcher", "dispatch " + event);
        for (IArNaviUnityCallback callback : unityCallbacks) {
            callback.onMessage(event, json);
        }
        switch (event) {
            case INIT_RESULT: {
                SdkInitResultBean bean = JsonUtils.fromJson(json, SdkInitResultBean.class);
                IArNaviInitCallback callback = initCallback;
                if (bean != null && callback != null) {
                    callback.onInitResult(bean.isSuccess(), bean.getErrorCode(), bean.getMessage());
                }
                break;
            }
            case REMAINING_DISTANCE: {
                NavigationRemainingDistanceBean bean = JsonUtils.fromJson(json, NavigationRemainingDistanceBean.class);
                if (bean != null) {
                    for (IArNaviCallback callback : naviCallbacks) {
                        callback.onGotRemainingDistance(bean);
                    }
                }
                break;
            }
            case ARRIVE:
                for (IArNaviCallback callback : naviCallbacks) {
                    callback.onArrival();
                }
                break;
            case DISPLAY_TEXT: {
                DisplayTextUpdateBean bean = JsonUtils.fromJson(json, DisplayTextUpdateBean.class);
                if (bean != null) {
                    for (IArNaviCallback callback : naviCallbacks) {
                        callback.onDisplayTextChanged(bean.getUpdates());
                    }
                }
                break;
            }
            case POI_RESULT: {
                PoiResult result = JsonUtils.fromJson(json, PoiResult.class);
                if (result != null) {
                    for (IArNaviCallback callback : naviCallbacks) {
                        callback.onGotPoiData(result.poiScene, result.pois);
                    }
                }
                break;
            }
            case NAV_PATH: {
                NavigationPathBean bean = JsonUtils.fromJson(json, NavigationPathBean.class);
                if (bean != null) {
                    for (IArNaviCallback callback : naviCallbacks) {
                        callback.onGotNavPath(bean);
                    }
                }
                break;
            }
            case ORIGIN_NAV_PATH: {
                HashMap<String, List<List<Float>>> path = json == null ? null
                        : new Gson().fromJson(json, new TypeToken<HashMap<String, List<List<Float>>>>() {
                        }.getType());
                if (path != null) {
                    for (IArNaviCallback callback : naviCallbacks) {
                        callback.onGotOriginNavPath(path);
                    }
                }
                break;
            }
            case RELOC_RESULT: {
                RelocResponseData.RelocData data = JsonUtils.fromJson(json, RelocResponseData.RelocData.class);
                if (data != null) {
                    for (IArNaviCallback callback : naviCallbacks) {
                        callback.onGotRelocResult(data);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
