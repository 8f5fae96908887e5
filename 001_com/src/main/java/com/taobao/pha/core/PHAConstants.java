/*
 * Collects the string keys, URL schemes and integer result codes shared by PHA code, grouped by
 * feature: schemes and intent extras, prefetch keys, data model keys, NSR result and error codes,
 * monitor keys and tab container keys.
 */
package com.taobao.pha.core;

/**
 * @className: PHAConstants
 * @description: Define some important constants
 */

public class PHAConstants {

  // main url scheme for PHAApp
  public static final String PHA_SCHEME_PHA = "pha";

  // main url scheme for Tab page in TabPage
  public static final String PHA_SCHEME_TAB = "phatab";

  public static final String PHA_URL_QUERY_PARAMS_PHA_CODE = "pha_code";

  public static final String PHA_CONTAINER_KEY = "__pha_container__";

  public static final String PHA_CONTAINER_HC_KEY = "wh_hckj";

  public static final String PHA_CATEGORY = "com.taobao.intent.category.pha";

  // intent extra for key and value
  public static final String PHA_CONTAINER_MAIN_HC = "pha_main_hc";

  public static final String PHA_CONTAINER_NAV_OVERLAY = "pha_navbar_transparent";

  public static final String PHA_CONTAINER_NAV_HIDDEN = "pha_navbar_hidden";

  /**
   * The pid key is defined in two spellings, joined and underscored, as separate constants next to
   * the sid key.
   */
  public static final String PEGASUS_PREFETCH_KEY_WHPID = "whpid";

  public static final String PEGASUS_PREFETCH_KEY_WH_PID = "wh_pid";
  public static final String PEGASUS_PREFETCH_KEY_WH_SID = "wh_sid";

  // Keys for data models
  public static final String MODEL_KEY_PHA_MODEL = "key_pha_model";

  public static final String MODEL_KEY_PAGE_MODEL = "key_page_model";

  public static final String MODEL_KEY_TAB_HEADER_MODEL = "key_tab_header_model";
  public static final String MODEL_KEY_TAB_HEADER_PAGE_INDEX = "key_tab_header_page_index";
  /**
   * The value continues on the next line and is a key name, not a flag value.
   */
  public static final String MODEL_KEY_TAB_HEADER_ENABLE_SCROLL_LISTENER =
      "key_tab_header_enable_scroll_listener";

  /**
   * Success and the error codes below share the 1000 range but no two are equal, so one int can
   * report either outcome; the listed error codes skip 1001, 1006, 1009 and 1010.
   */
  public static final int NSR_RESULT_CODE_SUCCESS = 1000;

  // PHA error code define
  public static final int NRC_RENDER_EXEC_ERROR_EXP = 1002;
  public static final int NRC_JS_ENGINE_NOT_INITED_ERROR = 1003;
  public static final int NRC_JS_ENGINE_JS_ERROR = 1004;
  public static final int NRC_PAGE_CACHE_ERROR = 1005;
  public static final int NRC_RESULT_HANDLER_ERROR = 1007;
  public static final int NRC_OBJECT_DEAD_ERROR = 1008;
  public static final int NRC_BOOTSTRAP_JS_EMPTY = 1011;
  public static final int NRC_NSR_SETUP_ERROR = 1012;
  public static final int NRC_RENDER_WAIT_TIMEOUT = 1013;
  public static final int NRC_IPC_NOT_READY = 1014;
  public static final int NRC_JS_ENGINE_SETUP_ERROR = 1015;

  // Keys for Monitor
  public static final String KEY_MONITOR_MODULE = "page_pha";

  /**
   * Sub-module names for the monitor, one each for resource cache, prefetch data and NSR.
   */
  public static final String KEY_MONITOR_RESCACHE_MONITOR = "rescache";

  public static final String KEY_MONITOR_PREFETCH_DATA_MONITOR = "prefetch";

  public static final String KEY_MONITOR_NSR_MONITOR = "nsr";

  /**
   * Key names used with NSR results; they are strings, separate from the integer codes above.
   */
  public static final String NSR_RESULT_CODE = "nsr_result";
  public static final String NSR_RESULT_TM = "nsr_result_tm";
  public static final String NSR_URL_KEY = "nsr_url_key";

  // Keys for TabContainer
  public static final String TAB_KEY_BUILD_PAGE_INITIAL = "key_build_page_initial";

  public static final String PHA_SP_CONFIG = "pha_sp_config";
}
