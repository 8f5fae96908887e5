/*
 * Exposes a tab container through a single getter.
 */
package com.taobao.pha.core.tabcontainer;

public interface ITabContainerProxy {

    ITabContainer getTabContainer();

}
