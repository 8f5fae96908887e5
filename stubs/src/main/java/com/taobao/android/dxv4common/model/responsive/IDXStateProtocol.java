/* Stand-in for the DinamicX v4 common protocol (com.taobao.android.dxv4common.*). See README. */
package com.taobao.android.dxv4common.model.responsive;

/**
 * A state of a template that can be set.
 */
public interface IDXStateProtocol {
    void setState(Object newState);
}
