/* Stand-in for the live push SDK (com.alivc.live.*): a pusher with no camera frames and no network; push reports not connected. See README. */
package com.alivc.live.pusher;

public enum AlivcPreviewOrientationEnum {
    ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE_HOME_RIGHT, ORIENTATION_LANDSCAPE_HOME_LEFT
}
