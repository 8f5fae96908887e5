/*
 * String keys for init actions; APP_INIT_ACTION keys the map that InitHelper returns.
 */
package com.taobao.quatavio.etc.initutils;

public interface IConstants {

    String APP_INIT_ACTION = "app_init_action";
    String APP_INIT_CLICK = "app_init_click";

    String APP_INIT_BROAD_ACTION = "app_init_broad_action";

    String INIT_ACTION_BROADCAST = "action_broadcast";
}
