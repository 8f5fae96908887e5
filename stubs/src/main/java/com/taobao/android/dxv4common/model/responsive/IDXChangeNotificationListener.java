/* Stand-in for the DinamicX v4 common protocol (com.taobao.android.dxv4common.*). See README. */
package com.taobao.android.dxv4common.model.responsive;

/**
 * Registered for changes of the data under a key path.
 */
public interface IDXChangeNotificationListener {
}
