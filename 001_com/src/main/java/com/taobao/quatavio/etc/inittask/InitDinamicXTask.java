/*
 * Sets up the DinamicX rendering engine and the ability engine when the launcher runs this task.
 * run passes the Application to initDinamicX, which loads a DXGlobalInitConfig builder with custom
 * widget builders, data parsers, a config source, the v4 protocol parts, an image adapter and a
 * downloader, and then calls AliDinamicX.initV3. Next it initializes MJPageContainerBuilder,
 * merges every ability builder into one string-keyed map for AKAbilityEngine.init, and starts
 * devtools, which happens only in debug builds. MJDXImageViewImpl is the image adapter: it turns
 * each DinamicX ImageOption into setter calls on the URL image view that the image service
 * creates.
 */
package com.taobao.quatavio.etc.inittask;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.ability.builder.AbilityBuilder;
import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.android.AliImageListener;
import com.taobao.android.AliImageOptions;
import com.taobao.android.AliImageServiceFetcher;
import com.taobao.android.AliImageStrategyConfigBuilderInterface;
import com.taobao.android.AliImageSuccEvent;
import com.taobao.android.AliUrlImageViewInterface;
import com.taobao.android.AppMonitorAbility;
import com.taobao.android.abilitykit.AKAbilityEngine;
import com.taobao.android.abilitykit.AKAbilityGlobalInitConfig;
import com.taobao.android.abilitykit.AKDefaultAbilityBuilder;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.abilitykit.mega.Mega2AKBuilder;
import com.taobao.android.abilitykit.mega.MegaHubBuilder;
import com.taobao.android.dinamicx.AliDinamicX;
import com.taobao.android.dinamicx.DXGlobalInitConfig;
import com.taobao.android.dinamicx.DXHttpLoader;
import com.taobao.android.dinamicx.config.DXConfigCenter;
import com.taobao.android.dinamicx.devtools.DevtoolsInitializer;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.modules.Console;
import com.taobao.android.dinamicx.devtools.modules.Debugger;
import com.taobao.android.dinamicx.devtools.modules.Device;
import com.taobao.android.dinamicx.devtools.modules.EventChain;
import com.taobao.android.dinamicx.devtools.modules.Expr;
import com.taobao.android.dinamicx.devtools.modules.Hierarchy;
import com.taobao.android.dinamicx.devtools.modules.Page;
import com.taobao.android.dinamicx.devtools.modules.Template;
import com.taobao.android.dinamicx.devtools.modules.dom.DOM;
import com.taobao.android.dinamicx.devtools.modules.performance.Performance;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.template.loader.DXBinaryLoader;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;
import com.taobao.android.dinamicx_v4.expr.DXExpressionEngine;
import com.taobao.android.dinamicx_v4.variable.DXVariableProvider;
import com.taobao.android.dxv4common.v4protocol.IDXV4Protocol;
import com.taobao.android.tbabilitykit.BatchCompExposureAbility;
import com.taobao.android.tbabilitykit.OpenAPI4Mega;
import com.taobao.android.tbabilitykit.PermissionAbility;
import com.taobao.android.tbabilitykit.PopLayerAbility;
import com.taobao.android.tbabilitykit.ShareAbility;
import com.taobao.android.tbabilitykit.StdPopAbility;
import com.taobao.android.tbabilitykit.TAKAbilityRemoteDebugLogImpl;
import com.taobao.android.tbabilitykit.TAKMtopAbility;
import com.taobao.android.tbabilitykit.TAKSendBroadcastAbility;
import com.taobao.android.tbabilitykit.ZCacheAbility;
import com.taobao.android.tbabilitykit.dx.DXExposureAbility;
import com.taobao.android.tbabilitykit.dx.DXPartialUpdateTemplateAbility;
import com.taobao.android.tbabilitykit.dx.DXRefreshTemplateAbility;
import com.taobao.android.tbabilitykit.dx.DXUpdateTemplateAbility;
import com.taobao.android.tbabilitykit.dx.DXVideoPlayAbility;
import com.taobao.android.tbabilitykit.dx.recycler.RecyclerAppendItemsAbility;
import com.taobao.android.tbabilitykit.dx.recycler.RecyclerDeleteItemsAbility;
import com.taobao.android.tbabilitykit.dx.recycler.RecyclerInsertItemsAbility;
import com.taobao.android.tbabilitykit.dx.recycler.RecyclerInsertItemsByOffsetAbility;
import com.taobao.android.tbabilitykit.dx.recycler.RecyclerRefreshDataAbility;
import com.taobao.android.tbabilitykit.dx.recycler.RecyclerScrollToPositionAbility;
import com.taobao.android.tbabilitykit.dx.recycler.RecyclerUpdateAllItemsAbility;
import com.taobao.android.tbabilitykit.dx.recycler.RecyclerUpdateCurrentItemAbility;
import com.taobao.android.tbabilitykit.dx.recycler.RecyclerUpdateItemsAbility;
import com.taobao.android.tbabilitykit.dx.recycler.RecyclerUpdateStateAbility;
import com.taobao.android.tbabilitykit.dx.viewpager.DXViewPagerChangeIndexAbility;
import com.taobao.android.tbabilitykit.dx.webview.DXWebViewAbilityAbility;
import com.taobao.android.tbabilitykit.ibeacon.TAKAbilityCheckBluetoothService;
import com.taobao.android.tbabilitykit.ibeacon.TAKAbilityReceiveriBeacon;
import com.taobao.android.tbabilitykit.ibeacon.TAKAbilitySendiBeacon;
import com.taobao.android.tbabilitykit.locaition.TAKAbilityCheckLocationService;
import com.taobao.android.tbabilitykit.locaition.TAKAbilityStartLocationService;
import com.taobao.android.tbabilitykit.sonic.SuperSonicAbility;
import com.taobao.quatavio.dinamicx.ability.ShsAlertAbility;
import com.taobao.quatavio.dinamicx.ability.ShsConditionAbility;
import com.taobao.quatavio.dinamicx.ability.ShsDelayAbility;
import com.taobao.quatavio.dinamicx.ability.ShsGuessLikeTabSelectAbility;
import com.taobao.quatavio.dinamicx.ability.ShsInsertAbility;
import com.taobao.quatavio.dinamicx.ability.ShsLocalNotificationAbility;
import com.taobao.quatavio.dinamicx.ability.ShsMtopAbility;
import com.taobao.quatavio.dinamicx.ability.ShsNotLikeAbility;
import com.taobao.quatavio.dinamicx.ability.ShsOpenUrlAbility;
import com.taobao.quatavio.dinamicx.ability.ShsRefreshCurrentAbility;
import com.taobao.quatavio.dinamicx.ability.ShsRemoveCurrentAbility;
import com.taobao.quatavio.dinamicx.ability.ShsSyncTaskAbility;
import com.taobao.quatavio.dinamicx.ability.ShsToastAbility;
import com.taobao.quatavio.dinamicx.ability.ShsUtAbility;
import com.taobao.quatavio.dinamicx.base.config.DXOrangeConfig;
import com.taobao.quatavio.dinamicx.debug.MJPage;
import com.taobao.quatavio.dinamicx.factory.MJPageContainerBuilder;
import com.taobao.quatavio.dinamicx.parser.DXDataParserMjPageNum;
import com.taobao.quatavio.dinamicx.parser.DXDataParserShsArrayFindByKv;
import com.taobao.quatavio.dinamicx.parser.DXDataParserShsDeviceInfo;
import com.taobao.quatavio.dinamicx.parser.DXDataParserShsExistLocalNotification;
import com.taobao.quatavio.dinamicx.parser.DXDataParserShsGetTemplateInfoByType;
import com.taobao.quatavio.dinamicx.parser.DXDataParserShsIndex;
import com.taobao.quatavio.dinamicx.parser.DXDataParserShsPageConfig;
import com.taobao.quatavio.dinamicx.parser.DXDataParserShsPageInfo;
import com.taobao.quatavio.dinamicx.parser.DXDataParserShsTargetUser;
import com.taobao.shoppingstreets.dinamicx.parser.DXDataParserShsVersion;
import com.taobao.shoppingstreets.dinamicx.widget.DXDataParserShsInstallApps;
import com.taobao.quatavio.dinamicx.widget.DXSHSLivePlayerWidgetNode;
import com.taobao.quatavio.dinamicx.widget.DXSHSPriceViewWidgetNode;
import com.taobao.quatavio.dinamicx.widget.dxfocus.DXSHSFocusViewWidgetNode;
import com.taobao.quatavio.dinamicx.widget.dxwear.DXSHSWearBannerWidgetNode;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.megability.DxConvertAbilityBuilder;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Launcher task whose only job is the one-time DinamicX and ability-engine setup; the task key is
 * handed to TaggedTask unchanged.
 */
public class InitDinamicXTask extends TaggedTask {
    public static final String TAG = "InitDinamicXTask";

    public InitDinamicXTask(String taskKey) {
        super(taskKey);
    }

    /**
     * The context map is never read; only the Application reaches initDinamicX.
     */
    @Override
    public void run(Application application, HashMap<String, Object> context) {

        initDinamicX(application);

    }



    /**
     * Runs every setup step in a fixed order. The render config is built and handed to initV3
     * first, then the page container and ability engine are set up, and devtools come last, so a
     * debug session starts only after everything it inspects has been registered.
     */
    private void initDinamicX(Application application) {
        DXGlobalInitConfig.Builder dxGlobalInitConfigBuilder = new DXGlobalInitConfig.Builder();
        // The same GlobalVar.isDebug flag later decides whether initDxDevtools does anything.
        dxGlobalInitConfigBuilder.withDebug(GlobalVar.isDebug);

        // 注册扩展容器
        dxGlobalInitConfigBuilder.withDxWidgetMap(initGlobalWidgetNode());

        // 注册扩展模板解析
        dxGlobalInitConfigBuilder.withDxDataParserMap(initGlobalDataParser());

        // DXOrangeConfig is passed through the builder method under its own spelling,
        // widthDXConfigInterface.
        dxGlobalInitConfigBuilder.widthDXConfigInterface(new DXOrangeConfig());
        // The v4 protocol object is completed with its binary loader, expression engine and
        // variable provider before it is attached, so the builder receives it with all three parts
        // set.
        IDXV4Protocol idxv4Protocol = new IDXV4Protocol();
        idxv4Protocol.setIdxBinaryLoader(new DXBinaryLoader());
        idxv4Protocol.setIdxExpressionEngine(new DXExpressionEngine());
        idxv4Protocol.setIdxVariableProvider(new DXVariableProvider());
        dxGlobalInitConfigBuilder.withIdxv4Protocol(idxv4Protocol);

        // DX 图片加载实现
        dxGlobalInitConfigBuilder.withWebImageInterface(new MJDXImageViewImpl());
        // Template downloads go through DXHttpLoader.
        dxGlobalInitConfigBuilder.withDxDownloader(new DXHttpLoader());


        // Every with-call above must happen before this line, because the builder is consumed
        // here.
        AliDinamicX.initV3(application, dxGlobalInitConfigBuilder, false);

        // Page container setup runs after the DinamicX init and needs the same Application.
        MJPageContainerBuilder.init(application);

        // Abilities are registered with a separate engine, AKAbilityEngine, not through the
        // DinamicX builder.
        initGlobalAbilityKits(application);

        // Called last and returns at once outside debug builds.
        initDxDevtools();
    }


    /**
     * Initializes the DinamicX Devtools for debugging and development purposes.
     * <p>
     *  在开发环境中使用该类中已经内置的modules
     *  自定义的容器进行debug的时候可以自定义module在这里添加即可
     */
    private void initDxDevtools(){

        // In release builds no devtools module is created and no reflection runs.
        if (!GlobalVar.isDebug) {
            return;
        }

        try {
            // Each get() call builds a fresh map keyed by simple class names, such as "Device" or
            // "Expr", with ten modules in all.
            DevtoolsInitializer.ModulesFactory modulesFactory = new DevtoolsInitializer.ModulesFactory() {
                @Override
                public Map<String, DevtoolsDomain> get() {
                    Map<String, DevtoolsDomain> modules = new HashMap<>(8);
                    modules.put(Device.class.getSimpleName(), new Device());
                    // The "Page" key is filled with the MJPage instance instead of the stock Page
                    // module, so page inspection uses that class.
                    modules.put(Page.class.getSimpleName(), new MJPage());
                    modules.put(Console.class.getSimpleName(), new Console());
                    modules.put(Debugger.class.getSimpleName(), new Debugger());
                    modules.put(DOM.class.getSimpleName(), new DOM());
                    modules.put(Hierarchy.class.getSimpleName(), new Hierarchy());
                    modules.put(Performance.class.getSimpleName(), new Performance());
                    modules.put(EventChain.class.getSimpleName(), new EventChain());
                    modules.put(Template.class.getSimpleName(), new Template());
                    modules.put(Expr.class.getSimpleName(), new Expr());
                    return modules;
                }
            };
            // 通过反射调用 init，WebSocketFactory 传 null
            Class.forName("com.taobao.android.dinamicx.devtools.DevtoolsInitializer")
                    .getMethod("init",DevtoolsInitializer.ModulesFactory.class, DevtoolsInitializer.WebSocketFactory.class)
                    .invoke(null,modulesFactory,null);
        } catch (Exception e) {
            // Any failure, including a missing class or method during the reflective lookup, is
            // only printed, and startup continues without devtools.
            e.printStackTrace();
        }

    }

    /**
     * Builds a new map on each call with ability builders from the tbabilitykit and mega packages.
     * Most builders go in twice: once under a readable name and once under a numeric string. Both
     * keys point to the same builder instance, so changing one registration means editing both
     * puts.
     */
    private HashMap<String, AKIBuilderAbility> abilityHashMap() {

        HashMap<String, AKIBuilderAbility> abilities = new HashMap<>(200);

        // AKDefaultAbilityBuilder creates its ability from the class it is given; the raw type is
        // kept as written.
        AKDefaultAbilityBuilder mtopAbility = new AKDefaultAbilityBuilder<>(TAKMtopAbility.class);
        abilities.put("mtop", mtopAbility);
        abilities.put("36174867460", mtopAbility);

        AKDefaultAbilityBuilder start = new AKDefaultAbilityBuilder<>(TAKAbilityStartLocationService.class);
        abilities.put("startLocationService", start);
        abilities.put("7458050951944093004", start);

        AKDefaultAbilityBuilder check = new AKDefaultAbilityBuilder<>(TAKAbilityCheckLocationService.class);
        abilities.put("checkLocationService", check);
        abilities.put("3520998369804419612", check);

        AKDefaultAbilityBuilder checkBluetoothService = new AKDefaultAbilityBuilder<>(TAKAbilityCheckBluetoothService.class);
        abilities.put("checkBluetoothService", checkBluetoothService);
        abilities.put("8309474823798390938", checkBluetoothService);

        AKDefaultAbilityBuilder receiveriBeacon = new AKDefaultAbilityBuilder<>(TAKAbilityReceiveriBeacon.class);
        abilities.put("receiveriBeacon", receiveriBeacon);
        abilities.put("-7403735168927518475", receiveriBeacon);

        AKDefaultAbilityBuilder sendiBeacon = new AKDefaultAbilityBuilder<>(TAKAbilitySendiBeacon.class);
        abilities.put("sendiBeacon", sendiBeacon);
        abilities.put("-3962292106007261114", sendiBeacon);

        AKDefaultAbilityBuilder sendBroadcast = new AKDefaultAbilityBuilder<>(TAKSendBroadcastAbility.class);
        abilities.put("sendBroadcast", sendBroadcast);
        abilities.put("-2419143124621388726", sendBroadcast);

        // sonic
        AbilityBuilder sonicBuilder = new AbilityBuilder(SuperSonicAbility.class);
        // Mega2AKBuilder pairs an AbilityBuilder with a method name. The start and stop entries
        // share sonicBuilder and differ only in "startSonicDetection" versus "stopSonicDetection".
        Mega2AKBuilder sonicStartBuilder = new Mega2AKBuilder(sonicBuilder, "startSonicDetection");
        abilities.put("startSonicDetection", sonicStartBuilder);
        abilities.put("-8378749217679423524", sonicStartBuilder);

        Mega2AKBuilder sonicStopBuilder = new Mega2AKBuilder(sonicBuilder, "stopSonicDetection");
        abilities.put("stopSonicDetection", sonicStopBuilder);
        abilities.put("-6525195120976443789", sonicStopBuilder);


        // One OpenAPI4Mega builder serves two methods, "call" and "getVersions", each under its
        // own pair of keys.
        AbilityBuilder openAPI4MegaBuilder = new AbilityBuilder(OpenAPI4Mega.class);
        Mega2AKBuilder megaCallBuilder = new Mega2AKBuilder(openAPI4MegaBuilder, "call");
        abilities.put("call", megaCallBuilder);
        abilities.put("1291555316546900480", megaCallBuilder);

        Mega2AKBuilder megaVersionBuilder = new Mega2AKBuilder(openAPI4MegaBuilder, "getVersions");
        abilities.put("getVersions", megaVersionBuilder);
        abilities.put("3347469270342068973", megaVersionBuilder);

        AbilityBuilder openShareBuilder = new AbilityBuilder(ShareAbility.class);
        Mega2AKBuilder megaShareBuilder = new Mega2AKBuilder(openShareBuilder, "openShare");
        abilities.put("openShare", megaShareBuilder);
        abilities.put("-5311945073853041490", megaShareBuilder);

        AbilityBuilder requestPermissionBuilder = new AbilityBuilder(PermissionAbility.class);
        Mega2AKBuilder megaReqPermissionBuilder = new Mega2AKBuilder(requestPermissionBuilder, "requestPermission");
        abilities.put("requestPermission", megaReqPermissionBuilder);
        abilities.put("9066184681639157315", megaReqPermissionBuilder);

        AbilityBuilder batchCompExposureBuilder = new AbilityBuilder(BatchCompExposureAbility.class);
        Mega2AKBuilder megaBatchCompExposureBuilder = new Mega2AKBuilder(batchCompExposureBuilder, "batchCompExposure");
        // The numeric key is put before the name here; the order does not matter because the keys
        // are distinct.
        abilities.put("7860200037355951613", megaBatchCompExposureBuilder);
        abilities.put("batchCompExposure", megaBatchCompExposureBuilder);

        AbilityBuilder zcacheBuilder = new AbilityBuilder(ZCacheAbility.class);
        // The ZCache "prefetch" wrapper gets only a numeric key, with no readable name.
        Mega2AKBuilder megaZCacheBuilder = new Mega2AKBuilder(zcacheBuilder, "prefetch");
        abilities.put("2783373117543948173", megaZCacheBuilder);
        // The PopLayer "show" builder is created inline and, like the entry above, gets only a
        // numeric key.
        abilities.put("-7983307011926955783", new Mega2AKBuilder(new AbilityBuilder(PopLayerAbility.class), "show"));

        // This single StdPopAbility builder backs the nine Mega2AKBuilders below (showWeex2,
        // changeSize, showOldDx, showDx, showWeex, showH5, showUltron, showNative and close). They
        // differ only in the method name they pass.
        AbilityBuilder stdPopAbilityBuilder = new AbilityBuilder(StdPopAbility.class);
        Mega2AKBuilder showWeex2PopBuilder = new Mega2AKBuilder(stdPopAbilityBuilder, "showWeex2");
        abilities.put("6247991069320077767",showWeex2PopBuilder);
        abilities.put("showWeex2Pop", showWeex2PopBuilder);

        Mega2AKBuilder changeSizeBuilder = new Mega2AKBuilder(stdPopAbilityBuilder, "changeSize");
        abilities.put("9130609484923694635",changeSizeBuilder);
        abilities.put("changeSTDPopSize",changeSizeBuilder);

        // The name "showDxPop" is bound to the method "showOldDx", while "showStdDXPop" below is
        // bound to "showDx"; the two entries must not be swapped.
        Mega2AKBuilder showDXPopBuilder = new Mega2AKBuilder(stdPopAbilityBuilder, "showOldDx");
        abilities.put("3986215614396433045", showDXPopBuilder);
        abilities.put("showDxPop", showDXPopBuilder);

        Mega2AKBuilder showStdDXPopBuilder = new Mega2AKBuilder(stdPopAbilityBuilder, "showDx");
        abilities.put("6190661440942079171", showStdDXPopBuilder);
        abilities.put("showStdDXPop", showStdDXPopBuilder);
        // Two spellings of the name, "showStdDXPop" and "showStdDxPop", both resolve to the
        // "showDx" builder, because HashMap keys are case-sensitive.
        abilities.put("showStdDxPop", showStdDXPopBuilder);

        Mega2AKBuilder showWeexPopBuilder = new Mega2AKBuilder(stdPopAbilityBuilder, "showWeex");
        abilities.put("3531760516767156884", showWeexPopBuilder);
        abilities.put("showWeexPop", showWeexPopBuilder);

        Mega2AKBuilder showWindVanePopBuilder = new Mega2AKBuilder(stdPopAbilityBuilder, "showH5");
        abilities.put("-2141506650088772581",showWindVanePopBuilder);
        abilities.put("showWindVanePop",showWindVanePopBuilder);

        Mega2AKBuilder showUltronPopBuilder = new Mega2AKBuilder(stdPopAbilityBuilder, "showUltron");
        abilities.put("5675667486637347457",showUltronPopBuilder);
        abilities.put("showUltronPop",showUltronPopBuilder);

        Mega2AKBuilder showNativePopBuilder = new Mega2AKBuilder(stdPopAbilityBuilder, "showNative");
        abilities.put("3120050928529867108",showNativePopBuilder);
        abilities.put("showNativePop",showNativePopBuilder);

        // The one "close" builder is registered under eight keys: four readable dismiss names
        // (std, Weex, WindVane and Dx pops) plus four numeric strings. Every one of those dismiss
        // calls therefore runs the same method.
        Mega2AKBuilder dismissStdPopBuilder = new Mega2AKBuilder(stdPopAbilityBuilder, "close");
        abilities.put("-5054721624037696157",dismissStdPopBuilder);
        abilities.put("dismissStdPop",dismissStdPopBuilder);
        abilities.put("-8725661404328822574",dismissStdPopBuilder);
        abilities.put("dismissWeexPop",dismissStdPopBuilder);
        abilities.put("-2460236430925693351",dismissStdPopBuilder);
        abilities.put("dismissWindVanePop",dismissStdPopBuilder);
        abilities.put("1450428148730664147",dismissStdPopBuilder);
        abilities.put("dismissDxPop",dismissStdPopBuilder);

        //hubActionSheet
        MegaHubBuilder hubActionSheetBuilder = new MegaHubBuilder("actionSheet","show");
        // MegaHubBuilder is built from a hub name and an action, not from an ability class. The
        // show and hide entries are registered only under numeric keys.
        MegaHubBuilder hubActionSheetCancelBuilder = new MegaHubBuilder("actionSheet","hide");
        abilities.put("5287615107804184871",hubActionSheetBuilder);
        abilities.put("-4433317478730044928",hubActionSheetCancelBuilder);

        // appMonitor
        AbilityBuilder appmonitorBuilder = new AbilityBuilder(AppMonitorAbility.class);
        // One AppMonitorAbility builder serves alarmSuccess, alarmFail and counter, each under a
        // readable name and a numeric string.
        Mega2AKBuilder appMonitorSuccessBuilder = new Mega2AKBuilder(appmonitorBuilder, "alarmSuccess");
        abilities.put("6178545469881757715", appMonitorSuccessBuilder);
        abilities.put("appMonitorSuccess", appMonitorSuccessBuilder);

        Mega2AKBuilder appMonitorFailBuilder = new Mega2AKBuilder(appmonitorBuilder, "alarmFail");
        abilities.put("617925804773697203", appMonitorFailBuilder);
        abilities.put("appMonitorFail", appMonitorFailBuilder);

        Mega2AKBuilder appMonitorCounterBuilder = new Mega2AKBuilder(appmonitorBuilder, "counter");
        abilities.put("-3175030764863182054", appMonitorCounterBuilder);
        abilities.put("appMonitorCounter", appMonitorCounterBuilder);

        // From here to the end, every entry is an AKDefaultAbilityBuilder for a DX template,
        // recycler, view pager, exposure, video or web view ability, registered under a name and a
        // numeric key.
        AKDefaultAbilityBuilder dxUpdateTemplate = new AKDefaultAbilityBuilder<>(DXUpdateTemplateAbility.class);
        abilities.put("dxUpdateTemplate", dxUpdateTemplate);
        abilities.put("-3230627156620387701", dxUpdateTemplate);

        AKDefaultAbilityBuilder recyclerUpdateState = new AKDefaultAbilityBuilder<>(RecyclerUpdateStateAbility.class);
        abilities.put("recyclerUpdateState", recyclerUpdateState);
        abilities.put("5078008358199333072", recyclerUpdateState);

        AKDefaultAbilityBuilder recyclerAppendItems = new AKDefaultAbilityBuilder<>(RecyclerAppendItemsAbility.class);
        abilities.put("recyclerAppendItems", recyclerAppendItems);
        abilities.put("594193460083487942", recyclerAppendItems);

        AKDefaultAbilityBuilder recyclerDeleteItems = new AKDefaultAbilityBuilder<>(RecyclerDeleteItemsAbility.class);
        abilities.put("recyclerDeleteItems", recyclerDeleteItems);
        abilities.put("569819291112290497", recyclerDeleteItems);

        AKDefaultAbilityBuilder recyclerInsertItems = new AKDefaultAbilityBuilder<>(RecyclerInsertItemsAbility.class);
        abilities.put("recyclerInsertItems", recyclerInsertItems);
        abilities.put("5583930555706880739", recyclerInsertItems);

        AKDefaultAbilityBuilder recyclerInsertItemsByOffset = new AKDefaultAbilityBuilder<>(RecyclerInsertItemsByOffsetAbility.class);
        abilities.put("recyclerInsertItemsByOffset", recyclerInsertItemsByOffset);
        abilities.put("2259045112721041933", recyclerInsertItemsByOffset);

        AKDefaultAbilityBuilder recyclerUpdateAllItems = new AKDefaultAbilityBuilder<>(RecyclerUpdateAllItemsAbility.class);
        abilities.put("recyclerUpdateAllItems", recyclerUpdateAllItems);
        abilities.put("-3125948611212114707", recyclerUpdateAllItems);

        AKDefaultAbilityBuilder recyclerUpdateCurrentItem = new AKDefaultAbilityBuilder<>(RecyclerUpdateCurrentItemAbility.class);
        abilities.put("recyclerUpdateCurrentItem", recyclerUpdateCurrentItem);
        abilities.put("3807884119613639239", recyclerUpdateCurrentItem);

        AKDefaultAbilityBuilder recyclerRefreshData = new AKDefaultAbilityBuilder<>(RecyclerRefreshDataAbility.class);
        abilities.put("recyclerRefreshData", recyclerRefreshData);
        abilities.put("-7285141697498298699", recyclerRefreshData);

        AKDefaultAbilityBuilder recyclerUpdateItems = new AKDefaultAbilityBuilder<>(RecyclerUpdateItemsAbility.class);
        abilities.put("recyclerUpdateItems", recyclerUpdateItems);
        abilities.put("5055136543337834961", recyclerUpdateItems);

        AKDefaultAbilityBuilder recyclerScrollToPosition = new AKDefaultAbilityBuilder<>(RecyclerScrollToPositionAbility.class);
        abilities.put("recyclerScrollToPosition", recyclerScrollToPosition);
        abilities.put("2378982137915074040", recyclerScrollToPosition);

        AKDefaultAbilityBuilder partialUpdateTemplate = new AKDefaultAbilityBuilder<>(DXPartialUpdateTemplateAbility.class);
        abilities.put("partialUpdateTemplate", partialUpdateTemplate);
        abilities.put("-3922734880382485599", partialUpdateTemplate);

        AKDefaultAbilityBuilder refresh = new AKDefaultAbilityBuilder<>(DXRefreshTemplateAbility.class);
        abilities.put("refreshTemplate", refresh);
        abilities.put("3886183279055418426", refresh);

        AKDefaultAbilityBuilder viewPagerChangeIndex = new AKDefaultAbilityBuilder<>(DXViewPagerChangeIndexAbility.class);
        abilities.put("viewPagerChangeIndex", viewPagerChangeIndex);
        abilities.put("-8963138421018785284",viewPagerChangeIndex);

        AKDefaultAbilityBuilder exposureAbility = new AKDefaultAbilityBuilder<>(DXExposureAbility.class);
        abilities.put("exposureAbility", exposureAbility);
        abilities.put("-6578109113989720488", exposureAbility);

        AKDefaultAbilityBuilder videoControlAbility = new AKDefaultAbilityBuilder<>(DXVideoPlayAbility.class);
        abilities.put("videoControlAbility", videoControlAbility);
        abilities.put("4633893273292495833", videoControlAbility);

        // The readable key here is the class-like "DXWebViewAbility", not a camel-case name like
        // the others.
        AKDefaultAbilityBuilder webViewAbility  = new AKDefaultAbilityBuilder<>(DXWebViewAbilityAbility.class);
        abilities.put("DXWebViewAbility", webViewAbility );
        abilities.put("-3676317293436189901", webViewAbility );
        // The caller merges this map into its own map with putAll, so the initial capacity of 200
        // only sizes this temporary map.
        return abilities;
    }

    /**
     * Builds the full ability map from the local Shs builders, the DxConvert wrapper and
     * abilityHashMap, then initializes AKAbilityEngine once with that map and a remote debug log.
     */
    private void initGlobalAbilityKits(Application application) {
        HashMap<String, AKIBuilderAbility> abilityKitMap = new HashMap<>();
        try{
            // Keys come from String.valueOf(long), so they have the same decimal-string form as
            // the literal keys in abilityHashMap; for example, 19476552523164l becomes
            // "19476552523164".
            abilityKitMap.put(String.valueOf(6459939366834465102l), new ShsAlertAbility.Builder());
            abilityKitMap.put(String.valueOf(3995049326693435596l), new ShsInsertAbility.Builder());
            abilityKitMap.put(String.valueOf(-1686070674995275724l), new ShsLocalNotificationAbility.Builder());
            abilityKitMap.put(String.valueOf(5324307313839960693l), new ShsMtopAbility.Builder());
            abilityKitMap.put(String.valueOf(2705644543601868814l), new ShsNotLikeAbility.Builder());
            abilityKitMap.put(String.valueOf(2711297219993948189l), new ShsOpenUrlAbility.Builder());
            abilityKitMap.put(String.valueOf(3020742139350066193l), new ShsRefreshCurrentAbility.Builder());
            abilityKitMap.put(String.valueOf(-3668803276519684433l), new ShsRemoveCurrentAbility.Builder());
            abilityKitMap.put(String.valueOf(6459939709471705697l), new ShsToastAbility.Builder());
            abilityKitMap.put(String.valueOf(-8518541955376053879l), new ShsSyncTaskAbility.Builder());
            abilityKitMap.put(String.valueOf(6459939388459766853l), new ShsDelayAbility.Builder());
            abilityKitMap.put(String.valueOf(-1423223141578661018l), new ShsGuessLikeTabSelectAbility.Builder());
            abilityKitMap.put(String.valueOf(19476552523164l), new ShsUtAbility.Builder());
            abilityKitMap.put(String.valueOf(3642124466241182465l), new ShsConditionAbility.Builder());

            // DxConvert
            Mega2AKBuilder dxConvertAbilityBuilder = new Mega2AKBuilder(new DxConvertAbilityBuilder(),"");
            abilityKitMap.put("2353112410231984043",dxConvertAbilityBuilder);

            // putAll runs after the Shs entries, so any equal key in abilityHashMap would replace
            // the Shs builder. None of the keys shown here collide.
            abilityKitMap.putAll(abilityHashMap());
        }catch (Exception e){
            // If a put throws, only the entries added before it stay in the map, and the engine
            // below is still initialized with that partial map.
            e.printStackTrace();
        }


        // The config is built after the try block, so it is created even when map building failed.
        AKAbilityGlobalInitConfig config = new AKAbilityGlobalInitConfig.Builder()
                .withGlobalAbilityKitMap(abilityKitMap)
                .withAbilityRemoteDebugLog(new TAKAbilityRemoteDebugLogImpl())
                .build();

        // Global ability registration happens here, once per task run.
        AKAbilityEngine.init(config);
    }

    /**
     * 初始化全局自定义数据解析器
     *
     * @return 数据解析器集合
     */
    private DXLongSparseArray<IDXDataParser> initGlobalDataParser() {
        // The parsers are keyed by long ids in a DXLongSparseArray and are passed to
        // withDxDataParserMap before initV3. The map holds eleven parsers, one instance for each
        // id.
        DXLongSparseArray<IDXDataParser> globalEventHandlerArray = new DXLongSparseArray<IDXDataParser>();


        globalEventHandlerArray.put(2730704244617719614L, new DXDataParserShsVersion());
        globalEventHandlerArray.put(4946751628042721582L, new DXDataParserShsPageConfig());
        globalEventHandlerArray.put(-2486615372942926010L, new DXDataParserShsExistLocalNotification());
        //全局数据处理器
        globalEventHandlerArray.put(6459939514327957582L, new DXDataParserShsIndex());
        globalEventHandlerArray.put(-6794550368588544969L, new DXDataParserShsDeviceInfo());
        globalEventHandlerArray.put(2570927841400610189L, new DXDataParserMjPageNum());
        globalEventHandlerArray.put(7146002769079792994L, new DXDataParserShsPageInfo());//获取pageInfo
        globalEventHandlerArray.put(-6206057159195110713L, new DXDataParserShsInstallApps());
        globalEventHandlerArray.put(6491780336033382241L, new DXDataParserShsTargetUser());
        globalEventHandlerArray.put(2025211330443213402L, new DXDataParserShsArrayFindByKv());
        globalEventHandlerArray.put(-7865339630961262933L, new DXDataParserShsGetTemplateInfoByType());
        return globalEventHandlerArray;
    }

    /**
     * Initializes a global widget node map for DinamicX toolkit.
     *
     * @return a DXLongSparseArray containing IDXBuilderWidgetNode instances, keyed by their widget IDs.
     */
    private DXLongSparseArray<IDXBuilderWidgetNode> initGlobalWidgetNode() {

        //全局控件容器
        DXLongSparseArray<IDXBuilderWidgetNode> widgetNodeList = new DXLongSparseArray<>(5);
        // 直播组件是否注册由 Orange 配置控制，默认注册
        if ("1".equals(OrangeConfigUtil.getConfig("DX_REGISTER_ALIVE_NATIVE_COMPOMENT", "1"))) {
            widgetNodeList.put(-7472287255649899016L, new DXSHSLivePlayerWidgetNode.Builder());//直播播放器
        }
        // These three widgets are always registered, whatever the config says.
        widgetNodeList.put(-273744197892624248L, new DXSHSPriceViewWidgetNode.Builder());//价格控件
        widgetNodeList.put(1761896617485601173L, new DXSHSFocusViewWidgetNode.Builder());//游标移动指示器
        widgetNodeList.put(1684672731240450784L, new DXSHSWearBannerWidgetNode.Builder());
        return widgetNodeList;
    }



    /**
     * Image adapter for DinamicX. buildView gets a URL image view from AliImageServiceFetcher, and
     * setImage casts that same view to AliUrlImageViewInterface to apply the ImageOption. A view
     * passed to setImage therefore has to implement that interface, as the views from buildView
     * are expected to.
     */
    public static class MJDXImageViewImpl implements IDXWebImageInterface {


        @Override
        public ImageView buildView(Context context) {
            // The view from the image service is cast to ImageView; a view that is not an
            // ImageView fails here with a ClassCastException.
            return (ImageView) AliImageServiceFetcher.getImageService().newUrlImageView(context);
        }

        /**
         * Applies the URL and its load options only when the option asks for a URL. Extend params
         * become loader extras, a trace context is copied when present, and layout-param sizing is
         * set just before setImageUrl.
         */
        private void setImageUrl(String url, AliUrlImageViewInterface imageViewInterface, DXImageWidgetNode.ImageOption imageOption) {
            // 设置url
            if (imageOption.isNeedSetImageUrl()) {
                AliImageOptions options = new AliImageOptions();

                if (imageOption != null && imageOption.getExtendParams() != null) {
                    // Each key/value pair in the extend params becomes one loader extra on a new
                    // AliImageOptions, so nothing carries over from an earlier load.
                    for (Map.Entry<String, String> entry : imageOption.getExtendParams().entrySet()) {
                        options.addLoaderExtra(entry.getKey(), entry.getValue());
                    }
                }

                if (imageOption != null && imageOption.getOpenTraceContext() != null) {
                    options.setOpenTraceContext(imageOption.getOpenTraceContext());
                }

                // The layout-params sizing flag is set before setImageUrl so that it is already in
                // place when the URL is applied.
                imageViewInterface.setEnableSizeInLayoutParams(imageOption.isEnableSizeInLayoutParams());

                imageViewInterface.setImageUrl(url, options);
            }
        }

        @Override
        public void setImage(ImageView imageView, String url, DXImageWidgetNode.ImageOption imageOption) {
            // The ImageView handed in by DinamicX is cast to the URL image interface, so every
            // call below goes to that one view object.
            AliUrlImageViewInterface imageViewInterface = (AliUrlImageViewInterface) imageView;
            // The same DXConfigCenter flag is checked here and again at the end, so the URL is set
            // either first (flag off) or last (flag on), not both times, as long as the flag does
            // not change between the two reads.
            if (!DXConfigCenter.isOpenFixImageApiSequence()) {
                setImageUrl(url, imageViewInterface, imageOption);
            }

            // 以下情况不适合手淘图片框架自动设置大小
            // 1、动画属性
            // 2、不适合自动拉伸大小
            imageViewInterface.setSkipAutoSize(imageOption.isAnimated() || imageOption.isForceOriginal());
            // 设置是否自动释放
            imageViewInterface.setAutoRelease(imageOption.isAutoRelease());

            imageViewInterface.setPlaceHoldForeground(imageOption.placeHolder);
            imageViewInterface.setPlaceHoldImageResId(imageOption.placeHolderResId);
            // The 0–1 opacity is scaled to 0–255 and truncated by the int cast; for example, 0.5
            // gives 127.5, which becomes 127.
            imageViewInterface.setDarkModeOverlay(imageOption.isNeedDarkModeOverlay(), (int) (imageOption.getDarkModeOverlayOpacity() * 255));

            // 设置圆角裁切
            if (imageOption.isNeedClipRadius()) {
                int[] radius = imageOption.cornerRadii;
                // The array's third and fourth entries are passed in swapped order. With
                // cornerRadii {1, 2, 3, 4}, the call is setCornerRadius(1, 2, 4, 3), so
                // cornerRadii must hold at least four values whenever clipping is on.
                imageViewInterface.setCornerRadius(radius[0], radius[1], radius[3], radius[2]);
                imageViewInterface.setShape(1);
            }

            // Border width and border color are applied separately, so each can be set without the
            // other.
            if (imageOption.isNeedBorderWidth()) {
                imageViewInterface.setStrokeWidth(imageOption.borderWidth);
            }

            if (imageOption.isNeedBorderColor()) {
                imageViewInterface.setStrokeColor(imageOption.borderColor);
            }

            AliImageStrategyConfigBuilderInterface builderInterface = null;
            // The two-argument builder is used only when module is non-empty and moduleId is 0 or
            // more. For example, module "x" with moduleId -1, or an empty module, falls back to
            // the one-argument form.
            if (!TextUtils.isEmpty(imageOption.module) && imageOption.moduleId > -1) {
                builderInterface = imageViewInterface.newImageStrategyConfigBuilder(imageOption.module, imageOption.moduleId);
            } else {
                builderInterface = imageViewInterface.newImageStrategyConfigBuilder(imageOption.module);
            }

            if (imageOption.isNeedLimitSize()) {
                // Only the "heightLimit" size type changes the strategy; any other sizeType leaves
                // the builder's default limit, even when a limit is needed.
                if ("heightLimit".equals(imageOption.sizeType)) {
                    builderInterface.setSizeLimitType(AliImageStrategyConfigBuilderInterface.AliSizeLimitType.HEIGHT_LIMIT);
                }
            }

            // The strategy config is built and set on every call, whether or not a size limit
            // applied.
            imageViewInterface.setStrategyConfig(builderInterface.build());

            if (imageOption.listener != null) {

                // On success, only the drawable is copied into a new ImageResult before it is
                // passed to the DinamicX listener; the onHappen callback always returns false.
                imageViewInterface.succListener(new AliImageListener<AliImageSuccEvent>() {
                    @Override
                    public boolean onHappen(AliImageSuccEvent aliImageSuccEvent) {
                        DXImageWidgetNode.ImageResult result = new DXImageWidgetNode.ImageResult();
                        result.drawable = aliImageSuccEvent.getDrawable();
                        imageOption.listener.onHappen(result);
                        return false;
                    }
                });
            } else {
                // When the option has no listener, null is passed to succListener.
                imageViewInterface.succListener(null);
            }

            // 开启修正 API 顺序时，最后再设置 url
            if (DXConfigCenter.isOpenFixImageApiSequence()) {
                // With the flag on, the URL call comes after every other setter in this method,
                // including the strategy config and the success listener.
                setImageUrl(url, imageViewInterface, imageOption);
            }
        }
    }
}
