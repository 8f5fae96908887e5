/*
 * Supplies the ability registry with one fixed lookup table built in a single expression. Each
 * string key is paired with a box whose builder gets four things: an implementation class name, an
 * integer, a map from API name to ApiSpec, and a wrapper class name. Nothing here loads or creates
 * those classes. The names are plain strings, so the compiler does not check that they exist, and
 * renaming a class without editing its string still compiles. The NavBar and Router boxes also
 * receive a set of four strings ("weex", "windvane", "canvas", "miniapp") as a second argument,
 * which the other entries leave out.
 */
package com.quanoto.android.abilityidl.hub

import com.alibaba.ability.builder.AbilityBuilderBox
import com.alibaba.ability.builder.ApiSpec
import com.alibaba.ability.builder.ReflexAbilityBuilder
import com.alibaba.ability.map.IMapBuilder

/**
 * Maps each ability name to a box holding a reflective builder for its implementation class,
 * the API specs it exposes and its wrapper class.
 */
class AbilityBuilderBoxMapBuilder : IMapBuilder<AbilityBuilderBox> {
    /**
     * Every call builds a new map and new box, builder and spec objects, because the whole table
     * is one expression and the class holds no state; a caller that wants one shared instance has
     * to keep the result itself. Keys are case sensitive and mix styles as written ("ALogger",
     * "actionSheet", "MTOP"), so lookups must match exactly. For example, "Scan" finds nothing,
     * while "scan" and "ScanMax" are two separate entries pointing at different implementation
     * classes.
     */
    override fun buildMap(): Map<String, AbilityBuilderBox> {
        // mapOf keeps the listed order. If a key were repeated, the later pair would silently
        // replace the earlier one, so adding an ability under a name already present overwrites
        // that entry instead of failing. The same rule holds inside each API map, but API names
        // only need to be unique within one ability: "cancel" appears under audioRecorder,
        // Downloader, hapticsEngine and UploadService, each with its own ApiSpec. Kotlin allows
        // the trailing commas after each last pair, so a new API or ability can be appended
        // without touching the line before it. The result is exposed only through the read-only
        // Map type.
        return mapOf(
            "ALogger" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_alogger_kit.MJALoggerAbility",
                    3,
                    mapOf(
                        "sendLog" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.ALoggerAbilityWrapper"
                )
            ),

            "Accelerometer" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_accelerometer_kit.AccelerometerAbility",
                    3,
                    mapOf(
                        "setShakeListener" to ApiSpec(2),
                        "unsetShakeListener" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.AccelerometerAbilityWrapper"
                )
            ),

            "actionSheet" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_actionsheet_kit.ActionSheetAbility",
                    3,
                    mapOf(
                        "show" to ApiSpec(1),
                        "hide" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.ActionSheetAbilityWrapper"
                )
            ),

            "alert" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_alert_kit.AlertAbility",
                    3,
                    mapOf(
                        "show" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.AlertAbilityWrapper"
                )
            ),

            "app" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_app_kit.AppAbility",
                    3,
                    mapOf(
                        "getInfo" to ApiSpec(2),
                        "getVersion" to ApiSpec(2),
                        "getUTDID" to ApiSpec(2),
                        "getTTID" to ApiSpec(2),
                        "isForeground" to ApiSpec(2),
                        "suspend" to ApiSpec(2),
                        "getEnv" to ApiSpec(2),
                        "cleanCache" to ApiSpec(2),
                        "checkAppUpdate" to ApiSpec(2),
                        "pageHost" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.AppAbilityWrapper"
                )
            ),

            "AudioContext" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_audiocontext_kit.AudioAbility",
                    3,
                    mapOf(
                        "prepare" to ApiSpec(2),
                        "play" to ApiSpec(2),
                        "pause" to ApiSpec(2),
                        "seek" to ApiSpec(2),
                        "stop" to ApiSpec(2),
                        "setEventListener" to ApiSpec(2),
                        "setLoop" to ApiSpec(2),
                        "setMuted" to ApiSpec(2),
                        "setVolume" to ApiSpec(2),
                        "setPauseInBackground" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.AudioContextAbilityWrapper"
                )
            ),

            "audioRecorder" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_audiorecorder_kit.AudioRecorderAbility",
                    3,
                    mapOf(
                        "start" to ApiSpec(1),
                        "pause" to ApiSpec(2),
                        "resume" to ApiSpec(2),
                        "stop" to ApiSpec(2),
                        "cancel" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.AudioRecorderAbilityWrapper"
                )
            ),

            "Badge" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_badge_kit.BadgeAbility",
                    3,
                    mapOf(
                        "setAllBadgeInfo" to ApiSpec(1),
                        "getAllBadgeInfo" to ApiSpec(1),
                        "setUnreadMsgCount" to ApiSpec(1),
                        "unreadMsgCountChange" to ApiSpec(1),
                        "setCartCount" to ApiSpec(1),
                        "cartCountChange" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.BadgeAbilityWrapper"
                )
            ),

            "broadcast" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_broadcast_kit.BroadcastAbility",
                    3,
                    mapOf(
                        "addEventListener" to ApiSpec(2),
                        "dispatchEvent" to ApiSpec(2),
                        "removeEventListener" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.BroadcastAbilityWrapper"
                )
            ),

            "calendar" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_calendar_kit.CalendarAbility",
                    3,
                    mapOf(
                        "saveCalendarV2" to ApiSpec(1),
                        "removeCalendarV2" to ApiSpec(1),
                        "checkCalendarV2" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.CalendarAbilityWrapper"
                )
            ),

            "clipboard" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_clipboard_kit.ClipboardAbility",
                    3,
                    mapOf(
                        "set" to ApiSpec(1),
                        "get" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.ClipboardAbilityWrapper"
                )
            ),

            "ContainerMonitor" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_container_monitor_kit.ContainerMonitorAbility",
                    3,
                    mapOf(
                        "renderFinish" to ApiSpec(2),
                        "configDetecivteWhite" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.ContainerMonitorAbilityWrapper"
                )
            ),

            "device" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_device_kit.DeviceAbility",
                    3,
                    mapOf(
                        "getMediaVolume" to ApiSpec(2),
                        "requestMediaVolume" to ApiSpec(2),
                        "getInfo" to ApiSpec(2),
                        "getScreenType" to ApiSpec(2),
                        "getType" to ApiSpec(2),
                        "setMediaVolumeListener" to ApiSpec(2),
                        "unsetMediaVolumeListener" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.DeviceAbilityWrapper"
                )
            ),

            "Downloader" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_downloader_kit.DownloaderAbility",
                    3,
                    mapOf(
                        "download" to ApiSpec(2),
                        "cancel" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.DownloaderAbilityWrapper"
                )
            ),

            "Executor" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_executor_kit.BatchExecutorAbility",
                    3,
                    mapOf(
                        "batchExecute" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.ExecutorAbilityWrapper"
                )
            ),

            "H5Container" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_h5container_kit.H5ContainerAbility",
                    3,
                    mapOf(
                        "enableRefresh" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.H5ContainerAbilityWrapper"
                )
            ),

            "hapticsEngine" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_hapticsengine_kit.HapticsEngineAbility",
                    3,
                    mapOf(
                        "impactLight" to ApiSpec(1),
                        "impactMedium" to ApiSpec(1),
                        "impactHeavy" to ApiSpec(1),
                        "impactSoft" to ApiSpec(1),
                        "impactRigid" to ApiSpec(1),
                        "notificationSuccess" to ApiSpec(1),
                        "notificationWarning" to ApiSpec(1),
                        "notificationError" to ApiSpec(1),
                        "selectionChange" to ApiSpec(1),
                        "vibrate" to ApiSpec(1),
                        "cancel" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.HapticsEngineAbilityWrapper"
                )
            ),

            "im" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.miaojie_im_bundle.ability.IMAbility",
                    3,
                    mapOf(
                        "sendMessage" to ApiSpec(1),
                        "queryHistory" to ApiSpec(1),
                        "listConversation" to ApiSpec(1),
                        "getIMUserInfo" to ApiSpec(1),
                        "changeContactsInfo" to ApiSpec(2),
                        "listenContactChange" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.IMAbilityWrapper"
                )
            ),

            "ImageBrowser" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_imagebrowser_kit.ImageBrowserAbility",
                    3,
                    mapOf(
                        "show" to ApiSpec(2),
                        "hide" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.ImageBrowserAbilityWrapper"
                )
            ),

            "kvStorage" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_kvstorage_kit.KVStorageAbility",
                    3,
                    mapOf(
                        "setItem" to ApiSpec(2),
                        "getItem" to ApiSpec(2),
                        "removeItem" to ApiSpec(2),
                        "getAllKeys" to ApiSpec(2),
                        "clear" to ApiSpec(2),
                        "getCurrentInfo" to ApiSpec(2),
                        "getCurrentInfoAndKeys" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.KVStorageAbilityWrapper"
                )
            ),

            "KeyCode" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_keycode_kit.KeyCodeAbility",
                    3,
                    mapOf(
                        "create" to ApiSpec(2),
                        "parse" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.KeyCodeAbilityWrapper"
                )
            ),

            "LivePlayer" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_liveplayer_kit.LivePlayerAbility",
                    3,
                    mapOf(
                        "show" to ApiSpec(2),
                        "remove" to ApiSpec(2),
                        "anchorStartLiveImmediately" to ApiSpec(2),
                        "anchorEndterLive" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.LivePlayerAbilityWrapper"
                )
            ),

            "loading" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_loading_kit.LoadingAbility",
                    3,
                    mapOf(
                        "show" to ApiSpec(1),
                        "hide" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.LoadingAbilityWrapper"
                )
            ),

            "localPush" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_localpush_kit.LocalPushAbility",
                    3,
                    mapOf(
                        "checkAuthority" to ApiSpec(1),
                        "add" to ApiSpec(1),
                        "remove" to ApiSpec(1),
                        "removeAll" to ApiSpec(1),
                        "check" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.LocalPushAbilityWrapper"
                )
            ),

            "location" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_location_kit.LocationAbility",
                    3,
                    mapOf(
                        "request" to ApiSpec(2),
                        "getCache" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.LocationAbilityWrapper"
                )
            ),

            "MTOP" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_mtop_kit.MTOPAbility",
                    3,
                    mapOf(
                        "requestData" to ApiSpec(1),
                        "prefetchData" to ApiSpec(1),
                        "requestStream" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.MTOPAbilityWrapper"
                )
            ),

            "Mall" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_mall_kit.MallAbility",
                    3,
                    mapOf(
                        "setSelectedMall" to ApiSpec(1),
                        "getSelectedMall" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.MallAbilityWrapper"
                )
            ),

            "MiniApp" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_miniapp_kit.MiniAppAbility",
                    3,
                    mapOf(
                        "open" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.MiniAppAbilityWrapper"
                )
            ),

            "mixPlayer" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.sensor.MixPlayer",
                    3,
                    mapOf(
                        "showContent" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.MixPlayerAbilityWrapper"
                )
            ),

            "NavBar" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.megability_navbar_kit.NavBarAbility",
                    3,
                    mapOf(
                        "show" to ApiSpec(1),
                        "hide" to ApiSpec(1),
                        "setTitle" to ApiSpec(1),
                        "setTitleImage" to ApiSpec(1),
                        "setTitleColor" to ApiSpec(1),
                        "setBgColor" to ApiSpec(1),
                        "setTheme" to ApiSpec(1),
                        "setImmersive" to ApiSpec(1),
                        "showStatusBar" to ApiSpec(1),
                        "hideStatusBar" to ApiSpec(1),
                        "showBackButton" to ApiSpec(1),
                        "hideBackButton" to ApiSpec(1),
                        "clearNavigatorItems" to ApiSpec(1),
                        "configNavigatorItems" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.NavBarAbilityWrapper"
                ),
                setOf(
                    "weex",
                    "windvane",
                    "canvas",
                "miniapp"
            )
            ),

            "navigator" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_nav_kit.NavigatorAbility",
                    3,
                    mapOf(
                        "openURL" to ApiSpec(1),
                        "close" to ApiSpec(1),
                        "replace" to ApiSpec(1),
                        "manualBack" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.NavigatorAbilityWrapper"
                )
            ),

            "Network" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_network_kit.NetworkAbility",
                    3,
                    mapOf(
                        "addStatusChangeListener" to ApiSpec(2),
                        "unsetListener" to ApiSpec(2),
                        "getNetworkStatus" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.NetworkAbilityWrapper"
                )
            ),

            "Orange" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_orange_kit.OrangeAbility",
                    3,
                    mapOf(
                        "get" to ApiSpec(2),
                        "getStandardGroup" to ApiSpec(2),
                        "getCustomGroup" to ApiSpec(2),
                        "getIndexAndConfigs" to ApiSpec(2),
                        "downloadConfigWithParams" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.OrangeAbilityWrapper"
                )
            ),

            "pay" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_pay_kit.PayAbility",
                    3,
                    mapOf(
                        "aliPay" to ApiSpec(2),
                        "unionPay" to ApiSpec(2),
                        "shopCorePay" to ApiSpec(2),
                        "cashierPay" to ApiSpec(2),
                        "miniProgramPay" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.PayAbilityWrapper"
                )
            ),

            "permission" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_permission_kit.PermissionAbility",
                    3,
                    mapOf(
                        "requestPermission" to ApiSpec(1),
                        "check" to ApiSpec(1),
                        "request" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.PermissionAbilityWrapper"
                )
            ),

            "photo" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_photo_kit.PhotoAbility",
                    3,
                    mapOf(
                        "takeFromPhotoLibrary" to ApiSpec(1),
                        "takeFromCamera" to ApiSpec(1),
                        "takeFromScreen" to ApiSpec(1),
                        "saveToAlbum" to ApiSpec(1),
                        "requestImageInfo" to ApiSpec(2),
                        "compressImage" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.PhotoAbilityWrapper"
                )
            ),

            "privacy" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_privacy_kit.PrivacyAbility",
                    3,
                    mapOf(
                        "agreePolicy" to ApiSpec(1),
                        "showPrivacyUserInfoListPage" to ApiSpec(1),
                        "showPrivacyThirdSharedPage" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.PrivacyAbilityWrapper"
                )
            ),

            "Router" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.taobao.themis.ability.basic.router.TMSRouterAbility",
                    3,
                    mapOf(
                        "pushPage" to ApiSpec(1),
                        "popPage" to ApiSpec(1),
                        "popToRoot" to ApiSpec(1),
                        "closeApp" to ApiSpec(1),
                        "replacePage" to ApiSpec(1),
                        "resetToPage" to ApiSpec(1),
                        "getPageProps" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.RouterAbilityWrapper"
                ),
                setOf(
                    "weex",
                    "windvane",
                    "canvas",
                    "miniapp"
                )
            ),

            "SaveAllImage" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_multi_image_kit.MJSaveAllImageAbility",
                    3,
                    mapOf(
                        "saveAllImage" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.SaveAllImageAbilityWrapper"
                )
            ),

            "scan" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_scan_kit.ScanAbility",
                    3,
                    mapOf(
                        "scan" to ApiSpec(1),
                        "scanForCashier" to ApiSpec(1),
                        "openScanMax" to ApiSpec(1),
                        "torch" to ApiSpec(1),
                        "leave" to ApiSpec(1),
                        "selectFromAlbum" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.ScanAbilityWrapper"
                )
            ),

            "ScanMax" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_scan_max_kit.ScanAbility",
                    3,
                    mapOf(
                        "configPage" to ApiSpec(1),
                        "switch_scan" to ApiSpec(1),
                        "scan_torch" to ApiSpec(1),
                        "scan_selectFromAlbum" to ApiSpec(1),
                        "switch_picSearch" to ApiSpec(1),
                        "picSearch_takePhoto" to ApiSpec(1),
                        "picSearch_selectFromAlbum" to ApiSpec(1),
                        "picSearch_resetCamera" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.ScanMaxAbilityWrapper"
                )
            ),

            "screen" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_screen_kit.ScreenAbility",
                    3,
                    mapOf(
                        "keepOn" to ApiSpec(1),
                        "getOrientation" to ApiSpec(1),
                        "getInfo" to ApiSpec(1),
                        "getStatusBarHeight" to ApiSpec(1),
                        "getNavBarHeight" to ApiSpec(1),
                        "getStatusBarAndNavBarHeight" to ApiSpec(1),
                        "getSafeArea" to ApiSpec(2),
                        "setStatusBarStyle" to ApiSpec(1),
                        "setBrightness" to ApiSpec(1),
                        "setCaptureEnabled" to ApiSpec(1),
                        "setOrientation" to ApiSpec(1),
                        "requestBrightness" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.ScreenAbilityWrapper"
                )
            ),

            "sharePannel" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_sharepanel_kit.SharePanelAbility",
                    3,
                    mapOf(
                        "open" to ApiSpec(1),
                        "getShareKey" to ApiSpec(1),
                        "getPlatforms" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.SharePannelAbilityWrapper"
                )
            ),

            "stdPop" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_stdpop_kit.StdPopAbility",
                    3,
                    mapOf(
                        "show" to ApiSpec(2),
                        "showWeex2" to ApiSpec(2),
                        "showNative" to ApiSpec(2),
                        "showH5" to ApiSpec(2),
                        "changeSize" to ApiSpec(2),
                        "close" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.StdPopAbilityWrapper"
                )
            ),

            "system" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_system_kit.SystemAbility",
                    3,
                    mapOf(
                        "checkAppInstallStatus" to ApiSpec(2),
                        "openAppSettings" to ApiSpec(2),
                        "openNotificationSettings" to ApiSpec(2),
                        "checkLocation" to ApiSpec(2),
                        "openLocationSettings" to ApiSpec(2),
                        "isNFCReadingSupported" to ApiSpec(2),
                        "isVoiceOverOn" to ApiSpec(2),
                        "requestNotificationSettings" to ApiSpec(2),
                        "openBrowser" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.SystemAbilityWrapper"
                )
            ),

            "Tel" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_tel_kit.TelAbility",
                    3,
                    mapOf(
                        "call" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.TelAbilityWrapper"
                )
            ),

            "toast" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_toast_kit.ToastAbility",
                    3,
                    mapOf(
                        "show" to ApiSpec(1),
                        "showWithAsync" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.ToastAbilityWrapper"
                )
            ),

            "Track" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_ut_kit.TrackAbility",
                    3,
                    mapOf(
                        "commitEvent" to ApiSpec(2),
                        "updateCurSPM" to ApiSpec(2),
                        "updatePageProperties" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.TrackAbilityWrapper"
                )
            ),

            "UploadService" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_uploadservice_kit.UploadServiceAbility",
                    3,
                    mapOf(
                        "upload" to ApiSpec(2),
                        "cancel" to ApiSpec(2),
                    ),
                    "com.quanoto.android.abilityidl.ability.UploadServiceAbilityWrapper"
                )
            ),

            "User" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_user_kit.UserAbility",
                    3,
                    mapOf(
                        "getUser" to ApiSpec(1),
                        "getGuider" to ApiSpec(1),
                        "isLogin" to ApiSpec(1),
                        "login" to ApiSpec(1),
                        "logout" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.UserAbilityWrapper"
                )
            ),

            "ZFBService" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.quanoto.android.megability_zfb_kit.ZFBServiceAbility",
                    3,
                    mapOf(
                        "callDeduct" to ApiSpec(1),
                        "aliRealNameAuth" to ApiSpec(1),
                        "aliRealNameAuthV2" to ApiSpec(1),
                    ),
                    "com.quanoto.android.abilityidl.ability.ZFBServiceAbilityWrapper"
                )
            ),

        )
    }
}
