/* Stand-in for the live push SDK (com.alivc.live.*): a pusher with no camera frames and no network; push reports not connected. See README. */
package com.alivc.live.pusher;

public enum AlivcFpsEnum {
    FPS_8, FPS_10, FPS_12, FPS_15, FPS_20, FPS_25, FPS_30
}
