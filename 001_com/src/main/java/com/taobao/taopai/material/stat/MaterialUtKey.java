/*
 * Constant strings for material analytics: a label prefix and event page, request names, and
 * property keys with the values they take.
 */
package com.taobao.taopai.material.stat;

public interface MaterialUtKey {
    String UT_LABEL_MATERIAL = "tp_material_";
    String EVENT_PAGE = "requestEvent";
    String REQUEST_CATEGORY = "category";
    String REQUEST_FILE = "file";
    String REQUEST_LIST = "list";
    String REQUEST_DETAIL_ID = "detail_by_id";
    String REQUEST_RES = "res";

    /**
     * Music request names, written in the same lowercase style as the general request names above.
     */
    String REQUEST_MUSIC_TYPE = "music_type";
    String REQUEST_MUSIC_LIST = "music_list";
    String REQUEST_MUSIC_SEARCH = "music_search";
    String REQUEST_MUSIC_LOVE = "music_love";
    String REQUEST_MUSIC_LOVE_LIST = "music_love_list";
    String REQUEST_MUSIC_NOT_LOVE = "music_not_love";
    String REQUEST_MUSIC_URL = "music_url";
    String REQUEST_MUSIC_REPORT = "music_report";

    /**
     * In MaterialUtHelper, ACTION_RESULT takes success or fail, ACTION_DATA_FROM takes cache or
     * net, and ACTION_CODE takes an error code.
     */
    String RESULT_SUCCESS = "success";
    String RESULT_FAIL = "fail";
    String ACTION_EVENT = "action_event";
    String ACTION_RESULT = "action_result";
    String ACTION_CODE = "action_code";
    String ACTION_DATA_FROM = "from";
    String FROM_CACHE = "cache";
    String FROM_NET = "net";
}
