/*
 * Represents one sync channel, named by an identifier and a business name and bound to a native
 * handle. Rebase and incoming-message events arrive through the private onRebase and onSyncMessage
 * methods. These pass each event to the registered Listener together with a callback object that
 * the listener answers. Without a listener, both events are answered at once through the
 * callback's onError. setExpired asks native code to expire the session, and finalize releases the
 * handle.
 */
package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

// Keep：需要(android native)c++用到类、变量、方法

/**
 * 同步会话 类
 */
@Keep
public class SyncSession
{
    private long nativeObject_ = 0L;
    /**
     * Read again on every event, so a listener set or replaced later applies from the next event
     * on; null means events are answered with an error.
     */
    private Listener listener_;
    //channel ID
    private String identifier_;

    private String bizName_;
    public SyncSession(String identifier, String bizName) {
        identifier_ = identifier;
        bizName_ = bizName;
    }

    @Keep
    public interface Listener {
        void onRebase(DataCallbackRebaseInfo callback);
        void onData(boolean isResync,
                    Map<SyncTypeID, List<SyncMessage>> map,
                    Map<String, Object> options,
                    DataCallbackReceiveMsg callback);
    }

    private void onRebase(DataCallbackRebaseInfo callback) {
        if (null != listener_) {
            listener_.onRebase(callback);
        } else {
            callback.onError(new ResultCode(5, 0));
        }
    }

    private void onSyncMessage(boolean isResync,
                               Map<SyncTypeID, List<SyncMessage>> idData,
                               Map<String, Object> options,
                               DataCallbackReceiveMsg callback)
    {
        if (null != listener_) {
            listener_.onData(isResync, idData, options, callback);
        } else {
            callback.onError(new ResultCode(5, 0));
        }
    }

    private void setNativeObject(long nativeObject) {
        nativeObject_ = nativeObject;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (0L != this.nativeObject_) {
            destroy(nativeObject_);
            nativeObject_ = 0L;
        }
    }

    private native void destroy(long nativeObject);
    private native void setExpired(long nativeObject);

    /**
     * 主动(或延迟)过期流程：<br>
     * 1. 端侧主动(或延时申请resync,需要将之前展示的所有消息缓存到本地并通知页面刷新消息缓存列表)：同步SDK触发Rebase后，如果收到缓存刷新(onReSyncMessage)消息，不需要展示消息，确保缓存刷新完成后通过同步SDK通知服务器请求剩余的消息；<br>
     * 2. 有新消息(Server过期推消息会将全量过期为true)：同步SDK触发Rebase后，接着推送新消息，将消息条目保存到内存，收到缓存刷新(onReSyncMessage)消息后存入数据库并界面展示，队列消息处理完后页面展示所有未同步的实时消息并更新是否存在更新信息<br>
     * 3. 被动过期流程：清除缓存的所有消息后触发Rebase流程<br>
     */
    public void setExpired() {
        setExpired(nativeObject_);
    }

    /**
     监听器，事件分为：<br>
     1.Rebase事件(DataCallbackRebaseInfo)，通知请求过期时间,返回新的幂等id,为nil则不会更新，主动停止传nil;<br>
     2.数据到来(DataCallbackReceiveMsg)：到来的同步消息<br>
     备注：<br>
     1.DataCallbackRebaseInfo中提供请求结束的接口；<br>
     2.DataCallbackReceiveMsg提供消息消费接口和控制返回数据的控制接口(如过期通知同步SDK需要将之前展示的所有消息缓存到本地并通知页面刷新消息缓存列表)<br>
     */
    public void setListener(Listener listener) {
        // Null is accepted; later events then fail through the callback's onError instead of
        // throwing.
        listener_ = listener;
    }

}
