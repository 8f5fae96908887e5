/*
 * Lets an object supply the BaseHandler that should carry out its request.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.core;

/**
 *  获取请求用的Handler实例
 *
 */
public interface HasHandler {
    BaseHandler requestHandler();
}
