package com.ant.blueshield.scp;

import android.content.Context;
import android.util.Log;

import com.alipay.alipaysecuritysdk.common.lib.APSE;
import com.alipay.edge.face.EdgeException;

public class ScpNativeBridge
{
  /**
   * Load errors are logged and otherwise swallowed. A library that failed to load also shows up as
   * UnsatisfiedLinkError when a native method is first called.
   */
  static
  {
    try {
      new APSE(1).load();
    }
    catch (Throwable e)
    {
      Log.e("ScpNativeBridge", "Failed to load native library", e);
    }
  }

  public static native int scpInitialize(Context context, String name, String config, byte[] data);

  public static native <T> T scpInvokeEvent(int eventId, Object... args) throws EdgeException;

  public static native byte[] scpSendEvent(String eventName, String param, byte[] data, int flags);

  public static native int initSI(Context context, String config);
}
