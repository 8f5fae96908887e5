/*
 * Defines the setting key names for the extension API along with groups of integer codes that
 * share name prefixes. Each String key gets its value when the interface is set up, by reading one
 * entry of f.a at a fixed index. The int constants are plain literals. All members share one
 * namespace, so a class that implements this interface sees every key and code without
 * qualification.
 */
package com.uc.webview.export.extension;

import com.uc.webview.base.f;

/**
 * Every String field here is implicitly public static final, but none is a compile-time constant,
 * because its value comes from an array read. Those values are fetched when the interface is
 * initialized, on first access to such a field, and they can't serve as case labels in a switch.
 * The int fields are compile-time constants that get copied into callers, so code that reads one
 * must be recompiled after its value changes.
 */
public interface SettingKeys {
    /**
     * Indexes start at 0 and rise one by one for a while, then jump and fall out of order further
     * down. Each key depends only on its own index, so moving a declaration leaves its value
     * unchanged, while editing an index changes which string the key gets.
     */
    String CachePageFreeFirstThanKeep = f.a[0];
    String CustomFont = f.a[1];
    String DisableBFCache = f.a[2];
    String DiscardableReleaseFreeAfterTimeSwitch = f.a[3];
    String DistinguishJSError = f.a[4];
    String PageEnableAdBlock = f.a[5];
    String PageEnableForceDefaultVLinkColor = f.a[6];
    String EnableSameSiteCookieDegradation = f.a[7];
    String ForceEnableUserSelect = f.a[8];
    String IsHardwareAC = f.a[9];
    String UIIsNightMode = f.a[10];
    String RecordIsNoFootmark = f.a[11];
    String IsRunningInWebViewSdk = f.a[12];
    String OpenCacheLog = f.a[13];
    String AdaptiveLayoutEnable = f.a[14];
    String AllowCommitAllPerfData = f.a[15];
    String BlockBackgroundMediaPlay = f.a[16];
    String CaptureEnableWaitLoad = f.a[17];
    String EnableNetworkBrotli = f.a[18];
    String EnableNetworkHosting = f.a[19];
    String EnableNetworkHostingDisbaleDataInflated = f.a[20];
    String EmbedViewStatsEnable = f.a[21];
    String DisableImageView = f.a[22];
    String EnableCustomFont = f.a[23];
    String DecodeFailIsOn = f.a[24];
    String DisableJsFullscreenWhenHybrid = f.a[25];
    String EnableBlockNavigation = f.a[26];
    String ConsoleUndefStatsEnabled = f.a[27];
    String EnableDebugging = f.a[28];
    String EnableFDSanitizer = f.a[29];
    String FeatureStatsEnabled = f.a[30];
    String EnableFitScreenTextWrap = f.a[31];
    String EnableGPUProcessOnLowEndDevice = f.a[32];
    String EnableHttpCacheWhileUsingNetworkHosting = f.a[33];
    String EnableKeywordHyperlink = f.a[34];
    String EnableKeywordHyperlinkStat = f.a[35];
    String EnableKLog = f.a[36];
    String EnableLottie = f.a[37];
    String EnableLottieStatsUrl = f.a[38];
    String EnableMSEUseHybrid = f.a[39];
    String EnableRunInSeperateThread = f.a[40];
    String EnableShouldInterceptRequest = f.a[41];
    String UndefineStatsEnabled = f.a[42];
    String EnableV8ContextSnapshot = f.a[43];
    String EnableWebviewEventEmptyScreen = f.a[44];
    String EnableMSEAdaptive = f.a[45];
    String ExtImgDecoderOn = f.a[46];
    String HAUseEfs = f.a[47];
    String IgnoreTouchOnFloatingWin = f.a[48];
    String NonHybridForMutedAndNoControls = f.a[49];
    String PasswordFillPromptOnLoad = f.a[50];
    String PinchZoomStatsEnable = f.a[51];
    String PrerenderPendingLoadEvent = f.a[52];
    String QuarkHAUseEfs = f.a[53];
    String RemoveImageFromCache = f.a[54];
    String SendDecodeFailWebviewEvent = f.a[55];
    String TempKuyingCheckWithPort = f.a[56];
    String SdkDisableSysApiLevelsLimit = f.a[57];
    /**
     * The indexes stop being sequential here. This key takes 61, while 58 appears further down on
     * SdkEnableStats and 59 and 60 on the next two lines, so search the whole list before reusing
     * or adding an index.
     */
    String SdkEnableLogToCrashCachedInfo = f.a[61];
    String SdkEnableLogToLogCat = f.a[62];
    String SdkEnableReportInitFailedLog = f.a[59];
    String SdkEnableReportWebViewInvalidThread = f.a[60];
    String SdkEnableReuseAndSameCoreNotReExtract = f.a[65];
    String SdkEnableReuseLastCore = f.a[64];
    String SdkEnableStats = f.a[58];
    String SdkEnableUseTempDirToExtract = f.a[67];
    String SdkEnabledAbiX86Detector = f.a[66];
    String SdkEnableUVSampling = f.a[70];
    String T1T3DetailSampleRate = f.a[117];
    String UBISiLang = f.a[140];
    String UBISiVersion = f.a[141];
    String UBISn = f.a[142];
    String UBIUtdId = f.a[143];
    String UCCookieType = f.a[102];
    String WPKStatSampleRate = f.a[127];
    String WPKStatPV = f.a[80];
    String JsEvalVerboseBacktrace = f.a[73];
    String IsInternationalVersion = f.a[69];
    String SdkExtractCountWhileInitFailed = f.a[118];
    String T2StatRenderProcessConnected = f.a[170];
    String EnableWebViewListenerStandardization = f.a[72];
    String SdkHttpConnTimeOut = f.a[120];
    String SdkHttpConnReadTimeOut = f.a[119];
    String SdkInitFailedAndFallbackSystem = f.a[68];
    String SdkInitWebViewMaxWaitMillis = f.a[121];
    String SdkPostInitNewCoreDelayMillis = f.a[123];
    String SdkStatsUploadInterval = f.a[124];
    String SdkLibVerifyPolicy = f.a[125];
    String SdkNativeLibDigestType = f.a[122];
    /**
     * Index 210 sits far above its neighbours. The indexes used across the list run from 0 to 226,
     * and gaps in one region are filled elsewhere, for example 218 on DisableExtendViewFloat.
     */
    String NonInternalBussinessBids = f.a[210];
    String SdkSysApiLevelsLimitList = f.a[175];
    String SdkStatsInterServer = f.a[176];
    String SdkStatsInlandServer = f.a[177];
    String EmbedViewTransparentTypeList = f.a[160];
    String EmbedderBuildTimestamp = f.a[173];
    String SdkEmbedderStartTimeStamp = f.a[174];
    String SdkStatsUploadCrazyTime = f.a[178];
    String U4StateLineSwitch = f.a[180];
    String AdaptiveLayoutBlacklist = f.a[181];
    String AllowJSSetInfoList = f.a[182];
    String AllowPopupList = f.a[183];
    String BwListEmbedderWarmUpUrls = f.a[184];
    String BwListUploadStatKeys = f.a[185];
    String HideUcwebBlackList = f.a[186];
    String CORSWhiteList = f.a[187];
    String InjectJSInHeadHostList = f.a[188];
    String DispatchClickEventToJsList = f.a[189];
    String EmbedViewEmbedSurfaceEnableList = f.a[190];
    String EmbedViewHybridRenderEnableList = f.a[191];
    String EmbedViewReattachList = f.a[192];
    String DisableAlivePlayerLimit = f.a[193];
    String DisableAutoplayMACList = f.a[194];
    String DisableAutoplayMANList = f.a[195];
    String DisableMSEAdaptiveList = f.a[196];
    String DisableShowNativeCtrlWhenLoading = f.a[197];
    String EnableBeforePlayCallbackList = f.a[198];
    String EnableGetCacheFileList = f.a[199];
    String EnablePreloadVideoBasedResponseHeader = f.a[200];
    String EnablePreloadVideoSourceList = f.a[201];
    String EnableVideoSuperToolbar = f.a[202];
    String FitScreenTextWrapBlacklist = f.a[203];
    String HybridCoveredCheckBlockList = f.a[204];
    String JsapiAsyncFunctionList = f.a[205];
    String KeywordHyperlinkBlacklist = f.a[206];
    String LocalEnableMSE = f.a[207];
    String LocalDisableExtendViewFloat = f.a[208];
    String MSEHybridWhiteList = f.a[209];
    String EnableVideoViewUnderWebView = f.a[215];
    String VideoCustomAttributesWhiteList = f.a[216];
    String MediaDisableFloatingWindow = f.a[217];
    String VideoDisableMSE = f.a[219];
    String VideoEnablePreciseSeek = f.a[220];
    String VideoIgnoreFirstPos = f.a[221];
    String IgnoreSeekToEnd = f.a[222];
    String MediaEnableAutoPlayList = f.a[223];
    String VideoDisablePopstate = f.a[224];
    String VideoUseSurfaceView = f.a[225];
    String VisibilityChangeEventDisable = f.a[226];
    String ActivityStatus = f.a[103];
    String AppMode = f.a[81];
    String AXSupportServiceList = f.a[145];
    String ApolloSettings = f.a[144];
    String BackupRenderWarmupStrategy = f.a[82];
    String CookiesBlacklistForJs = f.a[133];
    String ResourceBlockRequestRuleList = f.a[151];
    String BPGLibPath = f.a[146];
    String CachePageNumber = f.a[83];
    String CachePageNumberOnCritical = f.a[84];
    String CachePageNumberOnModerate = f.a[85];
    String CommonLibDir = f.a[129];
    String CommonLibParsName = f.a[130];
    String CommonLibUrl32 = f.a[131];
    String CommonLibUrl64 = f.a[132];
    String CoreDexPath = f.a[134];
    String CoreLibPath = f.a[135];
    String CoreOdexPath = f.a[136];
    String CustomAttributesControlType = f.a[104];
    String DiscardableDataKeepSecond = f.a[86];
    String DiscardableLimitBytes = f.a[87];
    String DiscardableReleaseFreeAfterSecond = f.a[88];
    String DiscardableReleaseFreeUntilByte = f.a[89];
    String DisableExtendViewFloat = f.a[218];
    String DisableExtendViewTitles = f.a[179];
    String EnableBelowFloatingWindow = f.a[76];
    String PageFormSave = f.a[90];
    String ExtendViewAutoFloatMinDuration = f.a[105];
    String FFMpegAudioDecoderSoPaths = f.a[157];
    String FocusAutoPopupInputWhitelist = f.a[211];
    String GlobalDefaultUserAgent = f.a[137];
    String GlobalWebviewUA = f.a[138];
    String GpuProcMode = f.a[91];
    String GrDiscardableLimitByte = f.a[92];
    String GrDiscardableLowEndLimitByte = f.a[93];
    String GrResourceCacheLimitByte = f.a[94];
    String GrResourceCacheLowEndLimitByte = f.a[95];
    String GwpAsanConfig = f.a[139];
    String HybridCoveredCheckType = f.a[106];
    String InjectInHeadJavaScript = f.a[155];
    String InjectInHeadJavaScriptUrl = f.a[156];
    String IsolateRenderWarmupStrategy = f.a[96];
    String KeywordHyperlinkCount = f.a[107];
    String KeywordHyperlinkInterval = f.a[108];
    String KeywordHyperlinkLength = f.a[109];
    String LastUserInputTime = f.a[163];
    String LongPressTimeout = f.a[110];
    String MSEListType = f.a[113];
    String MaxDomTreeDepth = f.a[111];
    String MaxWebWorkerCountForBFCache = f.a[112];
    String MediaCodecType = f.a[99];
    String MediaPlayerLimits = f.a[164];
    String MediaPlayerPlugin = f.a[158];
    String NetworkHostingUnSupportMethod = f.a[154];
    String NetworkHostingRetry = f.a[153];
    String NetworkHostingRetryCr = f.a[152];
    String PageLayoutStyle = f.a[97];
    String PageImageLinkUnderlineType = f.a[98];
    String PrivateDataDirSuffix = f.a[166];
    String KeywordHyperlinkSensitiveWords = f.a[162];
    String KeywordHyperlinkChannelDistribution = f.a[161];
    String EmbedViewSurfaceDetectConfig = f.a[159];
    String React16URLs = f.a[167];
    String React17URLs = f.a[168];
    String React18URLs = f.a[169];
    String RenderPipelineType = f.a[100];
    String RenderProcMode = f.a[101];
    String SdkAuthExpiredTime = f.a[171];
    String SdkAuthProductId = f.a[172];
    String SdkEnableCorruptionDetector = f.a[63];
    String ShouldInterceptRequestTimeoutLimit = f.a[114];
    String ShowMediaExtendViewType = f.a[115];
    String ShowNativeCtrlWhenLoadingType = f.a[116];
    String ThreadWatchdogAlarmDuration = f.a[147];
    String ThreadWatchdogDumpJSRate = f.a[148];
    String ThreadWatchdogDumpNativeRate = f.a[149];
    String ThreadWatchdogWatchList = f.a[150];
    String NetworkHostingServiceInstance = f.a[165];
    String V8SnapshotHeaderVersion = f.a[126];
    String VideoMSEWhiteList = f.a[212];
    String VideoEnableMSE = f.a[77];
    String VideoDisableMetaAutoPlay = f.a[74];
    String VideoEnableAutoLandscape = f.a[75];
    String VideoEnableUploadStats = f.a[214];
    String VideoIgnorePlayWhenVisible = f.a[79];
    String VideoUseStandardMode = f.a[78];
    String VideoUseStandardModeList = f.a[213];
    String XhrSyncTimeoutLimit = f.a[128];
    /**
     * APP_MODE_DEFAULT is 0, so an unset int field or a zero read back from storage matches the
     * default mode.
     */
    int APP_MODE_DEFAULT = 0;
    int APP_MODE_TINKER_PATCH = 1;
    /**
     * The INIT_STATUS codes reuse values. NONE and IDLE are both 0, STARTED and NATIVE_INTIALIZING
     * are both 1, and ENGINE_STARTING and DEX_VERIFIED are both 2. FIRST_WEBVIEW_CREATING and
     * DEX_READY are both 4, and LIB_VERIFIED and URL_LOADING are both 8. A stored number therefore
     * can't tell which name of a pair was meant.
     */
    int INIT_STATUS_NONE = 0;
    int INIT_STATUS_STARTED = 1;
    int INIT_STATUS_ENGINE_STARTING = 2;
    int INIT_STATUS_NATIVE_INTIALIZING = 1;
    int INIT_STATUS_DEX_VERIFIED = 2;
    int INIT_STATUS_FIRST_WEBVIEW_CREATING = 4;
    int INIT_STATUS_DEX_READY = 4;
    int INIT_STATUS_LIB_VERIFIED = 8;
    int INIT_STATUS_URL_LOADING = 8;
    /**
     * MAX_BIT is 7, the shift that gives 1 << 7 = 128, the largest status value in this group. It
     * is not itself a power of two like the other codes, so don't combine it with them.
     */
    int INIT_STATUS_MAX_BIT = 7;
    /**
     * SUCCESS (32), ENGINE_INITED (16), FAILED (64) and FIRST_U4_WEBVIEW (128) are distinct powers
     * of two. Together with 1, 2, 4 and 8 they can be ORed into one int, for example 16 | 32 = 48,
     * and each can be tested back with a bitwise AND.
     */
    int INIT_STATUS_SUCCESS = 32;
    int INIT_STATUS_ENGINE_INITED = 16;
    int INIT_STATUS_FAILED = 64;
    int INIT_STATUS_IDLE = 0;
    int INIT_STATUS_FIRST_U4_WEBVIEW = 128;
    /**
     * ACTIVITY_STATUS values run from 0 to 5 with no gaps, and UNKNOWN takes the zero.
     */
    int ACTIVITY_STATUS_UNKNOWN = 0;
    int ACTIVITY_STATUS_PAUSE = 1;
    int ACTIVITY_STATUS_RESUME = 2;
    int ACTIVITY_STATUS_DESTROY = 3;
    int ACTIVITY_STATUS_SCREEN_LOCK = 4;
    int ACTIVITY_STATUS_SCREEN_UNLOCK = 5;
    /**
     * DEFAULT is -1, kept apart from DISABLE at 0, so zero switches warmup off explicitly. This
     * group defines no value 3.
     */
    int BACKUP_RENDER_WARMUP_STRATEGY_DEFAULT = -1;
    int BACKUP_RENDER_WARMUP_STRATEGY_DISABLE = 0;
    int BACKUP_RENDER_WARMUP_STRATEGY_CORE_STARTUP = 1;
    int BACKUP_RENDER_WARMUP_STRATEGY_AFTER_MAIN_RENDER_READY = 2;
    /**
     * Cookie types start at 1, and no name maps to 0.
     */
    int COOKIE_TYPE_SYSTEM = 1;
    int COOKIE_TYPE_UC = 2;
    int COOKIE_TYPE_UC_ENCRYPT = 3;
    int COOKIE_TYPE_HYBRID = 4;
    /**
     * These codes are declared out of numeric order (1, 2, 3, 6, 5, 4), but together they cover 1
     * to 6 once each.
     */
    int CORE_TYPE_READY_U4 = 1;
    int CORE_TYPE_READY_INIT_FAILED = 2;
    int CORE_TYPE_READY_DOWNLOAD_FALLBACK = 3;
    int CORE_TYPE_READY_FORCE_SYSTEM = 6;
    int CORE_TYPE_READY_NO_INIT_TASK = 5;
    int CORE_TYPE_READY_WAIT_TIMEOUT = 4;
    /**
     * GPU_PROCESS_FULL (2) belongs to this group but is declared after the GPU_PROC_GONE_INFO_TYPE
     * flags.
     */
    int GPU_PROCESS_DEFAULT = -1;
    int GPU_PROCESS_SINGLE = 0;
    int GPU_PROCESS_IN_PROCESS = 1;
    /**
     * The gone-info types are powers of two, so they can be combined. A crash on a page with WebGL
     * would be 1 | 2 = 3, and all four set gives 15.
     */
    int GPU_PROC_GONE_INFO_TYPE_CRASHED = 1;
    int GPU_PROC_GONE_INFO_TYPE_HAS_WEBGL = 2;
    int GPU_PROC_GONE_INFO_TYPE_WEBGLCONTEXTLOST_HAD_SET = 4;
    int GPU_PROC_GONE_INFO_TYPE_WEBGLCONTEXTRESTORED_HAD_SET = 8;
    int GPU_PROCESS_FULL = 2;
    /**
     * The isolate warmup strategies skip 2 and jump from CORE_STARTUP (1) to 3 and 4. DEFAULT is
     * again -1 and DISABLE is 0, matching the backup render group.
     */
    int ISOLATE_RENDER_WARMUP_STRATEGY_DEFAULT = -1;
    int ISOLATE_RENDER_WARMUP_STRATEGY_DISABLE = 0;
    int ISOLATE_RENDER_WARMUP_STRATEGY_CORE_STARTUP = 1;
    int ISOLATE_RENDER_WARMUP_STRATEGY_AFTER_FIRST_RENDER_READY = 3;
    int ISOLATE_RENDER_WARMUP_STRATEGY_AFTER_FIRST_PAGE_FINISHED = 4;
    /**
     * Verify policies rise from NONE at 0 to FULL at 2.
     */
    int LIB_VERIFY_POLICY_NONE = 0;
    int LIB_VERIFY_POLICY_QUICK = 1;
    int LIB_VERIFY_POLICY_FULL = 2;
    /**
     * Digest types start at 2, so neither 0 nor 1 names a digest type.
     */
    int LIB_DIGEST_TYPE_MD5 = 2;
    int LIB_DIGEST_TYPE_SHA1 = 3;
    int LIB_DIGEST_TYPE_SHA256 = 4;
    /**
     * The pipeline type uses 0 for the default, unlike the process and warmup groups, which use
     * -1.
     */
    int RENDER_PIPELINE_TYPE_DEFAULT = 0;
    int RENDER_PIPELINE_TYPE_SYNC = 1;
    int RENDER_PIPELINE_TYPE_DIRECT = 2;
    /**
     * NORMAL_WITH_SECCOMP (11) and ISOLATE_WITHOUT_SECCOMP (12) sit ten above NORMAL (1) and
     * ISOLATE (2). DEFAULT (-1) and DISABLE (0) stay separate values.
     */
    int RENDER_PROCESS_DEFAULT = -1;
    int RENDER_PROCESS_DISABLE = 0;
    int RENDER_PROCESS_NORMAL = 1;
    int RENDER_PROCESS_ISOLATE = 2;
    int RENDER_PROCESS_NORMAL_WITH_SECCOMP = 11;
    int RENDER_PROCESS_ISOLATE_WITHOUT_SECCOMP = 12;
    /**
     * This String key is declared among the int codes. Its index, 71, falls between
     * SdkEnableUVSampling (70) and EnableWebViewListenerStandardization (72).
     */
    String SdkUseUCPlayer = f.a[71];
    /**
     * OK is 0, and the other VERIFY_CORE codes are declared out of order but cover 1 to 8 once
     * each. Any nonzero value is therefore one of the named verification outcomes.
     */
    int VERIFY_CORE_OK = 0;
    int VERIFY_CORE_FILE_INVALID = 1;
    int VERIFY_CORE_EXCEPTION = 7;
    int VERIFY_CORE_INVALID_CORE_DEX = 8;
    int VERIFY_CORE_LIBRARIES_INVALID = 3;
    int VERIFY_CORE_LIBRARIES_MISSING = 2;
    int VERIFY_CORE_NO_LIBINFO = 6;
    int VERIFY_CORE_SIZE_INVALID = 4;
    int VERIFY_CORE_CONTENT_INVALID = 5;
    /**
     * Event types run with no gaps from 0 to 26, then jump to COMMIT_PRERENDER at 31. Values 27 to
     * 30 have no name here.
     */
    int WEBVIEW_EVENT_TYPE_BLOCK_WINDOW = 0;
    int WEBVIEW_EVENT_TYPE_HIDE_SOFTKEYBOARD = 1;
    int WEBVIEW_EVENT_TYPE_SHARE_VIDEO = 2;
    int WEBVIEW_EVENT_TYPE_SHOW_VIDEO_GESTURE_GUIDE = 3;
    int WEBVIEW_EVENT_TYPE_LOADING_STATUS_START = 4;
    int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T0 = 5;
    int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T1 = 6;
    int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T2 = 7;
    int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T3 = 8;
    int WEBVIEW_EVENT_TYPE_EMPTY_SCREEN = 9;
    int WEBVIEW_EVENT_TYPE_LOADING_USER_TRIGGER = 10;
    int WEBVIEW_EVENT_TYPE_LOADING_OTHER_TRIGGER = 11;
    int WEBVIEW_EVENT_TYPE_NETWORK_IP_RESOLVED = 12;
    int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T2_PAINT = 13;
    int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T2_TRACE = 14;
    int WEBVIEW_EVENT_TYPE_EMPTY_SCREEN_INFO = 15;
    int WEBVIEW_EVENT_TYPE_BASE_COLOR_EMPTY_SCREEN = 16;
    int WEBVIEW_EVENT_TYPE_FIRST_PAINT = 17;
    int WEBVIEW_EVENT_TYPE_WEBGL_JS_ERROR = 18;
    int WEBVIEW_EVENT_TYPE_WEBGL_ERROR_STATE = 19;
    int WEBVIEW_EVENT_TYPE_LINKID_NOTIFICATION = 20;
    int WEBVIEW_EVENT_TYPE_NO_MATCH_IMG_DECODER = 21;
    int WEBVIEW_EVENT_TYPE_GETJS_URL = 22;
    int WEBVIEW_EVENT_TYPE_MULTI_COLOR_EMPTY_SCREEN = 23;
    int WEBVIEW_EVENT_TYPE_DETACHED_FROM_WINDOW = 24;
    int WEBVIEW_EVENT_TYPE_BEFORE_NAVIGATION = 25;
    int WEBVIEW_EVENT_TYPE_PAGE_STARTED_EX = 26;
    int WEBVIEW_EVENT_TYPE_COMMIT_PRERENDER = 31;
    /**
     * ADBLOCK_CSS_RULE_MATCHED (201) is declared ahead of the 100-range event types.
     */
    int WEBVIEW_EVENT_TYPE_ADBLOCK_CSS_RULE_MATCHED = 201;
    /**
     * The 100-range events are declared out of order. 103 comes before 105, and 106 and 107 appear
     * below the multi-process group, followed by 110 and 111. Neither 108 nor 109 is named here.
     */
    int WEBVIEW_EVENT_TYPE_VIDEO_ENTER_FULLSCREEN = 101;
    int WEBVIEW_EVENT_TYPE_VIDEO_EXIT_FULLSCREEN = 102;
    int WEBVIEW_EVENT_TYPE_VIDEO_DATA_USED = 104;
    int WEBVIEW_EVENT_TYPE_MEDIA_MESSAGE_STATS = 103;
    int WEBVIEW_EVENT_TYPE_AUDIO_DATA_USED = 105;
    /**
     * The multi-process codes use the same numbers as RENDER_PROCESS_DEFAULT through
     * RENDER_PROCESS_ISOLATE: -1, 0, 1 and 2.
     */
    int WEBVIEW_MULTI_PROCESS_DEFAULT = -1;
    int WEBVIEW_MULTI_PROCESS_SINGLE = 0;
    int WEBVIEW_MULTI_PROCESS_NORMAL = 1;
    int WEBVIEW_MULTI_PROCESS_ISOLATE = 2;
    /**
     * The last event codes resume the 100-range: ON_RENDER_PROCESS_READY at 107 is declared before
     * WEB_PAGE_USES_WEBGL at 106. Any new event type must avoid every number already used across
     * both blocks.
     */
    int WEBVIEW_EVENT_TYPE_ON_RENDER_PROCESS_READY = 107;
    int WEBVIEW_EVENT_TYPE_WEB_PAGE_USES_WEBGL = 106;
    int WEBVIEW_EVENT_TYPE_ON_GPU_PROCESS_READY = 110;
    int WEBVIEW_EVENT_TYPE_WEBGLCONTEXT_EVENT_LISTENER_COUNT_CHANGED = 111;
}
