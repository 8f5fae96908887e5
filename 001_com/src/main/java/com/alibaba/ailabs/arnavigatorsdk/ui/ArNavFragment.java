/*
 * Runs an AR indoor navigation screen on top of the Sceneform ArFragment. Once the navigation
 * session reports its SDK ready, scheduled tasks send tracked camera frames to the session, each
 * with pose, intrinsics and localization thresholds; until a relocalization result arrives they
 * run at a fast period, and afterwards at a slower one. Paths that arrive through the callback
 * become scene nodes built from three glb models. A one-second task sends the camera position as a
 * remaining-distance request, and the remaining-distance callback refreshes the distance panel,
 * the close-to-destination toasts and arrival handling. A per-frame scene listener smooths turning
 * speed and the direction to the current target, and uses them to drive the move-slowly icon and
 * the left or right guide arrows. The flags resumed and relocated are shared by the UI thread, the
 * scene listener and the executor threads, and they gate most of this work.
 */
package com.alibaba.ailabs.arnavigatorsdk.ui;

import android.media.Image;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import core.ConfigCache;

import com.alibaba.ailabs.arnavigatorsdk.ArNavigationSession;
import com.alibaba.ailabs.arnavigatorsdk.bean.ConfigureBean;
import com.alibaba.ailabs.arnavigatorsdk.bean.DisplayTextUpdateBean;
import com.alibaba.ailabs.arnavigatorsdk.bean.GetRemainingLengthRequest;
import com.alibaba.ailabs.arnavigatorsdk.bean.NavigationPathBean;
import com.alibaba.ailabs.arnavigatorsdk.bean.NavigationRemainingDistanceBean;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviCallback;
import com.alibaba.ailabs.arnavigatorsdk.callback.IQuitNavCallback;
import com.alibaba.ailabs.arnavigatorsdk.common.Constants;
import com.alibaba.ailabs.arnavigatorsdk.common.PathNode;
import com.alibaba.ailabs.arnavigatorsdk.common.SlamRuntimePoseInfo;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.request.RelocRequestBean;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.PoiListData;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.RelocResponseData;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.TokenData;
import com.alibaba.ailabs.arnavigatorsdk.path.SideOfPath;
import com.alibaba.ailabs.arnavigatorsdk.utils.ArToastUtil;
import com.alibaba.ailabs.arnavigatorsdk.utils.DebugLog;
import com.alibaba.ailabs.arnavigatorsdk.utils.ImageUtils;
import com.alibaba.ailabs.arnavigatorsdk.utils.JsonUtils;
import com.alibaba.ailabs.arnavigatorsdk.utils.ThreadPoolUtil;
import com.alibaba.fastjson.JSON;
import com.google.ar.core.CameraConfig;
import com.google.ar.core.CameraConfigFilter;
import com.google.ar.core.CameraIntrinsics;
import com.google.ar.core.Config;
import com.google.ar.core.Frame;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;
import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.FrameTime;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.NodeParent;
import com.google.ar.sceneform.Scene;
import com.google.ar.sceneform.collision.CollisionShape;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.rendering.Renderable;
import com.google.ar.sceneform.ux.ArFragment;
import com.taobao.quatavio.R;

import manager.CallbackDispatcher;
import manager.DeviceSessionStore;
import manager.PoiNameTranslator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

public class ArNavFragment extends ArFragment {

    public static final int DEBUG_FLAG = 0;
    private static final String TAG = "ArNavFragment";
    protected ArNavigationSession navigationSession;
    /**
     * Fallback building id. getBuildingId overwrites it with the server value whenever the cached
     * base config has a non-empty one, so after that call it holds the last server value.
     */
    protected String buildingId = "EFC_P2";
    /**
     * Runs both uploadFrameTask and remainingDistanceTask, so frame uploads and distance requests
     * share these four threads.
     */
    protected ScheduledThreadPoolExecutor uploadExecutor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(4);
    /**
     * Polls once per second for SDK readiness in onCreateView and is shut down as soon as
     * positioning starts.
     */
    protected ScheduledThreadPoolExecutor initExecutor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1);
    /**
     * Runs the locate-status check that shows the locating toast and switches uploads to the
     * slower period once relocated.
     */
    protected ScheduledThreadPoolExecutor statusExecutor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1);
    protected ScheduledFuture<?> remainingDistanceFuture = null;
    protected ScheduledFuture<?> statusFuture = null;
    protected ScheduledFuture<?> uploadFuture = null;
    /**
     * Set in onResume and cleared in onPause. The scheduled tasks, toasts and distance updates all
     * return early while it is false.
     */
    protected boolean resumed = false;
    /**
     * Set by the relocalization callback, and cleared by startPositioningTasks and whenever ARCore
     * tracking is not TRACKING. It is read from executor threads and the scene update listener,
     * which is why it is volatile.
     */
    protected volatile boolean relocated = false;
    private IQuitNavCallback quitNavCallback;
    private ArSceneView arSceneView;
    private View rootView = null;
    private RelativeLayout remainingDistanceLayout;
    private ImageView nextPointTypeIcon;
    private ImageView guideLeftIcon;
    private ImageView guideRightIcon;
    private TextView distanceToInflexionText;
    private TextView nextPointTypeDescription;
    private TextView distanceToEndText;
    private TextView quitNavigationButton;
    private TextView stopNavigationButton;
    private ImageView moveSlowIcon;

    private boolean showInternalToast = true;

    /**
     * Target used for the guide arrows while no destination is near; it comes from the distance
     * callback and is cleared on arrival.
     */
    private Vector3 nextPointPosition = null;
    /**
     * Only non-null while the remaining distance is under 15; while set, it replaces
     * nextPointPosition as the arrow target.
     */
    private Vector3 endPosition = null;
    /**
     * Camera position and direction, copied from the scene listener on each frame while navigation
     * runs, so the distance callback can work out which side the destination lies on.
     */
    private Vector3 cameraPosition = null;
    private Vector3 cameraDirection = null;
    /**
     * Limits the close-to-destination toast to once per loaded path; it is reset in onGotNavPath
     * when a fresh path is loaded.
     */
    private boolean closeToDestToastShown = false;
    /**
     * When true, the side reported by the session in the distance bean is used as is; when false,
     * it is recomputed from the camera direction.
     */
    private boolean useStaticEndSide = true;
    /**
     * Holds the last path; null means no path is loaded, which makes the next path a full load
     * rather than a position refresh.
     */
    private List<PathNode> pathNodes=null;

    /**
     * Receives session results. Only the distance, path and relocalization callbacks act; the
     * others just log or return null.
     */
    private final IArNaviCallback naviCallback = new IArNaviCallback() {
        @Override
        public void onGotRemainingDistance(final NavigationRemainingDistanceBean bean) {
            Log.d(TAG, "onGotRemainingDistance:" + bean.toString());
            // Updates that arrive while paused are dropped entirely, so the panel keeps its
            // previous values until the next one-second tick after resuming.
            if (!resumed) {
                return;
            }
            // The views are touched only on the UI thread because this callback may arrive on
            // another thread.
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remainingDistanceLayout.setVisibility(View.VISIBLE);
                    // Distances arrive as strings and are truncated to whole meters. A value that
                    // fails to parse leaves 0; for example "14.7" gives 14 and "abc" gives 0.
                    int disInflexion = 0;
                    try {
                        disInflexion = (int) Double.parseDouble(bean.getDistanceInflexion());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int disRemaining = 0;
                    try {
                        disRemaining = (int) Double.parseDouble(bean.getRemainDistance());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Collects the texts that changed in this update, keyed as nextDistance,
                    // totalDistance, nextPointType and toast, for the displayTextChanged dispatch
                    // at the end.
                    HashMap<String, String> displayTextDifference = new HashMap<>();

                    // The old text objects are captured before setText so each can be compared
                    // with the object returned afterwards.
                    CharSequence distanceToInflexionTextPrev = distanceToInflexionText.getText();
                    CharSequence distanceToEndTextPrev = distanceToEndText.getText();
                    CharSequence nextPointTypeDescriptionPrev = nextPointTypeDescription.getText();

                    distanceToInflexionText.setText(String.format("%sm", disInflexion));
                    // translate the room name when a display name is known
                    String roomName = bean.getRoomName();
                    // The translations map is read under the PoiNameTranslator class lock. A room name without
                    // an entry is shown as received.
                    synchronized (PoiNameTranslator.class) {
                        if (PoiNameTranslator.translations.containsKey(roomName)) {
                            roomName = PoiNameTranslator.translations.get(roomName);
                        }
                    }
                    distanceToEndText.setText(getString(R.string.ar_distance_to_destination, roomName, disRemaining));

                    // Only LEFT_POINT and RIGHT_POINT get turn icons; any other or null type shows
                    // the straight icon with the arrival wording.
                    String nextPointType = bean.getNextPointType();
                    if (Constants.PointType.LEFT_POINT.name().equals(nextPointType)) {
                        nextPointTypeIcon.setImageResource(R.drawable.ic_turn_left);
                        nextPointTypeDescription.setText(getString(R.string.ar_turn_to_left));
                    } else if (Constants.PointType.RIGHT_POINT.name().equals(nextPointType)) {
                        nextPointTypeIcon.setImageResource(R.drawable.ic_turn_right);
                        nextPointTypeDescription.setText(getString(R.string.ar_turn_to_right));
                    } else {
                        nextPointTypeIcon.setImageResource(R.drawable.ic_turn_straight);
                        nextPointTypeDescription.setText(getString(R.string.ar_arrive_in_destination));
                    }

                    CharSequence distanceToInflexionTextCurrent = distanceToInflexionText.getText();
                    // An entry is added when the view returns a different CharSequence object than
                    // the one captured before the update.
                    if (distanceToInflexionTextPrev != distanceToInflexionTextCurrent)
                        displayTextDifference.put("nextDistance", distanceToInflexionTextCurrent.toString());

                    CharSequence distanceToEndTextCurrent = distanceToEndText.getText();
                    if (distanceToEndTextPrev != distanceToEndTextCurrent)
                        displayTextDifference.put("totalDistance", distanceToEndTextCurrent.toString());

                    CharSequence nextPointTypeDescriptionCurrent = nextPointTypeDescription.getText();
                    if (nextPointTypeDescriptionPrev != nextPointTypeDescriptionCurrent)
                        displayTextDifference.put("nextPointType", nextPointTypeDescriptionCurrent.toString());

                    nextPointPosition = bean.getNextPointPositionInSceneForm();
                    // Within 15 m the end position becomes the arrow target. The first such update
                    // shows a toast naming the destination side; only on later updates does a
                    // distance under 2 m count as arrival. With truncation, 14.9 gives 14 and is
                    // close, and 2.9 gives 2 and is not yet arrived.
                    if (disRemaining < 15) {
                        //close to destination
                        endPosition = bean.getEndPosition();

                        if(endPosition != null && cameraPosition != null && nextPointPosition != null){
                            DebugLog.w(TAG,"CloseToDest: Cam pos: "+cameraPosition.toString()+",  next position: "+nextPointPosition.toString()+", end position: "+endPosition.toString());
                        }
                        String toastMsg = null;
                        if(!closeToDestToastShown) {
                            SideOfPath endSide = bean.getEndPositionSide();
                            // The default is FORWARD. When cos is below 0.98, the sign of the
                            // second cos value picks LEFT for positive and RIGHT otherwise, which
                            // is the same sign rule the scene listener uses for its arrow.
                            if (!useStaticEndSide && cameraPosition != null && cameraDirection != null) {
                                endSide = SideOfPath.FORWARD;
                                Vector3 w2p = Vector3.h(endPosition, cameraPosition).f();
                                Vector3 tan = cameraDirection;
                                tan.b = 0;
                                w2p.b = 0;
                                tan = tan.f();
                                w2p = w2p.f();

                                float cos = Vector3.d(tan, w2p);
                                if (cos < 0.98) {
                                    Vector3 cross = Vector3.c(tan, w2p);
                                    cos = Vector3.d(cross, new Vector3(0, 1, 0));
                                    if (cos > 0) {
                                        endSide = SideOfPath.LEFT;
                                    } else {
                                        endSide = SideOfPath.RIGHT;
                                    }
                                }
                            }
                            switch (endSide) {
                                case LEFT:
                                    toastMsg = getString(R.string.ar_close_to_destination_left);
                                    break;
                                case RIGHT:
                                    toastMsg = getString(R.string.ar_close_to_destination_right);
                                    break;
                                case FORWARD:
                                    toastMsg = getString(R.string.ar_close_to_destination_ahead);
                                    break;
                            }
                            // The flag is set only after a toast message was chosen, so the
                            // arrival branch below is reached only on later updates.
                            if (toastMsg != null) {
                                showToast(toastMsg);
                                displayTextDifference.put("toast", toastMsg);
                                closeToDestToastShown = true;
                            }
                        }else{
                            if (disRemaining < 2) {
                                //arrived at destination
                                nextPointPosition = null;
                                toastMsg = getString(R.string.ar_reached_destination);
                                showToast(toastMsg);
                                displayTextDifference.put("toast", toastMsg);
                                CallbackDispatcher.instance.dispatch("arriveAtDestination", "");
                                stopNavigation(true);
                                stopNavigationButton.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        endPosition = null;
                    }
                    // Listeners receive a single displayTextChanged event per update carrying only
                    // the changed fields as JSON, and nothing is sent when no field changed.
                    if (!displayTextDifference.isEmpty()) {
                        DisplayTextUpdateBean displayTextUpdateBean = new DisplayTextUpdateBean();
                        displayTextUpdateBean.setUpdates(displayTextDifference);
                        CallbackDispatcher.instance.dispatch("displayTextChanged", JsonUtils.toJson(displayTextUpdateBean));
                    }
                }
            });
        }

        @Override
        public void onArrival() {
        }

        @Override
        public void onGotNavPath(NavigationPathBean bean) {
            if (bean != null && bean.getPath() != null) {
                Log.d(TAG, "onGotNavPath:success");
                // Only the list stored under the "floor" key is used. Paths that arrive before
                // relocated is true are ignored.
                List<PathNode> newNodes = bean.getPath().get("floor");
                if (relocated) {
                    // If a path was already loaded, the existing nodes are moved to the new
                    // positions by name. Otherwise the scene is rebuilt and the
                    // close-to-destination toast is re-armed.
                    boolean isRefreshing = pathNodes != null;
                    pathNodes = newNodes;
                    // This holds the same lock as the synchronized stopNavigation, so a stop
                    // cannot interleave with loading or refreshing nodes.
                    synchronized (ArNavFragment.this) {
                        if (pathNodes == null) {
                            return;
                        }
                        if(isRefreshing) {
                            refreshNodePositions(pathNodes);
                        }else{
                            closeToDestToastShown = false;
                            loadNavPath(pathNodes);
                        }
                    }
                    // The distance task is scheduled once, with a one-second period.
                    // stopNavigation cancels it and nulls the future, so the next loaded path
                    // schedules it again.
                    if (remainingDistanceFuture == null)
                        remainingDistanceFuture = uploadExecutor.scheduleAtFixedRate(remainingDistanceTask, 0, 1, TimeUnit.SECONDS);
                }
            }
        }

        @Override
        public void onGotOriginNavPath(HashMap<String, List<List<Float>>> list) {
            Log.d(TAG, "onGotOriginNavPath:success");
        }

        @Override
        public void onGotPoiData(PoiListData.PoiScene poiScene, List<String> pois) {
            Log.d(TAG, "onGotPoiData:success");
        }

        @Override
        public void onGotRelocResult(RelocResponseData.RelocData locationInfo) {
            Log.d(TAG, "onGotRelocResult:reloc success");
            // Marks relocation for the status task, the path gate and the scene listener; nothing
            // else in this callback uses the returned location.
            ArNavFragment.this.relocated = true;
        }

        @Override
        public void onDisplayTextChanged(HashMap<String, String> updates) {
            Log.d(TAG, "onGotRemainingDistance:" + updates.toString());
        }

        @Override
        public HashMap<String, Float> getBluetoothParameters() {
            return null;
        }
    };

    /**
     * Uses the first floor in the server building config. Without that config it falls back to -2
     * for "EFC_P2" and "AOTI_B", 21 for "EFC", and 0 for any other code.
     */
    private static int getFloorForBuilding(ArNavFragment navFragment, String bizCode) {
        int floor = 0;
        TokenData.ServerBaseConfig serverBaseConfig = ConfigCache.instance.baseConfig;
        if (serverBaseConfig != null
                && serverBaseConfig.getBuilding() != null
                && serverBaseConfig.getBuilding().getFloor() != null) {
            floor = serverBaseConfig.getBuilding().getFloor()[0];
            Log.d(TAG, "floor from server:" + floor);
        } else {
            if ("EFC_P2".equals(bizCode) || "AOTI_B".equals(bizCode)) {
                floor = -2;
            } else if ("EFC".equals(bizCode)) {
                floor = 21;
            }
        }
        return floor;
    }

    private final List<Node> renderedNodes = new ArrayList<>();
    private final Map<String, Renderable> renderables = new HashMap<>();

    /**
     * With keepLastNode true and five rendered nodes, the first four are detached from the scene
     * and cleared, and the list is left holding only the fifth. With false, all five are detached
     * and the list is emptied.
     */
    public void clearRenderedNodes(boolean keepLastNode) {
        if (renderedNodes.size() == 0) {
            return;
        }
        Node lastNode = null;
        for (int i = 0, renderedNodesSize = keepLastNode ? renderedNodes.size() - 1 : renderedNodes.size(); i < renderedNodesSize; i++) {
            Node node = renderedNodes.get(i);
            arSceneView.getScene().d(node);
            node.b((NodeParent) null);
            node.a((Renderable) null);
        }
        lastNode = renderedNodes.get(renderedNodes.size() - 1);
        renderedNodes.clear();
        if (keepLastNode) {
            renderedNodes.add(lastNode);
        }
    }

    /**
     * Old nodes are cleared on the calling thread. The new nodes are built on the UI thread
     * against the scene captured here.
     */
    private void loadNavPath(final List<PathNode> pathNodes) {
        Log.d(TAG, "NavProfile: Ready to load " + pathNodes.size() + " renderables.");
        clearRenderedNodes(false);
        final Scene scene = arSceneView.getScene();
        ThreadPoolUtil.runOnUiThread(() -> renderNodes(pathNodes, scene));
    }

    /**
     * The update is posted to the UI thread; it moves existing nodes and creates none, so names
     * missing from the scene are skipped.
     */
    private void refreshNodePositions(List<PathNode> pathNodes) {
        ThreadPoolUtil.runOnUiThread(() -> {
            updateNodePoses(pathNodes);
        });
    }

    public boolean isShowInternalToast() {
        return showInternalToast;
    }

    public boolean getUseStaticEndSide() {
        return useStaticEndSide;
    }

    public void setUseStaticEndSide(boolean useStaticEndSide) {
        this.useStaticEndSide = useStaticEndSide;
    }

    public void setShowInternalToast(boolean showInternalToast) {
        this.showInternalToast = showInternalToast;
    }

    // 显示转弯引导线
    private static void setArrowDirection(final ArNavFragment navFragment, final int direction) {
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (direction) {
                    case 1:
                        navFragment.guideLeftIcon.setVisibility(View.VISIBLE);
                        navFragment.guideRightIcon.setVisibility(View.INVISIBLE);
                        break;
                    case -1:
                        navFragment.guideLeftIcon.setVisibility(View.INVISIBLE);
                        navFragment.guideRightIcon.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                    default:
                        navFragment.guideLeftIcon.setVisibility(View.INVISIBLE);
                        navFragment.guideRightIcon.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * When showInternalToast is false, messages are not shown, but callers still report them
     * through the displayTextChanged updates.
     */
    private void showToast(final String content) {
        if (isShowInternalToast())
            ThreadPoolUtil.runOnUiThread(() -> ArToastUtil.showToast(content));
    }

    // 放弃导航
    private void onQuitClicked(View view) {
        stopNavigation(false);
        if (quitNavCallback != null)
            quitNavCallback.onQuitNav();
    }

    // 结束导航
    private void onStopClicked(View view) {
        stopNavigation(false);
        if (quitNavCallback != null)
            quitNavCallback.onNavComplete();
        stopNavigationButton.setVisibility(View.GONE);
    }

    /**
     * 停止导航的逻辑封装
     */
    private synchronized void stopNavigation(boolean keepLastNode) {
        navigationSession.stopNavigation();
        remainingDistanceLayout.setVisibility(View.GONE);
        if (remainingDistanceFuture != null) {
            remainingDistanceFuture.cancel(true);
            remainingDistanceFuture = null;
        }
        pathNodes = null;
        setArrowDirection(this, 0);
        clearRenderedNodes(keepLastNode);
    }

    /**
     * 查询当前版本号
     */
    private void getSdkVersion() {
        String sdkVersion = navigationSession.getSdkVersion();
        Log.d(TAG, "sdkVersion:" + sdkVersion);
    }

    /**
     * Defaults are 3000 ms per upload after relocation and 1000 ms before. Server values are given
     * in seconds, so getContinued 1.5 gives 1500 ms and getFirstTime 0.5 gives 500 ms. Any earlier
     * futures are cancelled first, so a restart after tracking resumes never leaves duplicate
     * tasks.
     */
    private void startPositioningTasks(){
        relocated = false;
        TokenData.ServerBaseConfig serverBaseConfig = ConfigCache.instance.baseConfig;
        int locateInterval = 3000;
        int uploadInterval = 1000;
        if(serverBaseConfig!=null && serverBaseConfig.getPositioningPeriod()!=null) {
            TokenData.ServerBaseConfig.ServerBaseConfigRelocInterval relocInterval = serverBaseConfig.getPositioningPeriod();
            locateInterval = (int) (1000 * relocInterval.getContinued());
            uploadInterval = (int) (1000 * relocInterval.getFirstTime());
        }
        if(statusFuture!=null){
            statusFuture.cancel(false);
        }
        if(uploadFuture!=null){
            uploadFuture.cancel(false);
        }
        uploadFuture = uploadExecutor.scheduleAtFixedRate(uploadFrameTask, uploadInterval, uploadInterval, TimeUnit.MILLISECONDS);
        final int locatePeriod = locateInterval;
        // The status check starts at once and repeats at the fast upload interval until
        // onLocateStatusChanged cancels it after relocation.
        statusFuture = statusExecutor.scheduleAtFixedRate(() -> {
            onLocateStatusChanged(locatePeriod);
        }, 0, uploadInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * While not relocated it only toasts. Once relocated, it toasts success, reschedules uploads
     * at the slower locate period, and cancels its own future; cancel(false) lets the current run
     * finish.
     */
    private void onLocateStatusChanged(long locateTaskInterval) {
        if (!relocated && resumed) {
            showToast(getString(R.string.ar_is_in_locating));
        } else if (relocated && resumed) {
            showToast(getString(R.string.ar_locate_success));
            if(uploadFuture!=null) {
                uploadFuture.cancel(false);
            }
            uploadFuture = uploadExecutor.scheduleAtFixedRate(uploadFrameTask, locateTaskInterval, locateTaskInterval, TimeUnit.MILLISECONDS);
            if(statusFuture!=null) {
                statusFuture.cancel(false);
            }
        }
    }

    // 更新导航图
    private void updateNodePoses(final List nodes) {
        for (PathNode node : (List<PathNode>) nodes) {
            final String key = node.getName();
            final Node cachedNode = arSceneView.getScene().a(key);
            if (null == cachedNode) {
                Log.e(TAG, "rendered node not found:name:" + node.getName());
                continue;
            }
            // 更新方向
            cachedNode.a(Quaternion.a(new Vector3(0.0f, 1.0f, 0.0f), (float) (node.radians * 180 / Math.PI)));
            // 更新位置
            cachedNode.b(new Vector3(node.position.x, node.position.y, node.position.z));
        }
    }

    // 导航路径构建场景节点
    private void renderNodes(List<PathNode> nodes, final Scene scene) {
        final String[] URLs = modelUrls;
        long start = System.currentTimeMillis();
        for (PathNode node : nodes) {
            final Node node2 = new Node();
            node2.c(new Vector3(0.01f, 0.01f, 0.01f));
            Renderable renderable = null;
            if (Constants.PointType.LEFT_POINT.name().equals(node.getType().name()) || Constants.PointType.RIGHT_POINT.name().equals(node.getType().name())) {
                renderable = renderables.get(URLs[1]);
            } else if (Constants.PointType.END_POINT.name().equals(node.getType().name())) {
                renderable = renderables.get(URLs[2]);
                node2.c(new Vector3(0.03f, 0.03f, 0.03f));
            } else {
                renderable = renderables.get(URLs[0]);
            }
            node2.a(renderable);
            node2.a(Quaternion.a(new Vector3(0.0f, 1.0f, 0.0f), (float) (node.radians * 180 / Math.PI)));
            // The path node name is stored on the scene node, and updateNodePoses later looks
            // nodes up by that same key.
            node2.b(node.getName());
            node2.b(new Vector3(node.position.x, node.position.y, node.position.z));
            node2.b(false);
            scene.a(node2);
            // The list records the nodes in path order, which lets clearRenderedNodes(true) keep
            // the final one.
            renderedNodes.add(node2);
        }
        DebugLog.d(TAG, "NavProfile: renderNavPath in " + (System.currentTimeMillis() - start) + " millis.");
    }

    public String getBuildingId() {
        TokenData.ServerBaseConfig serverBaseConfig = ConfigCache.instance.baseConfig;
        if (serverBaseConfig != null
                && serverBaseConfig.getBuilding() != null
                && !TextUtils.isEmpty(serverBaseConfig.getBuilding().getBuildingId())) {
            buildingId = serverBaseConfig.getBuilding().getBuildingId();
            Log.d(TAG, "buildingId from server:" + buildingId);
        }
        return buildingId;
    }

    /**
     * Returns an empty array when no server base config or building is cached.
     */
    public int[] getFloors() {
        int[] floors = new int[0];
        TokenData.ServerBaseConfig serverBaseConfig = ConfigCache.instance.baseConfig;
        if (serverBaseConfig != null
                && serverBaseConfig.getBuilding() != null) {
            floors = serverBaseConfig.getBuilding().getFloor();
        }
        Log.d(TAG, "floors from server:" + Arrays.toString(floors));
        return floors;
    }

    public IQuitNavCallback getQuitNavCallback() {
        return this.quitNavCallback;
    }

    public void setQuitNavCallback(IQuitNavCallback callback) {
        this.quitNavCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle instanceState) {
        rootView = super.onCreateView(inflater, container, instanceState);
        bindViews();

        // The session is a shared instance. This fragment registers its callback here, and
        // onDestroy destroys the session.
        navigationSession = (ArNavigationSession) ArNavigationSession.getInstance();
        navigationSession.addArNaviCallback(naviCallback);
        getSdkVersion();

        ConfigureBean configureBean = new ConfigureBean();
        configureBean.setUse_fusion(false);
        configureBean.setIsOfflineTest(false);
        configureBean.setBuilding_id(buildingId);
        configureBean.setImage_rotation(90);
        configureBean.setImage_flipX(false);
        configureBean.setImage_flipY(false);
        configureBean.setEnableGPS(false);
        configureBean.setTransformMode(4);
        configureBean.setPathRuntimeReloc(false);
        configureBean.setNeedPositionInPoi(false);

        navigationSession.configAlgorithmParam(JSON.toJSONString(configureBean));

        // Polls every second. While the SDK is still initializing it toasts; once init succeeds
        // while resumed, it starts positioning and shuts this executor down so the start happens
        // once. A tick while paused does nothing and is retried.
        initExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (!navigationSession.isSdkInitSuccess()) {
                    if (resumed) {
                        showToast(getString(R.string.ar_sdk_initing));
                        return;
                    }
                }
                if (navigationSession.isSdkInitSuccess()) {
                    if (resumed) {
                        showToast(getString(R.string.ar_sdk_init_success));
                        startPositioningTasks();
                        initExecutor.shutdownNow();
                    }
                }
            }
        }, 0, 1, TimeUnit.SECONDS);

        // Each model loads asynchronously. On success it is stored under its URL for renderNodes,
        // and on failure only a log is written.
        String[] URLs = modelUrls;
        if (URLs == null || URLs.length == 0) {
            Log.e(TAG, "initModels failed with wrong urls");
        } else {
            for (final String url : URLs) {
                ModelRenderable.p()
                        .a(getContext(), Uri.parse(url))
                        .b(true)
                        .a(false)
                        .a()
                        .thenAccept(new Consumer<ModelRenderable>() {
                            @Override
                            public void accept(ModelRenderable modelRenderable) {
                                modelRenderable.a((CollisionShape) null);
                                Log.d(TAG, "model init success:url:" + url);
                                renderables.put(url, modelRenderable);
                            }
                        })
                        .exceptionally(new Function<Throwable, Void>() {
                            @Override
                            public Void apply(Throwable throwable) {
                                Log.e(TAG, "model init failed with errorMessage:" + throwable.getLocalizedMessage());
                                throwable.printStackTrace();
                                return null;
                            }
                        });
            }
        }

        // Among 30 fps configs for the current camera, the one whose pixel count is closest to
        // 1280 x 720 = 921600 wins. For example, 640 x 480 differs by 614400 and 1920 x 1080 by
        // 1152000, so 1280 x 720 at 0 wins. The strict comparison keeps the earlier config on a
        // tie.
        setOnSessionConfigurationListener(new OnSessionConfigurationListener() {
            @Override
            public void onSessionConfiguration(Session session, Config config) {
                String currentCameraId = session.getCameraConfig().getCameraId();
                CameraConfigFilter filter = new CameraConfigFilter(session);
                filter.setTargetFps(EnumSet.of(CameraConfig.TargetFps.TARGET_FPS_30));
                List<CameraConfig> cameraConfigs = session.getSupportedCameraConfigs(filter);
                // Select the one with smallest diff to target 1280 x 720
                CameraConfig chosenCameraConfig = null;
                int targetResolution = 1280 * 720;
                int diff = 1999999999;
                if (cameraConfigs != null) {
                    for (CameraConfig cameraConfig : cameraConfigs) {
                        if (!cameraConfig.getCameraId().equals(currentCameraId)) {
                            DebugLog.i("Camera id " + cameraConfig.getCameraId() + " is not default camera " + currentCameraId + ", skip this config.");
                            continue;
                        }
                        Size resoluation = cameraConfig.getImageSize();
                        DebugLog.i("Found config resoluation " + resoluation.getWidth() + " x " + resoluation.getHeight());
                        if (Math.abs(targetResolution - resoluation.getWidth() * resoluation.getHeight()) < diff) {
                            chosenCameraConfig = cameraConfig;
                            diff = Math.abs(targetResolution - resoluation.getWidth() * resoluation.getHeight());
                        }
                    }
                }
                if (chosenCameraConfig != null) {
                    Size resoluation = chosenCameraConfig.getImageSize();
                    DebugLog.i("selected config resolution " + resoluation.getWidth() + " x " + resoluation.getHeight());
                    session.setCameraConfig(chosenCameraConfig);
                    session.configure(config);
                }
                // These settings are applied whether or not a camera config was chosen, and are
                // pushed to the scene view.
                config.setPlaneFindingMode(Config.PlaneFindingMode.HORIZONTAL);
                config.setLightEstimationMode(Config.LightEstimationMode.DISABLED);
                getArSceneView().setSessionConfig(config, true);

                arSceneView = getArSceneView();
                arSceneView.getPlaneRenderer().b(false);

                // Per-frame listener; its fields keep the smoothing state across frames.
                arSceneView.getScene().a(new Scene.OnUpdateListener() {
                    float arrowDirection = 0;
                    double rotationSpeed = 0;
                    private TrackingState lastTrackingState = TrackingState.STOPPED;
                    private boolean firstFrame = true;
                    private Quaternion lastRotation = null;
                    private long lastTimeMillis = System.currentTimeMillis();
                    private long lastTurnTimeMillis = 0;

                    @Override
                    public void onUpdate(FrameTime frameTime) {
                        Frame frame = arSceneView.getArFrame();
                        Node camera = arSceneView.getScene().c();
                        Quaternion cameraRotation = camera.f();
                        long currentTimeMillis = System.currentTimeMillis();
                        // Turning speed is 2·degrees(acos(deltaRotation.d)) per elapsed second,
                        // blended as 0.9 old plus 0.1 new. For example, 0.5° from the acos term
                        // over 50 ms gives 20 deg/s. A steady 40 deg/s from 0 reads 4 after one
                        // frame and passes 30 after several.
                        if(lastRotation!=null && currentTimeMillis>lastTimeMillis) {
                            Quaternion deltaRotation = Quaternion.d(lastRotation.b(), cameraRotation);
                            double speed = 2 * Math.toDegrees(Math.acos(deltaRotation.d)) / ((currentTimeMillis - lastTimeMillis) * 0.001); // rotation speed at deg/sec
                            rotationSpeed = 0.9 * rotationSpeed + 0.1 * speed;
                        }
                        // Fast turns count only while not relocated. The move-slowly icon stays
                        // visible for 2 s after the last such frame.
                        if(rotationSpeed>30 && !relocated){
                            lastTurnTimeMillis = currentTimeMillis;
                        }
                        moveSlowIcon.setVisibility(currentTimeMillis - lastTurnTimeMillis<2*1000? View.VISIBLE:View.GONE);
                        lastRotation = cameraRotation;
                        lastTimeMillis = currentTimeMillis;
                        if (frame != null) {
                            // Locating is true while tracking is lost or relocation has not
                            // happened, and the instructions controller is called only when its
                            // value for 0 differs from locating.
                            boolean locating = frame.getCamera().getTrackingState() != TrackingState.TRACKING | !relocated;
                            if(getInstructionsController()!=null && getInstructionsController().b(0)!=locating){
                                getInstructionsController().b(0, locating);
                            }
                            TrackingState galaxyMode = frame.getCamera().getTrackingState();
                            // Losing tracking drops relocation, which gates paths, the locate
                            // toast and the controller above until a new result arrives.
                            if(galaxyMode!=TrackingState.TRACKING){
                                relocated = false;
                            }
                            // The first switch into TRACKING is skipped because the init poll
                            // starts positioning. Each later one clears the stored device session
                            // and restarts positioning, which also resets relocated.
                            if(galaxyMode==TrackingState.TRACKING && lastTrackingState!=TrackingState.TRACKING){
                                Log.i(TAG, "New arcore tracking session detected, reset VPS session id.");
                                if(firstFrame){
                                    firstFrame = false;
                                }else {
                                    FragmentActivity activity = getActivity();
                                    DeviceSessionStore.getInstance(activity).clear(activity);
                                    startPositioningTasks();
                                }
                            }
                            lastTrackingState = galaxyMode;
                        }
                        // Near the destination the arrow points at the end position; otherwise it
                        // points at the next path point. Without either, the arrows are hidden.
                        Vector3 endPose = endPosition==null? nextPointPosition : endPosition;
                        if(endPose==null){
                            setArrowDirection(ArNavFragment.this, 0);
                            return;
                        }
                        if(navigationSession.isNavigationRunning()){
                            Vector3 cameraDirection = camera.c();
                            Vector3 position = camera.q();
                            Vector3 pathDirection = Vector3.h(endPose, position).f();
                            cameraDirection.b = 0;
                            pathDirection.b = 0;
                            cameraDirection = cameraDirection.f();
                            pathDirection = pathDirection.f();

                            float cos = Vector3.d(cameraDirection, pathDirection);

                            // These copies feed the dynamic end-side check in the distance
                            // callback.
                            cameraPosition = position;
                            ArNavFragment.this.cameraDirection = cameraDirection;

                            int newArrowDirection = 0;
                            // When cos is above 0.5 the raw arrow is 0. Otherwise the sign of the
                            // second cos value gives 1 (left icon) or -1 (right icon).
                            if (cos <= 0.5) {
                                Vector3 cross = Vector3.c(cameraDirection, pathDirection);
                                cos = Vector3.d(cross, new Vector3(0, 1, 0));
                                if (cos > 0) {
                                    newArrowDirection = 1;
                                } else {
                                    newArrowDirection = -1;
                                }

                            } else {
                                newArrowDirection = 0;
                            }

                            // Blending at 0.1 per frame means a steady 1 starting from 0 needs 16
                            // frames to pass 0.8, since 0.9^15 ≈ 0.206 and 0.9^16 ≈ 0.185. This
                            // keeps the arrows from flickering.
                            arrowDirection = 0.9f * arrowDirection + 0.1f * newArrowDirection;
                            if (arrowDirection > 0.8f) {
                                setArrowDirection(ArNavFragment.this, 1);
                            } else {
                                if (arrowDirection < -0.8f) {
                                    setArrowDirection(ArNavFragment.this, -1);
                                } else {
                                    setArrowDirection(ArNavFragment.this, 0);
                                }
                            }
                        }else{
                            setArrowDirection(ArNavFragment.this, 0);
                        }
                    }
                });
            }
        });

        return rootView;
    }

    /**
     * Needs rootView from super.onCreateView, so it must run after that call; the buttons are
     * wired here.
     */
    private void bindViews() {
        remainingDistanceLayout = rootView.findViewById(R.id.rl_remaining_distance);
        nextPointTypeIcon = rootView.findViewById(R.id.iv_next_point_type);
        guideLeftIcon = rootView.findViewById(R.id.iv_guide_left);
        guideRightIcon = rootView.findViewById(R.id.iv_guide_right);
        distanceToInflexionText = rootView.findViewById(R.id.tv_distance_to_inflexion);
        nextPointTypeDescription = rootView.findViewById(R.id.tv_next_point_type_description);
        distanceToEndText = rootView.findViewById(R.id.tv_distance_to_end);
        quitNavigationButton = rootView.findViewById(R.id.tv_quit_navigation);
        stopNavigationButton = rootView.findViewById(R.id.tv_stop_navigation);
        moveSlowIcon = rootView.findViewById(R.id.iv_move_slow);

        quitNavigationButton.setOnClickListener(view -> onQuitClicked(view));
        stopNavigationButton.setOnClickListener(view -> onStopClicked(view));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopNavigation(false);
        navigationSession.destroy();
        uploadExecutor.shutdownNow();
        initExecutor.shutdownNow();
        statusExecutor.shutdownNow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing resumed makes the scheduled tasks, toasts and distance updates return early
        // while paused.
        resumed = false;
        if(getInstructionsController()!=null) {
            getInstructionsController().b(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The controller call runs on resume only when already relocated.
        if(relocated && getInstructionsController()!=null) {
            getInstructionsController().b(false);
        }
    }

    /**
     * Indexes matter: renderNodes uses 0 for straight segments, 1 for turn points and 2 for the
     * end.
     */
    protected final String[] modelUrls = {"straightAhead.glb", "InflectionPoint.glb", "Arrivals.glb"};

    /**
     * 上传定位照片任务
     */
    protected final Runnable uploadFrameTask = new Runnable() {
        @Override
        public void run() {
            // Frames are sent only while resumed and while ARCore is TRACKING; otherwise the run
            // returns and the next tick tries again.
            if (!resumed) {
                return;
            }
            long startTimeMillis = System.currentTimeMillis();
            Frame frame;
            Image image = null;
            try {
                frame = getArSceneView().getArFrame();
                TrackingState trackingState = frame.getCamera().getTrackingState();
                if (trackingState == TrackingState.TRACKING) {
                    Log.d(TAG, "Acquired one camera image start...trackingState:" + trackingState.name());
                    Pose cameraPose = frame.getCamera().getPose();
                    image = frame.acquireCameraImage();
                    Log.i(TAG, "Got image resolution " + image.getWidth() + " x " + image.getHeight());
                    byte[] bytes = ImageUtils.getImageToByteArr(image);
                    // The image is closed as soon as its bytes are copied and then nulled, so the
                    // finally block closes it only when an exception came before this point.
                    image.close();
                    image = null;
                    // 随片一起上传的参数:当前相机位置和姿态
                    SlamRuntimePoseInfo poseInfo = new SlamRuntimePoseInfo();
                    poseInfo.position[0] = cameraPose.tx();
                    poseInfo.position[1] = cameraPose.ty();
                    poseInfo.position[2] = cameraPose.tz();
                    // Orientation is stored in w, x, y, z order from the ARCore pose.
                    poseInfo.orientation[0] = cameraPose.qw();
                    poseInfo.orientation[1] = cameraPose.qx();
                    poseInfo.orientation[2] = cameraPose.qy();
                    poseInfo.orientation[3] = cameraPose.qz();

                    // 相机内参
                    CameraIntrinsics cameraIntrinsics = frame.getCamera().getImageIntrinsics();

                    // Arguments pass index 1 before index 0 for both dimensions and focal length.
                    // originY measures the principal point from the opposite edge, so with
                    // dimension 720 and principal point 360.5 it is 720 − 1 − 360.5 = 358.5.
                    double originY = cameraIntrinsics.getImageDimensions()[1]-1-cameraIntrinsics.getPrincipalPoint()[1];
                    poseInfo.setIntrinsic(cameraIntrinsics.getImageDimensions()[1],
                                         cameraIntrinsics.getImageDimensions()[0],
                                         cameraIntrinsics.getFocalLength()[1],
                                         cameraIntrinsics.getFocalLength()[0],
                                         originY,
                                         cameraIntrinsics.getPrincipalPoint()[0]
                    );
                    poseInfo.setTbc(0,0,0);
                    poseInfo.setQbc(0, 0.7071, 0.7071, 0);
                    poseInfo.timestamp = System.currentTimeMillis();
                    String bizCode = getBuildingId();
                    poseInfo.building_id = bizCode;
                    poseInfo.floor = getFloorForBuilding(ArNavFragment.this, bizCode);
                    //算法参数
                    poseInfo.use_fusion = true;
                    poseInfo.inliers_thresh = 200;
                    poseInfo.grids_thresh = 32;
                    poseInfo.dt_thresh = 10.0;
                    poseInfo.dtheta_thresh = 0.8;
                    poseInfo.inlier_image_thresh = 5;
                    //融合参数
                    poseInfo.outlier_dis = 3.0;
                    poseInfo.sliding_window_size = 10;

                    poseInfo.image = bytes;

                    // 更新可以修改的参数
                    TokenData.ServerAlgorithmConfig serverAlgorithmConfig = ConfigCache.instance.algorithmConfig;
                    if(serverAlgorithmConfig != null){
                        RelocRequestBean.RelocRequestParam relocRequestParam = serverAlgorithmConfig.getReloc();
                        if(relocRequestParam != null){
                            RelocRequestBean.RelocRequestParam.Fusion fusion = relocRequestParam.getFusion();
                            if(fusion != null){
                                poseInfo.use_fusion = fusion.isUse_fusion();
                                poseInfo.outlier_dis = fusion.getOutlier_dis();
                                poseInfo.sliding_window_size = fusion.getSliding_window_size();
                            }
                            RelocRequestBean.RelocRequestParam.RelocParam relocParam = relocRequestParam.getReloc();
                            if(relocParam != null){
                                RelocRequestBean.RelocRequestParam.RelocParam.Inlier inlier = relocParam.getInlier();
                                if(inlier != null){
                                    poseInfo.inliers_thresh = inlier.getInliers_thresh();
                                    poseInfo.grids_thresh = inlier.getGrids_thresh();
                                    poseInfo.dt_thresh = inlier.getDt_thresh();
                                    poseInfo.dtheta_thresh = inlier.getDtheta_thresh();
                                    poseInfo.inlier_image_thresh = inlier.getInlier_image_thresh();
                                }
                            }
                        }
                    }

                    navigationSession.updateSlamRuntimePoseInfo(poseInfo);
                } else {
                    Log.d(TAG, "Acquire image skipped due to invalid trackingState: " + trackingState.name());
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Acquired one camera image occurred exception:" + e.getMessage());
            } finally {
                if (image != null) {
                    image.close();
                }
            }
            long spendTime = System.currentTimeMillis() - startTimeMillis;
            Log.d(TAG, "process upload frame spend time:" + spendTime);
        }
    };

    /**
     * Sends the current camera position as a JSON request to the session every second while
     * resumed. The result is not read here, and failures such as a missing frame are logged and
     * skipped.
     */
    protected final Runnable remainingDistanceTask = new Runnable() {

        @Override
        public void run() {
            if (!resumed) {
                return;
            }
            try {
                Log.d(TAG, "getRemainingDistance start...");
                Frame frame = getArSceneView().getArFrame();
                Pose pose = frame.getCamera().getPose();
                GetRemainingLengthRequest getRemainingLengthRequest = new GetRemainingLengthRequest();
                getRemainingLengthRequest.setPosition(new float[]{pose.tx(), pose.ty(), pose.tz()});
                navigationSession.getRemainingDistance(JSON.toJSONString(getRemainingLengthRequest));
                Log.d(TAG, "getRemainingDistance end...");
            } catch (Exception e) {
                Log.e(TAG, "getRemainingDistance occurred exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
    };

}
