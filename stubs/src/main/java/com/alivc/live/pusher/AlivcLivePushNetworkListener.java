/* Stand-in for the live push SDK (com.alivc.live.*): a pusher with no camera frames and no network; push reports not connected. See README. */
package com.alivc.live.pusher;

public interface AlivcLivePushNetworkListener {
    void onNetworkPoor(AlivcLivePusher pusher);

    void onNetworkRecovery(AlivcLivePusher pusher);

    void onReconnectStart(AlivcLivePusher pusher);

    void onConnectFail(AlivcLivePusher pusher);

    void onConnectionLost(AlivcLivePusher pusher);

    void onReconnectSucceed(AlivcLivePusher pusher);

    void onReconnectFail(AlivcLivePusher pusher);

    String onPushURLAuthenticationOverdue(AlivcLivePusher pusher);

    void onSendDataTimeout(AlivcLivePusher pusher);

    void onPacketsLost(AlivcLivePusher pusher);

    void onSendMessage(AlivcLivePusher pusher);
}
