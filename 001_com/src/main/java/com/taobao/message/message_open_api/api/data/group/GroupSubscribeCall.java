/*
 * Handles the dataAPI.group.subscribe call. It validates the body, resolves the data SDK facade
 * for the given identifier and data source, and subscribes two observers built from the same key
 * and caller observer. One goes to the group service and one to the group member service, so both
 * feed a single caller observer. A validation failure, or a missing facade or group service, ends
 * in one onError without subscribing. unsubscribe detaches both stored observers in the same
 * group-then-member order and relies on call having created them.
 */
package com.taobao.message.message_open_api.api.data.group;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.api.ISubscribeCall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.GroupEventObserver;
import com.taobao.message.message_open_api.core.observer.GroupMemberEventObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订阅
 *
 */
@Call(name = "dataAPI.group.subscribe")
public class GroupSubscribeCall implements ISubscribeCall<SubscribeEvent<List>> {
    /**
     * Maps six event key strings to literal event type names: three keys for groups and three for
     * group members. The table is filled once at class load.
     */
    public static Map<String, String> mCompatMapping = new HashMap<>();
    static {
        mCompatMapping.put("event.data.group.arrive",  "group_add_event_type");
        mCompatMapping.put("event.data.group.delete",  "group_delete_event_type");
        mCompatMapping.put("event.data.group.update",  "group_update_event_type");
        mCompatMapping.put("event.data.groupmember.arrive",  "groupMember_add_event_type");
        mCompatMapping.put("event.data.groupmember.delete",  "groupMember_delete_event_type");
        mCompatMapping.put("event.data.groupmember.update",  "groupMember_update_event_type");
    }
    public GroupEventObserver groupEventObserver;
    public GroupMemberEventObserver groupMemberEventObserver;
    @Override
    public void call(String action, JSONObject param, Map<String, Object> callContext, IObserver<SubscribeEvent<List>> observer) {
        String key = param.getString("key");
        // This TextUtils comes from the kit's own util package, not from Android as in the sibling
        // subscribe calls. An empty or absent key yields the key-specific error code.
        if(TextUtils.isEmpty(key)) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
            return;
        }
        final JSBaseParams jsBaseParams = JSBaseParams.obtain(param);
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(jsBaseParams.dataSource)) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (service != null && service.getGroupService() != null) {
            groupEventObserver = new GroupEventObserver(key, observer);
            groupEventObserver.subscribe(service.getGroupService());

            // The member observer reuses the same key and caller observer, so member events and
            // group events arrive through one callback.
            groupMemberEventObserver = new GroupMemberEventObserver(key, observer);
            groupMemberEventObserver.subscribe(service.getGroupMemberService());
        } else {
            observer.onError(new CallException("-1", "service null "));
        }
    }

    @Override
    public void unsubscribe() {
        groupEventObserver.unsubscribe();
        groupMemberEventObserver.unsubscribe();
    }
}
