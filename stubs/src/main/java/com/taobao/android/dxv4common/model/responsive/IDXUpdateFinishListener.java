/* Stand-in for the DinamicX v4 common protocol (com.taobao.android.dxv4common.*). See README. */
package com.taobao.android.dxv4common.model.responsive;

/**
 * Told when a state change has been rendered.
 */
public interface IDXUpdateFinishListener {
}
