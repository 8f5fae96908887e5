/* Stand-in for the ApsaraVideo player SDK (com.aliyun.player.*): a plain player with no decoder and no frames. See README. */
package com.aliyun.player.videoview;

import android.content.Context;
import android.widget.FrameLayout;

/** The view a player draws into; it stays empty, as the stand-in player has no frames. */
public class AliDisplayView extends FrameLayout {
    public enum DisplayViewType { Either, SurfaceView, TextureView }

    private DisplayViewType preferDisplayView = DisplayViewType.Either;

    public AliDisplayView(Context context) {
        super(context);
    }

    public void setPreferDisplayView(DisplayViewType type) {
        this.preferDisplayView = type;
    }
}
