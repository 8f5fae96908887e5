/*
 * Reads the stable probe's remote settings from one Orange namespace and its local toggles from
 * shared preferences. Each remote getter fetches its Orange value on every call and turns it into
 * an int, a JSON string array or a "1" flag, falling back to a fixed value when the text can't be
 * parsed. The DAI link-size map is the one remote value parsed once and then kept in a static
 * field. The local toggles are loaded into public static fields by initStableProbeConfig, which
 * needs to run before those fields are read, and each setter updates both the field and the stored
 * preference.
 */
package com.taobao.stable.probe.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.service.StableProbeRegistService;
import com.taobao.stable.probe.util.TBMsgStableProbeSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TBMsgStableProbeConfig {

    private static final String TAG = "TBMsgBubbleStableProbeConfig";

    /**
     * Every Orange read in this class uses this namespace, and the keys below are looked up inside
     * it, so changing any of these strings changes which remote value is read.
     */
    private static final String ORANGE_MSG_SP_NAMESPACE = "tb_message_stable_probe";
    private static final String ORANGE_MSG_SP_SWITCH = "stable_probe_switch_v2";
    private static final String ORANGE_MSG_SP_SAME_CASE_INTERVAL_TIME = "same_case_interval_time";
    private static final String ORANGE_MSG_SP_CHECK_ELEMENT_INTERVAL_TIME = "check_element_interval_time";
    private static final String ORANGE_MSG_SP_CREATE_NODE_PERIOD_TIME = "create_node_period_time";
    private static final String ORANGE_MSG_SP_RECORD_ELEMENT_PERIOD_TIME = "record_element_period_time";
    private static final String ORANGE_MSG_SP_UTDID_FULL = "utdid_full";
    private static final String ORANGE_MSG_SP_CASE_FILTER = "case_filter";
    private static final String ORANGE_MSG_SP_APPKEY_FILTER = "appkey_filter";
    private static final String ORANGE_MSG_SP_APP_VERSION_FILTER = "app_version_filter";
    private static final String ORANGE_MSG_SP_SLS_SWITCH = "sls_switch";
    private static final String ORANGE_MSG_SP_TLOG_SWITCH = "tlog_switch";
    private static final String ORANGE_MSG_SP_EXCEPTION_SWITCH = "exception_switch";
    private static final String ORANGE_MSG_SP_ANALYZER_VIEW_SWITCH = "analyzer_view_switch";
    private static final String ORANGE_MSG_DAI_SWITCH = "dai_switch_v2";
    private static final String ORANGE_MSG_DAI_MONITOR_SWITCH = "dai_monitor_switch_v2";
    private static final String ORANGE_MSG_DAI_LEARNING_MODEL_SWITCH = "dai_learning_model_switch";
    private static final String ORANGE_MSG_DAI_LINK_SIZE = "dai_link_size";
    private static final String ORANGE_MSG_DAI_SAMPLING = "dai_sampling";
    private static String ORANGE_MSG_PHENIX_SWITCH = "phenix_switch";
    /**
     * getUtdidFull appends this after a read that doesn't throw, so the list it returns has at
     * least this entry unless reading or parsing fails.
     */
    public static final String DEMO_UTDID = "0e3cb993945c1a09";
    /**
     * getAppkeyFilter appends this after a read that doesn't throw, in the same way as DEMO_UTDID.
     */
    public static final String DEMO_APP_KEY = "0e3cb993945c1a09";

    /**
     * Preference keys for the locally stored toggles. Saved booleans are found only by these exact
     * strings, including the branchlement spelling, so changing one leaves earlier saved values
     * unread and the default comes back.
     */
    private static String SP_CONFIG_LOG_SWITCH = "sp_config_log_switch";

    private static String SP_CONFIG_CREATE_NODE_SWITCH = "sp_config_create_node_switch";
    private static String SP_CONFIG_CREATE_ROOTNODE_SWITCH = "sp_config_create_rootnode_switch";
    private static String SP_CONFIG_CREATE_BRANCHNODE_SWITCH = "sp_config_create_branchnode_switch";
    private static String SP_CONFIG_CREATE_LEAFNODE_SWITCH = "sp_config_create_leafnode_switch";

    private static String SP_CONFIG_RECORD_ELEMENT_SWITCH = "sp_config_record_element_switch";
    private static String SP_CONFIG_RECORD_ROOTELEMENT_SWITCH = "sp_config_record_rootelement_switch";
    private static String SP_CONFIG_RECORD_BRANCHLEMENT_SWITCH = "sp_config_record_branchlement_switch";
    private static String SP_CONFIG_RECORD_LEAFELEMENT_SWITCH = "sp_config_record_leafelement_switch";

    /**
     * Cached copies of the stored toggles. They hold Java's default false until
     * initStableProbeConfig or the matching setter runs, even though every toggle except logSwitch
     * defaults to true when read from storage.
     */
    public static boolean logSwitch;

    public static boolean createNodeSwitch;
    public static boolean createRootNodeSwitch;
    public static boolean createBranchNodeSwitch;
    public static boolean createLeafNodeSwitch;

    public static boolean recordElementSwitch;
    public static boolean recordBranchElementSwitch;
    public static boolean recordLeafElementSwitch;
    public static boolean recordRootElementSwitch;

    /**
     * Passed as the default to the Orange read in getDAILinkSize; it maps three link names to
     * sizes, for example "Message_Flow" to 50.
     */
    private static String DAI_DEFAULT_DATA = "{\"Message_Flow.messageFlowBubbles\":10,\"Message_Flow.messageFlow\":10,\"Message_Flow\":50}";

    /**
     * Built on the first getDAILinkSize call that gets a non-empty string and reused after that,
     * so later changes to dai_link_size in Orange are not seen while the class stays loaded.
     */
    private static Map<String,Integer> daiMap ;

    /**
     * Parses the remote text as an int, so "600000" gives 600000. Text that isn't an integer, or
     * is larger than Integer.MAX_VALUE such as "3000000000", throws NumberFormatException and
     * gives the fallback, which equals the default 3600000.
     */
    public static int getSameCaseIntervalTime() {
        try {
            String ItervalTime = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_SAME_CASE_INTERVAL_TIME, "3600000");
            return Integer.parseInt(ItervalTime);
        } catch (NumberFormatException e) {
            StableProbeLog.link( TAG + " getSameCaseIntervalTime : " + e.getMessage());
            return 60 * 60 * 1000;
        }
    }

    /**
     * Same parse-or-fallback steps as getSameCaseIntervalTime under its own key, again with
     * 3600000 as both default and fallback.
     */
    public static int getCheckElementIntervalTime() {
        try {
            String ItervalTime = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_CHECK_ELEMENT_INTERVAL_TIME, "3600000");
            return Integer.parseInt(ItervalTime);
        } catch (NumberFormatException e) {
            StableProbeLog.link( TAG + " getCheckElementIntervalTime : " + e.getMessage());
            return 60 * 60 * 1000;
        }
    }

    /**
     * The default and the fallback are both 10, so a missing key and an unparseable value give the
     * same result.
     */
    public static int getCreateNodePeriodTime() {
        try {
            String time = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_CREATE_NODE_PERIOD_TIME, "10");
            return Integer.parseInt(time);
        } catch (NumberFormatException e) {
            StableProbeLog.link( TAG + " getCreateNodePeriodTime : " + e.getMessage());
            return 10;
        }
    }

    /**
     * Same int parsing as the period getters; default and fallback are both 10.
     */
    public static int getDAISampling() {
        try {
            String time = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_DAI_SAMPLING, "10");
            return Integer.parseInt(time);
        } catch (NumberFormatException e) {
            StableProbeLog.link( TAG + " getDAISampling : " + e.getMessage());
            return 10;
        }
    }

    /**
     * Looks link_size up in the cached map and returns 0 for a name the map lacks or when no map
     * could be built. With the default data, "Message_Flow.messageFlow" gives 10, "Message_Flow"
     * gives 50 and any other name gives 0.
     */
    public static int getDAILinkSize(String link_size) {
        try {
            if (daiMap == null) {
                 String daiList = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_DAI_LINK_SIZE, DAI_DEFAULT_DATA);
                // An empty string leaves daiMap null, so the next call reads Orange again instead
                // of caching an empty result.
                if (!TextUtils.isEmpty(daiList)) {
                    daiMap = JSON.parseObject(daiList, HashMap.class);
                }
            }

            if (daiMap != null && daiMap.containsKey(link_size)) {
                return daiMap.get(link_size);
            }

            return 0;
        } catch (NumberFormatException e) {
            StableProbeLog.link( TAG + " getDAIPatchSize : " + e.getMessage());
            return 0;
        }
    }

    public static int getRecordElementPeriodTime() {
        try {
            String time = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_RECORD_ELEMENT_PERIOD_TIME, "10");
            return Integer.parseInt(time);
        } catch (NumberFormatException e) {
            StableProbeLog.link( TAG + " getRecordElementPeriodTime : " + e.getMessage());
            return 10;
        }
    }

    /**
     * Parses a JSON string array and appends DEMO_UTDID, so ["a","b"] gives [a, b, DEMO_UTDID] and
     * an empty value gives [DEMO_UTDID]. An entry already equal to DEMO_UTDID ends up in the list
     * twice.
     */
    public static List<String> getUtdidFull() {
        List<String> utdidList = new ArrayList<>();
        try {
            String utdidFull = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_UTDID_FULL, "");
            if (!TextUtils.isEmpty(utdidFull)) {
                utdidList = JSON.parseArray(utdidFull, String.class);
            }
            utdidList.add(DEMO_UTDID);
        } catch (Exception e) {
            StableProbeLog.link( TAG + " getUtdidFull : " + e.getMessage());
        }

        return utdidList;
    }

    /**
     * Nothing is appended here, unlike in the UTDID and appkey lists, so an empty or malformed
     * value returns an empty list.
     */
    public static List<String> getCaseFilter() {
        List<String> caseList = new ArrayList<>();
        try {
            String caseListFull = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_CASE_FILTER, "");
            if (!TextUtils.isEmpty(caseListFull)) {
                caseList = JSON.parseArray(caseListFull, String.class);
            }
        } catch (Exception e) {
            StableProbeLog.link( TAG + " getCaseFilter : " + e.getMessage());
        }

        return caseList;
    }

    /**
     * Builds the list as getUtdidFull does and appends DEMO_APP_KEY after a read that doesn't
     * throw.
     */
    public static List<String> getAppkeyFilter() {
        List<String> appkeyList = new ArrayList<>();
        try {
            String appkeyListFull = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_APPKEY_FILTER, "");
            if (!TextUtils.isEmpty(appkeyListFull)) {
                appkeyList = JSON.parseArray(appkeyListFull, String.class);
            }
            appkeyList.add(DEMO_APP_KEY);
        } catch (Exception e) {
            StableProbeLog.link( TAG + " getAppkeyFilter : " + e.getMessage());
        }

        return appkeyList;
    }

    /**
     * Entries stay strings and are not parsed as numbers. An empty or malformed value returns an
     * empty list.
     */
    public static List<String> getAppVersionFilter() {
        List<String> versionCodeList = new ArrayList<>();
        try {
            String versionCode = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_APP_VERSION_FILTER, "");
            if (!TextUtils.isEmpty(versionCode)) {
                versionCodeList = JSON.parseArray(versionCode, String.class);
            }
        } catch (Exception e) {
            StableProbeLog.link( TAG + " getAppVersionFilter : " + e.getMessage());
        }

        return versionCodeList;
    }

    /**
     * Only the text "1" turns this on. Values such as "true" or "on", a missing key (default "0")
     * or an exception during the read all give false.
     */
    public static boolean isOpenStableProbe() {
        try {
            String onOrOff = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_SWITCH, "0");
            if ("1".equalsIgnoreCase(onOrOff)) {
                return true;
            }

            return false;
        } catch (Exception e) {
            StableProbeLog.link(e.getMessage());
            return false;
        }
    }

    /**
     * Same "1"-only rule as isOpenStableProbe, read from the sls_switch key.
     */
    public static boolean isOpenSLS() {
        try {
            String onOrOff = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_SLS_SWITCH, "0");
            if ("1".equalsIgnoreCase(onOrOff)) {
                return true;
            }

            return false;
        } catch (Exception e) {
            StableProbeLog.link( TAG + " isOpenSLS : " + e.getMessage());
            return false;
        }
    }

    /**
     * Same "1"-only rule, read from the tlog_switch key.
     */
    public static boolean isOpenTLog() {
        try {
            String onOrOff = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_TLOG_SWITCH, "0");
            if ("1".equalsIgnoreCase(onOrOff)) {
                return true;
            }

            return false;
        } catch (Exception e) {
            StableProbeLog.link( TAG + " isOpenTLog : " + e.getMessage());
            return false;
        }
    }

    /**
     * Same "1"-only rule, read from the exception_switch key.
     */
    public static boolean isOpenException() {
        try {
            String onOrOff = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_EXCEPTION_SWITCH, "0");
            if ("1".equalsIgnoreCase(onOrOff)) {
                return true;
            }

            return false;
        } catch (Exception e) {
            StableProbeLog.link( TAG + " isOpenException : " + e.getMessage());
            return false;
        }
    }

    /**
     * This flag has no try/catch, unlike the others, so an exception from the Orange read reaches
     * the caller. TextUtils.equals matches only the exact string "1".
     */
    public static boolean PhenixLifeCycleDegrade() {
        String onOrOff = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_PHENIX_SWITCH, "0");
        if (TextUtils.equals("1", onOrOff)) {
            return true;
        }

        return false;
    }

    /**
     * Same "1"-only rule, read from the analyzer_view_switch key.
     */
    public static boolean isOpenAnalyzerView() {
        try {
            String onOrOff = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_ANALYZER_VIEW_SWITCH, "0");
            if ("1".equalsIgnoreCase(onOrOff)) {
                return true;
            }

            return false;
        } catch (Exception e) {
            StableProbeLog.link( TAG + " isOpenAnalyzerView : " + e.getMessage());
            return false;
        }
    }

    /**
     * Same "1"-only rule, read from dai_switch_v2; a missing key gives false.
     */
    public static boolean isOpenDAI() {
        try {
            String onOrOff = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_DAI_SWITCH, "0");
            if ("1".equalsIgnoreCase(onOrOff)) {
                return true;
            }

            return false;
        } catch (Exception e) {
            StableProbeLog.link( TAG + " isOpenDAI : " + e.getMessage());
            return false;
        }
    }

    /**
     * Same "1"-only rule, read from dai_monitor_switch_v2.
     */
    public static boolean isMonitorDAI() {
        try {
            String onOrOff = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_DAI_MONITOR_SWITCH, "0");
            if ("1".equalsIgnoreCase(onOrOff)) {
                return true;
            }

            return false;
        } catch (Exception e) {
            StableProbeLog.link( TAG + " isMonitorDAI : " + e.getMessage());
            return false;
        }
    }

    /**
     * Same "1"-only rule, read from dai_learning_model_switch; the log text on failure reuses the
     * isMonitorDAI label.
     */
    public static boolean isOpenDAILearningModel() {
        try {
            String onOrOff = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_DAI_LEARNING_MODEL_SWITCH, "0");
            if ("1".equalsIgnoreCase(onOrOff)) {
                return true;
            }

            return false;
        } catch (Exception e) {
            StableProbeLog.link( TAG + " isMonitorDAI : " + e.getMessage());
            return false;
        }
    }


    public TBMsgStableProbeConfig() {

    }
    /**
     * Copies every stored toggle into its static field, and keys never saved take their defaults.
     * Run this once before code reads the public fields; until then they are all false.
     */
    public static void initStableProbeConfig() {
        logSwitch = isLogSwitch();
        // Passes the log switch to StableProbeRegistService right after loading it, so the service
        // starts with the stored value.
        StableProbeRegistService.getInstance().registStableProbeConfig(logSwitch);

        createNodeSwitch = isCreateNodeSwitch();
        createRootNodeSwitch = isCreateRootNodeSwitch();
        createBranchNodeSwitch = isCreateBranchNodeSwitch();
        createLeafNodeSwitch = isCreateLeafNodeSwitch();

        recordElementSwitch = isRecordElementSwitch();
        recordRootElementSwitch = isRecordRootElementSwitch();
        recordBranchElementSwitch = isRecordBranchElementSwitch();
        recordLeafElementSwitch = isRecordLeafElementSwitch();
    }

    /**
     * Reads storage directly rather than the logSwitch field, so it returns the last saved value;
     * if nothing was saved it returns false.
     */
    public static boolean isLogSwitch() {
        return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_LOG_SWITCH,false);
    }
    /**
     * Updates the field, the value registered with StableProbeRegistService and the stored
     * preference, in that order, so the next initStableProbeConfig restores the same value.
     */
    public static void setLogSwitch(boolean _logSwitch) {
        logSwitch = _logSwitch;
        StableProbeRegistService.getInstance().registStableProbeConfig(_logSwitch);
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_LOG_SWITCH,_logSwitch);
    }

    /**
     * If nothing was saved this returns true, and the same default applies to every create and
     * record toggle below.
     */
    public static boolean isCreateNodeSwitch() {
        return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_CREATE_NODE_SWITCH,true);
    }
    /**
     * Keeps the cached field and storage in step. Unlike setLogSwitch, it registers nothing with
     * StableProbeRegistService; the create and record setters that follow work the same way.
     */
    public static void setCreateNodeSwitch(boolean _createNodeSwitch) {
        createNodeSwitch = _createNodeSwitch;
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_CREATE_NODE_SWITCH,_createNodeSwitch);
    }

    public static boolean isCreateRootNodeSwitch() {
        return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_CREATE_ROOTNODE_SWITCH,true);
    }
    public static void setCreateRootNodeSwitch(boolean _createRootNodeSwitch) {
        createRootNodeSwitch = _createRootNodeSwitch;
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_CREATE_ROOTNODE_SWITCH,_createRootNodeSwitch);
    }

    public static boolean isCreateBranchNodeSwitch() {
        return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_CREATE_BRANCHNODE_SWITCH,true);
    }
    public static void setCreateBranchNodeSwitch(boolean _createBranchNodeSwitch) {
        createBranchNodeSwitch = _createBranchNodeSwitch;
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_CREATE_BRANCHNODE_SWITCH,_createBranchNodeSwitch);
    }

    public static boolean isCreateLeafNodeSwitch() {
        return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_CREATE_LEAFNODE_SWITCH,true);
    }
    public static void setCreateLeafNodeSwitch(boolean _createLeafNodeSwitch) {
        createLeafNodeSwitch = _createLeafNodeSwitch;
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_CREATE_LEAFNODE_SWITCH,_createLeafNodeSwitch);
    }

    /**
     * Read straight from storage, so it can differ from recordElementSwitch only if the field has
     * not been loaded or set yet.
     */
    public static boolean isRecordElementSwitch() {
        return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_RECORD_ELEMENT_SWITCH,true);
    }
    public static void setRecordElementSwitch(boolean _recordElementSwitch) {
        recordElementSwitch = _recordElementSwitch;
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_RECORD_ELEMENT_SWITCH,_recordElementSwitch);
    }

    public static boolean isRecordRootElementSwitch() {
        return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_RECORD_ROOTELEMENT_SWITCH,true);
    }
    public static void setRecordRootElementSwitch(boolean _recordRootElementSwitch) {
        recordRootElementSwitch = _recordRootElementSwitch;
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_RECORD_ROOTELEMENT_SWITCH,_recordRootElementSwitch);
    }

    /**
     * The preference key keeps the branchlement spelling, and renaming it would orphan values
     * already saved.
     */
    public static boolean isRecordBranchElementSwitch() {
        return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_RECORD_BRANCHLEMENT_SWITCH,true);
    }
    public static void setRecordBranchElementSwitch(boolean _recordBranchElementSwitch) {
        recordBranchElementSwitch = _recordBranchElementSwitch;
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_RECORD_BRANCHLEMENT_SWITCH,_recordBranchElementSwitch);
    }

    public static boolean isRecordLeafElementSwitch() {
        return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_RECORD_LEAFELEMENT_SWITCH,true);
    }
    public static void setRecordLeafElementSwitch(boolean _recordLeafElementSwitch) {
        recordLeafElementSwitch = _recordLeafElementSwitch;
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_RECORD_LEAFELEMENT_SWITCH,_recordLeafElementSwitch);
    }
}
