/*
 * Keeps one process-wide object that holds the host's PHAAdapter, an Android Context, an init
 * flag, a background Handler and a default monitor, and answers lookups for every handler and sub
 * adapter. Callers store the adapter and context through the setters, then fetch pieces such as
 * nsrConfig() or resCacheHandler(). These walk from the adapter to the sub adapter to the handler,
 * and yield null wherever a link is missing. Monitor lookups go through phaMonitor(), which
 * prefers the adapter's monitor and otherwise uses the built-in one, so they work even before any
 * adapter is set.
 */
package com.taobao.pha.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.nsr.INSRConfig;
import com.taobao.pha.core.nsr.INSRDataHandler;
import com.taobao.pha.core.nsr.INSRPageCacheHandler;
import com.taobao.pha.core.nsr.INSRResourceHandler;
import com.taobao.pha.core.nsr.INSRResultHandler;
import com.taobao.pha.core.nsr.NSRAdapter;
import com.taobao.pha.core.nsr.NSRMonitorHandler;
import com.taobao.pha.core.phacontainer.IUserTrack;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.prefetch.IPrefetchDataHandler;
import com.taobao.pha.core.prefetch.PrefetchDataAdapter;
import com.taobao.pha.core.prefetch.PrefetchMonitorHandler;
import com.taobao.pha.core.rescache.IResCacheHandler;
import com.taobao.pha.core.rescache.ResCacheAdapter;
import com.taobao.pha.core.rescache.ResCacheMonitorHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.tabcontainer.TabContainerAdapter;
import com.taobao.pha.core.tabcontainer.TabContainerMonitorHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @className: PHAGlobal
 * @description: PHA Globle context, some resources will be shared across PHA container/PHA page.
 */

public class PHAGlobal {

  /**
   * Holder idiom: the JVM creates INSTANCE once, thread-safely, when instance() first touches
   * SingleHolder, so the constructor and its thread start lazily.
   */
  private static final class SingleHolder {
    private static final PHAGlobal INSTANCE = new PHAGlobal();
  }

  /**
   * Runs exactly once. It starts a thread named NativeSideRender that is never quit here, and the
   * Handler bound to its looper runs posted work one task at a time, in order, on that thread.
   */
  private PHAGlobal() {
    // Init Handler for NSR
    HandlerThread workThread = new HandlerThread("NativeSideRender");
    // start() must come before getLooper(), which waits until the started thread has prepared its
    // looper.
    workThread.start();
    mHandler = new Handler(workThread.getLooper());

    // Default monitor
    mPHAMonitor = new PHAMonitor.Builder()
                      .setNSRMonitor(new NSRMonitorHandler())
                      .setResCacheMonitor(new ResCacheMonitorHandler())
                      .setPrefetchDataMonitor(new PrefetchMonitorHandler())
                      .setTabContainerMonitor(new TabContainerMonitorHandler())
                      .build();
  }

  public static PHAGlobal instance() {
    return PHAGlobal.SingleHolder.INSTANCE;
  }

  public static final String BUILD_VERSION = "1.0.0.38";

  private PHAAdapter mAdapter;

  private Context mContext;

  private Handler mHandler;

  // Initialization flag
  private AtomicBoolean mInited = new AtomicBoolean(false);

  // Internal default monitor, when PHAAdapter have't set monitor, use the default monitor instead
  private PHAMonitor mPHAMonitor;

  public PHAAdapter adapter() {
    return mAdapter;
  }

  public IPHAAssetsHandler assetsHandler() {
    return mAdapter != null ? mAdapter.getAssetsHandler() : null;
  }

  public Context context() {
    return mContext;
  }

  public Handler handler() {
    return mHandler;
  }

  public IImageLoader imageLoader() {
    return mAdapter != null ? mAdapter.getImageLoader() : null;
  }

  /**
   * Reports only what setInited last stored; nothing here links the flag to setAdapter or
   * setContext being called.
   */
  public boolean inited() {
    return mInited.get();
  }

  public IJSEngineHandler jsEngineHandler() {
    return mAdapter != null ? mAdapter.getJSEngineHandler() : null;
  }

  public ILogHandler logHandler() {
    return mAdapter != null ? mAdapter.getLogHandler() : null;
  }

  public NSRAdapter nsrAdapter() {
    return (mAdapter != null) ? mAdapter.getNSRAdapter() : null;
  }

  /**
   * Two-step null walk: for example, with an adapter whose NSR sub adapter is unset, nsrAdapter()
   * returns null and this returns null instead of throwing.
   */
  public INSRConfig nsrConfig() {
    return nsrAdapter() != null ? nsrAdapter().getConfig() : null;
  }

  public INSRDataHandler nsrDataHandler() {
    return nsrAdapter() != null ? nsrAdapter().getDataHandler() : null;
  }

  public IPHAMonitorHandler nsrMonitor() {
    return phaMonitor() != null ? phaMonitor().getNSRMonitor() : null;
  }

  public INSRPageCacheHandler nsrPageCacheHandler() {
    return nsrAdapter() != null ? nsrAdapter().getPageCacheHandler() : null;
  }

  public INSRResourceHandler nsrResourceHandler() {
    return nsrAdapter() != null ? nsrAdapter().getResourceHandler() : null;
  }

  public INSRResultHandler nsrResultHandler() {
    return nsrAdapter() != null ? nsrAdapter().getResultHandler() : null;
  }

  public PHAContainerAdapter phaContainerAdapter() {
    return (mAdapter != null) ? mAdapter.getPHAContainerAdapter() : null;
  }

  public IPHAContainerFactory phaContainerFactory() {
    return phaContainerAdapter() != null ?
        phaContainerAdapter().getPHAContainerFactory() :
        null;
  }

  public IUserTrack phaContainerUserTrackHandler() {
    return phaContainerAdapter() != null ? phaContainerAdapter().getUserTrack() : null;
  }

  /**
   * Never returns null, because mPHAMonitor is built in the constructor. The choice is all or
   * nothing: if the adapter's monitor is set but its getResCacheMonitor() gives null,
   * resCacheMonitor() returns null rather than the default rescache handler.
   */
  public IPHAMonitor phaMonitor() {
    // If sets then use final presets, if not, use defaults
    return mAdapter != null && mAdapter.getMonitor() != null ?
        mAdapter.getMonitor() :
        mPHAMonitor;
  }

  public PrefetchDataAdapter prefetchDataAdapter() {
    return (mAdapter != null) ? mAdapter.getPrefetchDataAdapter() : null;
  }

  public IPrefetchDataHandler prefetchDataHandler() {
    return prefetchDataAdapter() != null ? prefetchDataAdapter().getHandler() : null;
  }

  public IPHAMonitorHandler prefetchDataMonitor() {
    return phaMonitor() != null ? phaMonitor().getPrefetchDataMonitor() : null;
  }

  public ResCacheAdapter resCacheAdapter() {
    return (mAdapter != null) ? mAdapter.getResCacheAdapter() : null;
  }

  public IResCacheHandler resCacheHandler() {
    return resCacheAdapter() != null ? resCacheAdapter().getHandler() : null;
  }

  public IPHAMonitorHandler resCacheMonitor() {
    return phaMonitor() != null ? phaMonitor().getResCacheMonitor() : null;
  }

  /**
   * Replaces the adapter for every later lookup; passing null makes all adapter-based accessors
   * return null, while monitor lookups fall back to the default monitor.
   */
  public void setAdapter(PHAAdapter adapter) {
    mAdapter = adapter;
  }

  public void setContext(Context context) {
    mContext = context;
  }

  public void setInited(boolean inited) {
    mInited.set(inited);
  }

  public TabContainerAdapter tabContainerAdapter() {
    return (mAdapter != null) ? mAdapter.getTabContainerAdapter() : null;
  }

  public ITabContainerConfig tabContainerConfig() {
    return tabContainerAdapter() != null ? tabContainerAdapter().getConfig() : null;
  }

  public IPHAMonitorHandler tabContainerMonitor() {
    return phaMonitor() != null ? phaMonitor().getTabContainerMonitor() : null;
  }
}
