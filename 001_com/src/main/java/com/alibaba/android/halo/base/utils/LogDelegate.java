/*
 * Sink for HaloLog messages at debug, info, warning and error level; tags arrive prefixed
 * "HaloLog_".
 */
package com.alibaba.android.halo.base.utils;

public interface LogDelegate {


  void d(String tag, String message);


  void i(String tag, String message);

  void w(String tag, String message);


  void e(String tag, String message);
}
