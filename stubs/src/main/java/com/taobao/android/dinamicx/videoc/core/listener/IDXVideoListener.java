/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.videoc.core.listener;

import com.taobao.android.dinamicx.videoc.core.IDXVideoController;

/**
 * A video of a template: told when it may play and when it should stop.
 */
public interface IDXVideoListener {

    void onCanPlay(IDXVideoController<?, IDXVideoListener> controller, String source);

    void onShouldStop(IDXVideoController<?, IDXVideoListener> controller, String source);
}
