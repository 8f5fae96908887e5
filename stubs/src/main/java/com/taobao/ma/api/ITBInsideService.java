/* Stand-in for the code scan SDK (com.taobao.ma.*): the service the Alipay inside plugin provides. See README. */
package com.taobao.ma.api;

/** A plugin service that registers its modules with the containers. */
public interface ITBInsideService {
    boolean registerModule();
}
