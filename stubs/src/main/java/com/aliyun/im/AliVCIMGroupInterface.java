/* Stand-in for the interactive IM SDK (com.aliyun.im.*): no server; messages sent are kept and reported sent. See README. */
package com.aliyun.im;

import com.aliyun.im.interaction.ImCreateGroupReq;
import com.aliyun.im.interaction.ImCreateGroupRsp;
import com.aliyun.im.interaction.ImGroupInfo;
import com.aliyun.im.interaction.ImGroupListener;
import com.aliyun.im.interaction.ImJoinGroupReq;
import com.aliyun.im.interaction.ImJoinGroupRsp;
import com.aliyun.im.interaction.ImLeaveGroupReq;
import com.aliyun.im.interaction.ImListRecentGroupUserReq;
import com.aliyun.im.interaction.ImListRecentGroupUserRsp;
import com.aliyun.im.interaction.ImSdkCallback;
import com.aliyun.im.interaction.ImSdkValueCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Groups, kept in memory: created, joined and left here. */
public class AliVCIMGroupInterface {
    private final AliVCIMEngine engine;
    private final Map<String, ImGroupInfo> groups = new LinkedHashMap<>();
    private final Set<String> joined = new LinkedHashSet<>();
    private final List<ImGroupListener> listeners = new ArrayList<>();

    AliVCIMGroupInterface(AliVCIMEngine engine) {
        this.engine = engine;
    }

    public synchronized void addGroupListener(ImGroupListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private synchronized ImGroupInfo groupOf(String groupId, String name) {
        ImGroupInfo info = groups.get(groupId);
        if (info == null) {
            info = new ImGroupInfo();
            info.groupId = groupId;
            info.groupName = name;
            groups.put(groupId, info);
        }
        return info;
    }

    public void createGroup(ImCreateGroupReq req, final ImSdkValueCallback<ImCreateGroupRsp> callback) {
        groupOf(req.groupId, req.groupName);
        final ImCreateGroupRsp rsp = new ImCreateGroupRsp();
        rsp.groupId = req.groupId;
        engine.post(() -> {
            if (callback != null) {
                callback.onSuccess(rsp);
            }
        });
    }

    public void joinGroup(ImJoinGroupReq req, final ImSdkValueCallback<ImJoinGroupRsp> callback) {
        final ImJoinGroupRsp rsp = new ImJoinGroupRsp();
        // Nothing here fills the group's statistics, so msgAmount stays empty however many
        // messages are sent, unlike the SDK, whose server keeps these counts.
        rsp.groupInfo = groupOf(req.groupId, null);
        synchronized (this) {
            joined.add(req.groupId);
        }
        engine.post(() -> {
            if (callback != null) {
                callback.onSuccess(rsp);
            }
        });
    }

    public void leaveGroup(ImLeaveGroupReq req, final ImSdkCallback callback) {
        synchronized (this) {
            joined.remove(req.groupId);
        }
        engine.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public synchronized boolean isJoined(String groupId) {
        return joined.contains(groupId);
    }

    /** The users of a group: only the logged-in user when it has joined. */
    public void listRecentGroupUser(ImListRecentGroupUserReq req, final ImSdkValueCallback<ImListRecentGroupUserRsp> callback) {
        final ImListRecentGroupUserRsp rsp = new ImListRecentGroupUserRsp();
        if (isJoined(req.groupId) && engine.getLoginUser() != null) {
            rsp.userList.add(engine.getLoginUser());
        }
        engine.post(() -> {
            if (callback != null) {
                callback.onSuccess(rsp);
            }
        });
    }
}
