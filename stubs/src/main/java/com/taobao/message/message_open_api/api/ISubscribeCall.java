/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.message_open_api.api;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

/** An open API call that keeps sending events until unsubscribed. */
public interface ISubscribeCall<T> {
    void call(String action, JSONObject param, Map<String, Object> callContext, IObserver<T> observer);

    void unsubscribe();
}
