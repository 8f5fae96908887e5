/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.videoc;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Which template videos of a list play, by scene. No template renders here, so no video is ever
 * queued and clearing a queue has nothing to stop.
 */
public class DXVideoControlManager {

    public void clearVideoQueue(RecyclerView recyclerView, String scene) {
    }
}
