/*
 * Holds a resource-cache config and handler, created only through the nested Builder because the
 * constructor is private. The setters write straight into the adapter the Builder made, so build
 * returns that same instance and later setter calls still change it.
 */
package com.taobao.pha.core.rescache;

public class ResCacheAdapter {
  private IResCacheConfig mResCacheConfig;
  private IResCacheHandler mResCacheHandler;

  public IResCacheConfig getConfig() {
    return mResCacheConfig;
  }

  public IResCacheHandler getHandler() {
    return mResCacheHandler;
  }

  private ResCacheAdapter() {

  }

  public static class Builder {
    private ResCacheAdapter mAdapter;

    public Builder() {
      mAdapter = new ResCacheAdapter();
    }

    public ResCacheAdapter build() {
      return mAdapter;
    }

    public Builder setConfig(IResCacheConfig config) {
      mAdapter.mResCacheConfig = config;
      return this;
    }

    public Builder setHandler(IResCacheHandler handler) {
      mAdapter.mResCacheHandler = handler;
      return this;
    }
  }
}
