/* Stand-in for the code engine's device info (com.alipay.ma.*): what the engine tells of the camera. See README. */
package com.alipay.ma.common.result;

/** The device facts the engine reports with its frames; the stand-in has no camera to report on. */
public class ScanDeviceInfo {
}
