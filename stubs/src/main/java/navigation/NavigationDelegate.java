/* Stand-in for the AR navigator SDK's internal parts (packages core, manager, navigation, upload; not in the tree): no AR server, see README. */
package navigation;

import android.content.Context;
import android.util.Log;

import com.alibaba.ailabs.arnavigatorsdk.bean.NavigationPathBean;
import com.alibaba.ailabs.arnavigatorsdk.bean.RoomDescriptionBean;
import com.alibaba.ailabs.arnavigatorsdk.common.Constants;
import com.alibaba.ailabs.arnavigatorsdk.common.PathNode;
import com.alibaba.ailabs.arnavigatorsdk.helpers.OkHttpHelper;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.IRequest;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.RequestImpl;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.request.NavRequestBean;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.request.PoiRequestBean;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.BaseResponseBean;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.NavResponseData;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.PoiListData;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.TokenData;
import com.alibaba.ailabs.arnavigatorsdk.utils.JsonUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.AlgorithmParams;
import core.ConfigCache;
import manager.CallbackDispatcher;
import manager.LocationCache;
import manager.PoiNameTranslator;
import manager.RelocManager;

/**
 * Runs the SDK's server calls: POI lists (getPoiResult) and paths to a target (originNavPathResult,
 * then navPathResult with the nodes to render under the key "floor").
 */
public class NavigationDelegate {
    private static final String TAG = "NavigationDelegate";

    public Context context;
    public NavigationEngine engine;
    public PoiNameTranslator poiNameTranslator;
    public RelocManager relocManager;
    public LocationCache locationCache;
    public volatile boolean locateSuccess;
    public RoomDescriptionBean navigationTarget;
    public boolean navigationRunning;

    private static IRequest request(String url, Object body) {
        IRequest request = new RequestImpl(url);
        request.setHeader("X-AR-APP-ID", Constants.HttpConstants.APP_ID);
        request.setHeader("Content-Type", "application/json");
        if (ConfigCache.instance.token != null) {
            request.setHeader("token", ConfigCache.instance.token);
        }
        request.setBody(JsonUtils.toJson(body));
        return request;
    }

    /** The POIs of the building on one floor. */
    public void getPoi(String buildingId, int floor) {
        requestPoi(buildingId, floor, true);
    }

    public void getAllPoiInBuilding(String buildingId) {
        requestPoi(buildingId, 0, false);
    }

    private void requestPoi(String buildingId, final int floor, final boolean oneFloor) {
        PoiRequestBean bean = new PoiRequestBean();
        PoiRequestBean.PoiRequestData data = new PoiRequestBean.PoiRequestData();
        data.setBuilding_id(buildingId);
        bean.setData(data);
        if (ConfigCache.instance.algorithmConfig != null) {
            bean.setParams(ConfigCache.instance.algorithmConfig.getPoi());
        }
        OkHttpHelper.getInstance().post(request(Constants.HttpConstants.POI_URL, bean), new OkHttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                PoiListData.PoiScene scene = null;
                try {
                    JSONObject root = JSON.parseObject(body);
                    JSONObject datas = root == null ? null : root.getJSONObject("datas");
                    scene = PoiListData.convertJsonObjToPoiScene(datas == null ? null : datas.getJSONObject("data"));
                } catch (RuntimeException e) {
                    Log.e(TAG, "bad poi response: " + e.getMessage());
                }
                if (scene == null) {
                    Log.e(TAG, "getPoi failed: no poi data");
                    return;
                }
                if (poiNameTranslator != null) {
                    poiNameTranslator.poiScene = scene;
                }
                CallbackDispatcher.PoiResult result = new CallbackDispatcher.PoiResult();
                result.poiScene = scene;
                result.pois = namesOf(scene, oneFloor, floor);
                CallbackDispatcher.instance.dispatch(CallbackDispatcher.POI_RESULT, JsonUtils.toJson(result));
            }

            @Override
            public void onFailure(int code, String message) {
                Log.e(TAG, "getPoi failed: " + code + " " + message);
            }
        });
    }

    /** The names of the rooms of the scene (of one floor when asked). */
    static List<String> namesOf(PoiListData.PoiScene scene, boolean oneFloor, int floor) {
        List<String> names = new ArrayList<>();
        if (scene.getSemantization() == null) {
            return names;
        }
        for (HashMap<String, HashMap<String, RoomDescriptionBean>> floors : scene.getSemantization().values()) {
            if (floors == null) {
                continue;
            }
            for (HashMap<String, RoomDescriptionBean> rooms : floors.values()) {
                if (rooms == null) {
                    continue;
                }
                for (RoomDescriptionBean room : rooms.values()) {
                    if (room != null && room.getName() != null && (!oneFloor || room.getFloor() == floor)
                            && !names.contains(room.getName())) {
                        names.add(room.getName());
                    }
                }
            }
        }
        return names;
    }

    /** Asks the server for a path from the last located position to the room. */
    public void navigateTo(final RoomDescriptionBean room) {
        synchronized (this) {
            navigationTarget = room;
            navigationRunning = true;
        }
        AlgorithmParams.getInstance().roomName = room.getName();
        NavRequestBean bean = new NavRequestBean();
        NavRequestBean.NavRequestData data = new NavRequestBean.NavRequestData();
        String buildingId = locationCache != null ? locationCache.buildingId : null;
        TokenData.ServerBaseConfig base = ConfigCache.instance.baseConfig;
        if (buildingId == null && base != null && base.getBuilding() != null) {
            buildingId = base.getBuilding().getBuildingId();
        }
        data.setBuilding_id(buildingId);
        data.setEnd_id(room.getId());
        data.setFloor_ed_info(room.getFloor());
        if (locationCache != null) {
            data.setFloor_st_info(locationCache.floor);
            float[] p = locationCache.lastPosition;
            if (p != null) {
                data.setStart_point(new double[]{p[0], p[1], p[2]});
            }
        }
        bean.setData(data);
        if (ConfigCache.instance.algorithmConfig != null) {
            bean.setParams(ConfigCache.instance.algorithmConfig.getNavigation());
        }
        OkHttpHelper.getInstance().post(request(Constants.HttpConstants.NAV_URL, bean), new OkHttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                BaseResponseBean<NavResponseData> response;
                try {
                    response = new Gson().fromJson(body, new TypeToken<BaseResponseBean<NavResponseData>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    response = null;
                }
                if (response == null || response.getDatas() == null || response.getDatas().getData() == null
                        || response.getDatas().getData().getNav_result() == null) {
                    Log.e(TAG, "navigation failed: no path");
                    return;
                }
                synchronized (NavigationDelegate.this) {
                    // A stop or a new target while the request ran drops this answer.
                    if (!navigationRunning || navigationTarget != room) {
                        return;
                    }
                }
                NavResponseData.NavResultWrappedData.NavResultRealData result = response.getDatas().getData().getNav_result();
                onPath(result.getPath(), room.getPosition());
            }

            @Override
            public void onFailure(int code, String message) {
                Log.e(TAG, "navigation failed: " + code + " " + message);
            }
        });
    }

    /** Reports the server's path and the nodes made from it. */
    void onPath(HashMap<String, List<List<Float>>> path, double[] target) {
        CallbackDispatcher.instance.dispatch(CallbackDispatcher.ORIGIN_NAV_PATH, JsonUtils.toJson(path));
        List<PathNode> nodes = engine.setPath(path, target);
        NavigationPathBean pathBean = new NavigationPathBean();
        Map<String, List<PathNode>> byFloor = new HashMap<>();
        byFloor.put("floor", nodes);
        pathBean.setPath(byFloor);
        CallbackDispatcher.instance.dispatch(CallbackDispatcher.NAV_PATH, JsonUtils.toJson(pathBean));
    }
}
