package com.taobao.message.chat.page.chat.chatparser;

import android.os.Bundle;

import java.util.Map;

/**
 * What parsing a chat page's intent gave: a code (0 when the chat can open; negative codes name the
 * step that failed), the page parameters and the values gathered on the way.
 */
public class ParserResult {

    public final int code;

    public final Bundle bundle;

    public final Map<String, Object> contextMap;

    public ParserResult(int code, Bundle bundle, Map<String, Object> contextMap) {
        this.code = code;
        this.bundle = bundle;
        this.contextMap = contextMap;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
