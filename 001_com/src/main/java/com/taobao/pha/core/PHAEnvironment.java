package com.taobao.pha.core;

/**
 * @className: PHAEnvironment
 * @description: PHA environment
 */

public class PHAEnvironment {

  /* Keys of the environment config */
  public interface Config {
    /**
     * Names of environment config keys; each constant's value is the same as its own name.
     */
    String appGroup = "appGroup";
    String appName = "appName";
    String externalUserAgent = "externalUserAgent";
    String os = "os";
    String sysModel = "sysModel";
    String sysVersion = "sysVersion";
    String appVersion = "appVersion";
    String phaVersion = "phaVersion";
  }
}
