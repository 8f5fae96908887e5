/* Stand-in for the DinamicX v4 common protocol (com.taobao.android.dxv4common.*). See README. */
package com.taobao.android.dxv4common.model.responsive;

/**
 * Keeps the listeners of data key paths and tells them of changes.
 */
public interface IDXChangeNotificationProtocol {

    void addListenerForKey(String keyPath, IDXChangeNotificationListener listener);

    void notifyListeners(String keyPath);
}
