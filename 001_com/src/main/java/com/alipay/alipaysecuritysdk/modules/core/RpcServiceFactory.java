/*
 * Builds RPC service proxies: createService wraps the given config in a PluginHost, hands that
 * host to a new RpcInvoker and returns the invoker's proxy for the requested service interface.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

/** RPC服务工厂 */
public class RpcServiceFactory extends RpcProxyFactory {

  private Context context;

  /** 构造方法，创建RPC服务工厂 */
  public RpcServiceFactory(Context context) {
    this.context = context;
  }

  /** 根据服务、配置创建RPC服务对象 */
  @Override
  public <T> T createService(Class<T> service, RpcConfig config) {
    // Each call makes its own host and invoker, so services made with different configs share no
    // settings.
    PluginHost host = createEnvironment(config);
    RpcInvoker invoker = new RpcInvoker(host);
    return invoker.createProxy(service);
  }

  /** 组装运行环境，包含配置等 */
  private PluginHost createEnvironment(final RpcConfig config) {
    PluginHost environment =
        new PluginHost() {

          @Override
          public Context getContext() {
            // Hands out the application context rather than the stored one, so the host holds no
            // shorter-lived context.
            return context.getApplicationContext();
          }

          @Override
          public RpcConfig getSettings() {
            return config;
          }

          @Override
          public String getAppKey() {
            return config.getAppKey();
          }

          @Override
          public boolean isDebug() {
            return config.isDebug();
          }

          @Override
          public TaskExecutor2 getApdidClient() {
            return DeviceInfoProvider.getClient(getContext());
          }
        };
    return environment;
  }
}
