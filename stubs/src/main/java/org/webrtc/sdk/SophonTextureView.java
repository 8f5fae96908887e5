/* Stand-in for the RTC SDK's render view (org.webrtc.sdk.*): a plain TextureView that gets no frames. See README. */
package org.webrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class SophonTextureView extends TextureView {
    public SophonTextureView(Context context) {
        super(context);
    }

    public SophonTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
