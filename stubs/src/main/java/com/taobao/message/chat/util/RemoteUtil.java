/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.util;

import io.reactivex.Observable;

import org.json.JSONObject;

/** Calls to the message gateway. There is no server: every call fails with an error. */
public final class RemoteUtil {
    public static Observable<JSONObject> requestRemote(String api, String version, String data, Long userId) {
        return Observable.error(new RuntimeException("no server for " + api + " " + version));
    }
}
