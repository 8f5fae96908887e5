/* Stand-in for the ARanger IPC SDK's proxy interface (com.taobao.aranger.intf): what a generated $$IPCProxy implements. */
package com.taobao.aranger.intf;

public interface IServiceProxy {
    void create(String constructorId, Object... args) throws Exception;

    Object invoke(String methodId, Object[] args) throws Exception;
}
