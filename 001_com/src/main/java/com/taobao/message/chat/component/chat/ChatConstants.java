package com.taobao.message.chat.component.chat;

import android.os.Bundle;

/**
 * Page parameters of a chat page.
 */
public final class ChatConstants {

    /** The data source of the chat (the "datasourceType" page parameter). */
    public static final String KEY_DATASOURCE_TYPE = "datasourceType";

    /** The scene the chat was opened from (the "scene" page parameter). */
    public static final String KEY_SCENE = "scene";

    private ChatConstants() {
    }

    /** The chat's data source; null when the page has none. */
    public static String getDataSourceType(Bundle param) {
        return param == null ? null : param.getString(KEY_DATASOURCE_TYPE);
    }

    /** The scene the chat was opened from; "" when the page has none. */
    public static String getScene(Bundle param) {
        String scene = param == null ? null : param.getString(KEY_SCENE);
        return scene == null ? "" : scene;
    }
}
