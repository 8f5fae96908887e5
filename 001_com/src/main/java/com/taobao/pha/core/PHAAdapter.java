/*
 * Holds the host app's pluggable handlers and sub adapters, which PHA reads through getters and
 * which only the nested Builder fills in. The Builder writes straight into one PHAAdapter it
 * creates up front, and build() hands back that same object, so no copy is made and any setter
 * left uncalled leaves its field null. PHAGlobal stores the result and checks each getter for null
 * before use.
 */
package com.taobao.pha.core;

import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.jsengine.JSEngineManager;
import com.taobao.pha.core.nsr.NSRAdapter;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.prefetch.PrefetchDataAdapter;
import com.taobao.pha.core.rescache.ResCacheAdapter;
import com.taobao.pha.core.tabcontainer.TabContainerAdapter;

import java.util.Map;

/**
 * @className: PHAAdapter
 * @description: the key api for PHA to adapt Native App
 */

public class PHAAdapter {

  private IPHAAssetsHandler mAssetsHandler;
  private IImageLoader mImageLoader;
  private IJSEngineHandler mJSEngineHandler;
  private ILogHandler mLogHandler;
  private IPHAMonitor mMonitor;

  // sub adapter for nsr
  private NSRAdapter mNSRAdapter;

  // sub adapter for pha container
  private PHAContainerAdapter mPHAContainerAdapter;

  // sub adapter for prefetch data
  private PrefetchDataAdapter mPrefetchDataAdapter;

  // sub adapter for res cache
  private ResCacheAdapter mResCacheAdapter;

  // sub adapter for tab container
  private TabContainerAdapter mTabContainerAdapter;

  // adapter for environment options
  private Map<String, String> mEnvOptions;

  public IPHAAssetsHandler getAssetsHandler() {
    return mAssetsHandler;
  }

  /**
   * Returns the very map passed to setPHAEnvironmentOptions, or null if it was never set.
   */
  public Map<String, String> getEnvOptions() {
    return mEnvOptions;
  }

  public IImageLoader getImageLoader() {
    return mImageLoader;
  }

  public IJSEngineHandler getJSEngineHandler() {
    return mJSEngineHandler;
  }

  public ILogHandler getLogHandler() {
    return mLogHandler;
  }

  public IPHAMonitor getMonitor() {
    return mMonitor;
  }

  public NSRAdapter getNSRAdapter() {
    return mNSRAdapter;
  }

  public PHAContainerAdapter getPHAContainerAdapter() {
    return mPHAContainerAdapter;
  }

  public PrefetchDataAdapter getPrefetchDataAdapter() {
    return mPrefetchDataAdapter;
  }

  public ResCacheAdapter getResCacheAdapter() {
    return mResCacheAdapter;
  }

  public TabContainerAdapter getTabContainerAdapter() {
    return mTabContainerAdapter;
  }

  /**
   * Every setter returns this so calls can be chained, and setting the same item twice keeps only
   * the last value.
   */
  public static class Builder {

    /**
     * Created once per Builder, and build() returns this same object, so setter calls made after
     * build() still change the adapter already handed out.
     */
    private PHAAdapter mAdapter = new PHAAdapter();

    public PHAAdapter build() {
      return mAdapter;
    }

    public Builder setAssetsHandler(IPHAAssetsHandler appAssetsHandler) {
      mAdapter.mAssetsHandler = appAssetsHandler;
      return this;
    }

    public Builder setImageLoader(IImageLoader imageLoader) {
      mAdapter.mImageLoader = imageLoader;
      return this;
    }

    /**
     * Unlike the other setters, this one acts at once: JSEngineManager is set up with the handler
     * when it is set, not when build() runs, so calling it on a Builder that is never built still
     * affects the engine manager.
     */
    public Builder setJSEngineHandler(IJSEngineHandler jsEngineHandler) {
      mAdapter.mJSEngineHandler = jsEngineHandler;
      JSEngineManager.getInstance().setup(jsEngineHandler);
      return this;
    }

    public Builder setLogHandler(ILogHandler logHandler) {
      mAdapter.mLogHandler = logHandler;
      return this;
    }

    public Builder setMonitorHandler(IPHAMonitor monitor) {
      mAdapter.mMonitor = monitor;
      return this;
    }

    public Builder setNSRAdapter(NSRAdapter adapter) {
      mAdapter.mNSRAdapter = adapter;
      return this;
    }

    public Builder setPHAContainerAdapter(PHAContainerAdapter adapter) {
      mAdapter.mPHAContainerAdapter = adapter;
      return this;
    }

    /**
     * The map is stored by reference, so later changes the caller makes to it show through
     * getEnvOptions.
     */
    public Builder setPHAEnvironmentOptions(Map<String, String> environmentOptions) {
      mAdapter.mEnvOptions = environmentOptions;
      return this;
    }

    public Builder setPrefetchDataAdapter(PrefetchDataAdapter adapter) {
      mAdapter.mPrefetchDataAdapter = adapter;
      return this;
    }

    public Builder setResCacheAdapter(ResCacheAdapter adapter) {
      mAdapter.mResCacheAdapter = adapter;
      return this;
    }

    public Builder setTabContainerAdapter(TabContainerAdapter adapter) {
      mAdapter.mTabContainerAdapter = adapter;
      return this;
    }
  }
}
