/*
 * String keys under which launch stage timestamps and launch dimensions are stored. Each value is
 * the exact map key written and read, so changing a value changes where data is recorded and
 * looked up. LaunchMonitorData pairs many of the stage keys into duration metrics and writes the
 * error keys as dimensions. Some comments here state formulas in the form end stage minus start
 * stage.
 */
package com.taobao.themis.kernel.monitor;

/**
 * Holds only static string constants, so its members are used without an instance.
 */
public class TMSMonitorConstants {

    // 启动页面时间节点
    public static final String NAV_TO_URL_START_TIME = "navToUrlStartTime";
    /**
     * End stage of navTotalCost and start stage of nativePageLaunchToCreate.
     */
    public static final String NAV_START_ACTIVITY_TIME = "navStartActivityTime";
    // 路由启动耗时 = navStartActivityTime - navToUrlStartTime
    // 业务容器启动耗时 = containerOnCreate - containerStart
    public static final String CONTAINER_START = "containerStart";
    /**
     * containerOnCreate ends both nativePageLaunchToCreate and containerOncreateCost. It is also
     * the fallback start for renderFinishTime when windowFocusChangeTime is missing.
     */
    public static final String CONTAINER_ON_CREATE = "containerOnCreate";
    // 业务容器初始化耗时 = containerInitEnd - containerStart
    public static final String CONTAINER_INIT_END = "containerInitEnd";
    // 引擎及对应bundle加载耗时 = engineLoadBundleEnd - engineLoadBundleStart
    public static final String ENGINE_LOAD_BUNDLE_START = "engineLoadBundleStart";
    public static final String ENGINE_LOAD_BUNDLE_END = "engineLoadBundleEnd";
    // 引擎实例创建 = engineInitEnd - engineInitStart
    public static final String ENGINE_INIT_START = "engineInitStart";
    /**
     * Paired with ENGINE_INIT_START to give engineInitCost.
     */
    public static final String ENGINE_INIT_END = "engineInitEnd";
    /**
     * Declared before its start key, but calculateCosts subtracts instanceInitStart from this one
     * to give instanceInitCost.
     */
    public static final String INSTANCE_INIT_END = "instanceInitEnd";
    public static final String INSTANCE_INIT_START = "instanceInitStart";
    public static final String LAUNCH_TYPE = "launchType";
    public static final String URL = "url";
    public static final String TEMPLATE_ID = "templateId";
    public static final String UNIAPP_ID = "uniappId";
    public static final String BIZ_TYPE = "bizType";
    public static final String SUB_BIZ_TYPE = "subBizType";
    public static final String KERNEL_TYPE = "kernelType";
    public static final String H5_JST_FCP = "H5_JST_FCP";
    // MANIFEST
    public static final String MANIFEST_LOCAL = "isManifestLocal";
    public static final String MANIFEST_IS_EXPIRED = "isManifestExpired";
    public static final String MANIFEST_SOURCE = "manifestSource";
    public static final String MANIFEST_LOAD_START = "manifestLoadStart";
    public static final String MANIFEST_LOAD_END = "manifestLoadEnd";
    // MAIN_BUNDLE
    public static final String MAIN_PACKAGE_ERROR = "mainPackageError";
    public static final String MAIN_PACKAGE_START = "mainPackageStart";
    public static final String MAIN_PACKAGE_FINISH = "mainPackageFinish";
    public static final String MAIN_PACKAGE_SIZE = "mainPackageSize";
    public static final String MAIN_PACKAGE_STRATEGY = "mainPackageStrategy";
    // ASSETS
    public static final String FRAME_PACKAGE_FINISH = "frameworkPackageFinish";
    public static final String FRAMEWORK_PACKAGE_STRATEGY = "frameworkPackageStrategy";
    public static final String PLUGIN_PACKAGE_FINISH = "pluginPackageFinish";
    public static final String PACKAGE_STEP_START = "packageStepStart";
    public static final String PACKAGE_STEP_FINISH = "packageStepFinish";
    public static final String MANIFEST_STEP_START = "manifestStepStart";
    public static final String MANIFEST_STEP_FINISH = "manifestStepFinish";
    public static final String APPINFO_STEP_START = "appInfoStepStart";
    public static final String APPINFO_STEP_FINISH = "appInfoStepFinish";
    public static final String FRAME_TEMP_TYPE = "frameTempType";
    public static final String IS_APPINFO_LOCAL = "isAppInfoLocal";
    public static final String APPINFO_STRATEGY = "appInfoStrategy";

    public static final String MANIFEST_CACHE_READ_START = "manifestCacheReadStart";
    public static final String MANIFEST_CACHE_READ_END = "manifestCacheReadEnd";
    public static final String MANIFEST_FETCH_START = "manifestFetchStart";
    public static final String MANIFEST_FETCH_END = "manifestFetchEnd";
    public static final String MANIFEST_PARSE_START = "manifestParseStart";
    public static final String MANIFEST_PARSE_END = "manifestParseEnd";

    /**
     * Like several keys here, the stored string differs from the constant name, so recorded data
     * appears under the value shown, not under the name.
     */
    public static final String ENABLE_NEW_LAUNCHER = "tmsLaunchTask";
    public static final String IS_TB_FRAGMENT_CONTAINER = "isTMSTBFragmentContainer";
    public static final String ONLINE_LOAD = "onlineLoad";
    public static final String LOCAL_LOAD = "localLoad";

    // 内存统计
    public static final String MEMORY_FINISH = "memoryUsageFinishStart";
    public static final String MEMORY_BEFORE = "memoryUsageBeforeStart";

    public static final String HOME_PAGE_RENDER_TYPE = "homePageRenderType";
    public static final String IS_LAUNCHER_NG = "isLauncherNG";
    // 页面开始加载
    public static final String INSTANCE_CREATE = "instanceCreate";
    public static final String ACTIVITY_ON_RESUME = "activityOnResume";
    public static final String ACTIVITY_ON_START = "activityOnStart";

    public static final String IS_FIRST_LOAD = "isFirstLoad";

    public static final String SOLUTION_TYPE = "solutionType";

    /**
     * These values carry a "TMS_" prefix, unlike most stage keys here, which are in plain
     * camelCase.
     */
    public static final String TMS_APP_START = "TMS_appStart";
    public static final String TMS_RENDER_START = "TMS_renderStart";

    public static final String FIRST_PAGE_START_CREATE = "firstPageStartCreate";
    /**
     * End stage of firstPageCreateCost. Its start, firstPageStartCreate, also starts
     * lifeCycleTime.
     */
    public static final String FIRST_PAGE_CREATED = "firstPageCreated";
    /**
     * Start stage of firstPageRenderCost.
     */
    public static final String FIRST_PAGE_RENDER_START = "firstPageRenderStart";
    /**
     * The stored value is "firstPageRenderFinish", not the constant's name. The fallback in
     * LaunchMonitorData reads it as the end of totalTtvr.
     */
    public static final String FIRST_PAGE_RENDER_READY = "firstPageRenderFinish";
    /**
     * The most widely used end point. It closes firstPageRenderCost, totalTtiv, lifeCycleTime,
     * renderFinishTime and renderToInteractiveCost. Without it, none of the stage-map fallbacks
     * run.
     */
    public static final String FIRST_PAGE_RENDER_SUCCESS = "firstPageRenderSuccess";

    public static final String PAGE_CREATE_START = "pageCreateStart";
    /**
     * Paired with PAGE_CREATE_START to give pageCreateCost.
     */
    public static final String PAGE_CREATE_END = "pageCreateEnd";
    /**
     * commit writes these three keys after merging the maps, so their values replace any
     * same-named stage point or extra.
     */
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_MSG = "errorMsg";
    public static final String HAS_ERROR = "hasError";
    public static final String GM_VERSION = "gmVersion";

    public static final String TMS_APP_VERSION = "tmsAppVersion";
    public static final String TMS_APP_ID = "tmsAppId";
    public static final String CONTAINER_TYPE = "containerType";
    public static final String OPEN_MODE = "openMode";

    // afc Nav到真正打开页面
    public static final String AFC_ID = "afc_id";
    /**
     * These values use lowercase with underscores, so they must be matched exactly as written.
     */
    public static final String AFC_LINK_NAV_START = "afc_link_nav_start";

    public static final String MAIN_DOCUMENT_REQUEST_START = "mainDocumentRequestStart";
    public static final String MAIN_DOCUMENT_REQUEST_FINISH = "mainDocumentRequestFinish";
    public static final String MAIN_DOCUMENT_HEADER_GET = "mainDocumentHeaderGet";
    /**
     * These stage keys use a capitalised "Canvas_" prefix that other keys do not share.
     */
    public static final String KEY_STAGE_CANVAS_FINISH_LOAD = "Canvas_finishLoad";
    public static final String KEY_STAGE_CANVAS_FIRST_FRAME = "Canvas_FirstFrameTime";
    public static final String RUM_CUSTOM_SPAN = "key_weex_performance_biz_data_span";
    public static final String RUM_PAGE_SPAN = "key_weex_performance_standard_data_span";
    public static final String DOCUMENT_PREFETCH_HIT = "documentPrefetchHit";
    public static final String DOCUMENT_PREFETCH_HIT_TIME = "documentPrefetchHitTime";
    public static final String USER_CANCEL = "userCancel";
    public static final String WHITE_SCREEN = "whiteScreen";
    // -----------------Widget---------------------
    public static final String KEY_STAGE_WIDGET_RENDER_START = "widgetRenderStart";
    public static final String KEY_STAGE_WIDGET_RENDER_FINISH = "widgetRenderFinish";
    public static final String KEY_STAGE_WIDGET_ACTUAL_INTERACTION = "widgetActualInteraction";
    public static final String KEY_STAGE_WIDGET_ON_DESTROY = "widgetOnDestroy";
    public static final String KEY_STAGE_WIDGET_FRAMEWORK_LOADED = "widgetFrameworkLoaded";
    public static final String KEY_STAGE_WIDGET_PAGEJS_LOADED = "widgetPageJsLoaded";
    public static final String KEY_STAGE_WIDGET_FIRST_SCREEN = "widgetFirstScreen";
    public static final String WEB_PAGE_FIRST_LOAD = "webPageFirstLoad";
    public static final String WEB_RENDER_TYPE = "renderStrategy";

    /**
     * Ends totalTtvr and starts both renderFinishTime and renderToInteractiveCost. When it is
     * missing, the fallbacks use firstPageRenderFinish and containerOnCreate.
     */
    public static final String WINDOW_FOCUS_CHANGE_TIME = "windowFocusChangeTime";

    public static final String KEY_STAGE_WIDGET_FIRST_SCREEN_PIXEL_COUNT = "widgetFirstScreenSamePixelCount";
    public static final String GLOBAL_OPTIMIZATION_KEY = "TMS_globalContainerOptimization";
    public static final String KEY_DOWNGRADE_SYSTEM_WEB = "downgradeSystemWeb";

    // UC内核相关
    public static final String UC_RENDER_PROCESS_READY = "ucRenderProcessReady";
    /**
     * Named like a stage point but not part of any duration computed here.
     */
    public static final String UC_GPU_PROCESS_READY = "ucGpuProcessReady";

    public static final String RECYCLED_ACTIVITY = "recycledActivity";
    public static final String MAIN_DOCUMENT_TTFB = "documentTTFB";
    public static final String MAIN_DOCUMENT_NETWORK_TTFB = "documentNetworkTTFB";

    // jsError
    public static final String JS_ERROR = "JsError";
    public static final String REMOTE_GFX_LOAD_TIME = "remoteGfxLoadTime";
    public static final String REMOTE_GFX_FROM_NETWORK = "remoteGfxFromNetwork";

    public static final String RUNTIME_TYPE_KEY = "canvasRuntimeType";
    public static final String SCHEMA_URL = "schemaUrl";
}
