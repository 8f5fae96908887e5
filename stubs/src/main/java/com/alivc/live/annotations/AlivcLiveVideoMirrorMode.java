/* Stand-in for the live push SDK (com.alivc.live.*): a pusher with no camera frames and no network; push reports not connected. See README. */
package com.alivc.live.annotations;

public enum AlivcLiveVideoMirrorMode {
    NO_MIRROR, PREVIEW_MIRROR, PUSH_MIRROR, BOTH_MIRROR
}
