/* Stand-in for the RTC SDK's render view (org.webrtc.sdk.*): a plain TextureView that gets no frames. See README. */
package org.webrtc.sdk;

import android.content.Context;
import android.view.TextureView;

public class SophonTextureView extends TextureView {
    public SophonTextureView(Context context) {
        super(context);
    }
}
