/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.videoc.core;

/**
 * Controls which videos of a container play.
 */
public interface IDXVideoController<T, L> {
}
