/*
 * Empty marker type returned for modules by IPlugin.getModule and the plugin managers.
 */
package com.ant.blueshield.framework;

public interface IModule {
}
