/*
 * Marker interface that adds no members to IModule and groups the trusted module interfaces under
 * one type.
 */
package com.alipay.blueshield;

import com.ant.blueshield.framework.IModule;

public interface ITrustedModule extends IModule {

}
