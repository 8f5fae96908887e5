/*
 * Gathers the search framework's settings behind one object built around an SCore. Settings are
 * split into cell, mod, net, Chitu and misc groups, plus untyped slots for page-level configs. The
 * group classes are inner rather than static, so their setters reach mCore at call time and push
 * values into the core's registries and factory. Timeouts, flags and executors are instead stored
 * on the group objects. NetConfig also builds a one-thread search executor, whose threads come
 * from SearchDefaultThreadFactory and whose pool is shut down when its wrapper is finalized.
 * Nothing here is synchronized.
 */
package com.taobao.android.searchbaseframe.config;

import android.os.AsyncTask;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.meta.IHeaderReuseFilter;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.video.DefaultVideoManager;
import com.taobao.android.searchbaseframe.business.video.IVideoManager;
import com.taobao.android.searchbaseframe.chitu.ChituWebviewSetter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.nx3.util.TemplateBeanRewriter;
import com.taobao.android.searchbaseframe.parse.AbsParser;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class SearchFrameConfig {
    /**
     * Registration goes into the core's cell parser registry and cell factory, while the stub
     * heights and placeholder colour stay on this object.
     */
    public class CellConfig {
        /**
         * Converted by dip2px once, when SearchFrameConfig is constructed and this inner object is
         * created, and stored as plain ints afterwards.
         */
        public int LIST_STUB_HEIGHT = SearchDensityUtil.dip2px(152);
        public int WF_STUB_HEIGHT = SearchDensityUtil.dip2px(390);
        public int PLACE_HOLDER_COLOR = 0xffededed;

        /**
         * Registers the parser, then binds creator for ListStyle.LIST and wfCreator for
         * ListStyle.WATERFALL. Both are keyed by the parser's bean class, so a parsed bean of that
         * class has a widget creator for either list style.
         */
        public void register(@NonNull BaseCellParser<? extends BaseCellBean> parser,
                @NonNull CellFactory.CellWidgetCreator creator, @NonNull CellFactory.CellWidgetCreator wfCreator) {
            mCore.cellParserRegistration().register(parser);
            mCore.cellFactory().register(ListStyle.LIST, parser.getBeanClass(), creator);
            mCore.cellFactory().register(ListStyle.WATERFALL, parser.getBeanClass(), wfCreator);
        }

        /**
         * Same as the overload above, except the parser is registered under the explicit type
         * string passed in.
         */
        public void register(String type, @NonNull BaseCellParser<? extends BaseCellBean> parser,
                @NonNull CellFactory.CellWidgetCreator creator, @NonNull CellFactory.CellWidgetCreator wfCreator) {
            mCore.cellParserRegistration().register(type, parser);
            mCore.cellFactory().register(ListStyle.LIST, parser.getBeanClass(), creator);
            mCore.cellFactory().register(ListStyle.WATERFALL, parser.getBeanClass(), wfCreator);
        }

        /**
         * Replaces the Muise default cell creator in the core's factory; setDefaultWeex below does
         * the same for the Weex slot.
         */
        public void setDefaultMuise(Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> creator) {
            mCore.factory().muise.cellCreator = creator;
        }

        public void setDefaultWeex(Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> creator) {
            mCore.factory().weex.cellCreator = creator;
        }

        /**
         * Both values are stored as given, with no dip2px conversion unlike the defaults, so
         * callers pass pixel values.
         */
        public void setDynamicCellDefaultHeight(int listStubHeight, int wfStubHeight) {
            LIST_STUB_HEIGHT = listStubHeight;
            WF_STUB_HEIGHT = wfStubHeight;
        }
    }

    /**
     * Every setter except setWebviewSetter writes straight into objects owned by the core
     * (chituConstants or chiTuRewriteUtils) rather than into fields of this class.
     */
    public class ChituConfig {
        public ChituWebviewSetter WEBVIEW_SETTER;

        public void setIcon(String iconUrl) {
            mCore.chituConstants().CHITU_ICON = iconUrl;
        }

        public void setMtopRecordUrl(String mtopRecordUrl) {
            mCore.chiTuRewriteUtils().MTOP_RECORED_URL = mtopRecordUrl;
        }

        public void setPanelUrl(String panelUrl) {
            mCore.chituConstants().CHITU_H5_PANEL_URL = panelUrl;
        }

        public void setBizMainSearch(String bizMainSearch) {
            mCore.chituConstants().BIZ_MAIN_SEARCH = bizMainSearch;
        }

        public void setWhiteListCheckUrl(String whiteListCheckUrl) {
            mCore.chituConstants().WHITE_LIST_CHECK_URL = whiteListCheckUrl;
        }

        public void setWebviewSetter(ChituWebviewSetter setter) {
            WEBVIEW_SETTER = setter;
        }
    }

    /**
     * Flags and hooks stored on this object. The setters are plain assignments, except
     * setLogTagPrefix, which forwards to the core's log at once and keeps no copy.
     */
    public class MiscConfig {
        public boolean SHOW_DEV_HINT = false;
        public boolean MD5_CHECK = true;
        /* 模板开发辅助工具 */
        public boolean FORCE_DOWNLOAD = false;
        public boolean DISABLE_WEEX_ALERT = false;
        public boolean FORCE_FALLBACK_TEMPLATE = false;// 强制使用本地兜底模板
        public boolean FORCE_PREBUILD_TEMPLATE = false;// 使用预置(prebuild)模板

        public boolean ENABLE_TEMPLATE_MEM_CACHE = true;// 使能模板内存缓存
        public boolean ENABLE_MUISE_REFRESH_PERF = false;// 使能muise组件局部刷新优化
        public boolean ENABLE_MUISE_RECYCLE_WHEN_DETACH = true;// 使能muise组件在detach时回收
        public boolean ENABLE_PRECISE_EXPOSE = true;// 使能item曝光精确上报
        public boolean ENABLE_DYN_RENDER_COVER = true;
        public boolean ENABLE_LOAD_MORE_WHEN_ATTACH = false;// 动态视图attach时尝试加载更多
        public boolean ENABLE_SRP_HEADER_REUSE = false;// 使能头部视图的复用
        public boolean ENABLE_DEFAULT_PAGE_FIX = false;

        /**
         * 在滑动过程中是否主动拉取可精确曝光cell的位置信息
         */
        public boolean ENABLE_MUISE_SLIDE_PRECISE_EXPOSE = false;
        /**
         * 当搜索列表Fragment状态切换为销毁时，直接取消当前加载中的请求。
         */
        public boolean ABORT_WHEN_DESTROY = false;

        public String WX_BUNDLE_URL_HOST = "";
        public String WX_BUNDLE_URL_BIZ_NAME = "framework";

        /**
         * Has no setter, so it stays null unless assigned directly.
         */
        public IHeaderReuseFilter headerReuseFilter;

        public AbsParser<List<TabBean>, BaseSearchResult> TAB_PARSER = null;

        // 视频播放
        public Class<? extends IVideoManager> VIDEO_MANAGER = DefaultVideoManager.class;

        public TemplateBeanRewriter REWRITER = null;

        public void setDisableWeexAlert(boolean disableWeexAlert) {
            DISABLE_WEEX_ALERT = disableWeexAlert;
        }

        public void setEnableTemplateMemCache(boolean enableTemplateMemCache) {
            ENABLE_TEMPLATE_MEM_CACHE = enableTemplateMemCache;
        }

        public void setForceDownloadJsTemplate(boolean forceDownloadJsTemplate) {
            FORCE_DOWNLOAD = forceDownloadJsTemplate;
        }

        public void setForceFallbackTemplate(boolean fallbackTemplate) {
            FORCE_FALLBACK_TEMPLATE = fallbackTemplate;
        }

        public void setLogTagPrefix(String logTagPrefix) {
            mCore.log().setLogTag(logTagPrefix);
        }

        public void setMuiseRecycleWhenDetach(boolean muiseRecycleWhenDetach) {
            ENABLE_MUISE_RECYCLE_WHEN_DETACH = muiseRecycleWhenDetach;
        }

        public void setPreciseExposeEnable(boolean enable) {
            ENABLE_PRECISE_EXPOSE = enable;
        }

        public void setTabParser(AbsParser<List<TabBean>, BaseSearchResult> tabParser) {
            TAB_PARSER = tabParser;
        }

        public void setTemplateBeanRewriter(TemplateBeanRewriter rewriter) {
            REWRITER = rewriter;
        }

        public void setTemplatesMd5Check(boolean md5Check) {
            MD5_CHECK = md5Check;
        }

        /**
         * Stores a class, not an instance, so creating the video manager is left to whichever code
         * reads VIDEO_MANAGER.
         */
        public void setVideoManager(Class<? extends IVideoManager> cls) {
            VIDEO_MANAGER = cls;
        }

        public void setWxBundleUrlBizName(String bizName) {
            WX_BUNDLE_URL_BIZ_NAME = bizName;
        }

        public void setWxBundleUrlHost(String host) {
            WX_BUNDLE_URL_HOST = host;
        }
    }

    /**
     * registerParser writes to the core's mod parser registry. The two setters replace the Muise
     * and Weex default module creators in the core's factory.
     */
    public class ModConfig {
        public void registerParser(BaseModParser<? extends BaseTypedBean, ? extends BaseSearchResult> parser) {
            mCore.modParserRegistration().register(parser);
        }

        public void setDefaultMuise(Creator<BaseDynModParamPack, ? extends IMuiseModWidget> creator) {
            mCore.factory().muise.modCreator = creator;
        }

        public void setDefaultWeex(Creator<BaseDynModParamPack, ? extends IWeexModWidget> creator) {
            mCore.factory().weex.modCreator = creator;
        }
    }

    /**
     * Timeouts are written as seconds times 1000. The setters overwrite them with no range check,
     * so zero or negative values pass through unchanged.
     */
    public class NetConfig {
        public int TEMPLATE_DOWNLOAD_TIMEOUT = 10 * 1000;
        public int HTTP_CONN_TIMEOUT = 20 * 1000;
        public int HTTP_READ_TIMEOUT = 20 * 1000;
        public int MTOP_TIME_OUT_MS = 30 * 1000;

        /**
         * Defaults to the platform's shared AsyncTask pool, whereas SEARCH_EXECUTOR gets its own
         * pool in the constructor.
         */
        public Executor BG_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
        public Executor SEARCH_EXECUTOR;

        public NetConfig() {
            // One core thread, one maximum thread and an unbounded queue. Search tasks therefore
            // run one at a time in submission order and are never rejected for capacity. The first
            // factory's first thread is named tbsearch-pool-1-thread-1.
            ThreadPoolExecutor bgExecutor = new ThreadPoolExecutor(1, 1, 60,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new SearchDefaultThreadFactory("tbsearch"));
            // Lets even the single core thread exit after 60 seconds idle, so an idle config keeps
            // no live thread; the next task starts a new one.
            bgExecutor.allowCoreThreadTimeOut(true);
            // Exposes only the ExecutorService interface rather than the ThreadPoolExecutor, and
            // ties the pool's shutdown to the wrapper's finalization.
            SEARCH_EXECUTOR = new SearchFinalizableDelegatedExecutorService(bgExecutor);
        }

        /**
         * The chained assignment gives the connect and read timeouts the same value.
         */
        public void setHttpTimeout(int timeout) {
            HTTP_CONN_TIMEOUT = HTTP_READ_TIMEOUT = timeout;
        }

        public void setMtopTimeout(int timeout) {
            MTOP_TIME_OUT_MS = timeout;
        }

        public void setNetExecutor(Executor executor) {
            BG_EXECUTOR = executor;
        }

        /**
         * Replacing the default leaves the old wrapper unreachable unless it is kept elsewhere;
         * once it is finalized, it shuts its pool down.
         */
        public void setSearchExecutor(Executor executor) {
            SEARCH_EXECUTOR = executor;
        }

        public void setTemplateDownloadTimeout(int timeout) {
            TEMPLATE_DOWNLOAD_TIMEOUT = timeout;
        }
    }

    /**
     * Assigned in the constructor, after the group fields below are already initialized. The
     * groups read it only inside their methods, so they see it whenever they are used after
     * construction.
     */
    private SCore mCore;

    private CellConfig mCellConfig = new CellConfig();
    private ModConfig mModConfig = new ModConfig();
    private NetConfig mNetConfig = new NetConfig();
    private ChituConfig mChituConfig = new ChituConfig();
    private MiscConfig mMiscConfig = new MiscConfig();

    /**
     * Untyped slots paired with generic getters that cast to the caller's inferred type, so a
     * mismatch throws ClassCastException at the call site. All start null.
     */
    private Object mXslConfig;
    private Object mPageConfig;
    private Object mRcmdConfig;
    private Object mListConfig;
    private Object mHeaderConfig;
    private Object mMetaConfig;
    private Object mChildPageConfig;
    private Object mJarvisConfig;
    /**
     * Null unless setThreadCreator is called; getOnlyThread returns null in that case.
     */
    @Nullable
    private Creator<Void, HandlerThread> mThreadCreator;

    public SearchFrameConfig(SCore core) {
        this.mCore = core;
    }

    public CellConfig cell() {
        return mCellConfig;
    }

    @SuppressWarnings("unchecked")
    public <T> T childPage() {
        return (T) mChildPageConfig;
    }

    public ChituConfig chitu() {
        return mChituConfig;
    }

    /**
     * Calls the creator again with a null input on every call, so whether callers share one
     * HandlerThread depends on what the creator returns.
     */
    @Nullable
    public HandlerThread getOnlyThread() {
        if (mThreadCreator == null) {
            return null;
        }
        return mThreadCreator.create(null);
    }

    @SuppressWarnings("unchecked")
    public <T> T header() {
        return (T) mHeaderConfig;
    }

    @SuppressWarnings("unchecked")
    public <T> T jarvis() {
        return (T) mJarvisConfig;
    }

    @SuppressWarnings("unchecked")
    public <T> T list() {
        return (T) mListConfig;
    }

    @SuppressWarnings("unchecked")
    public <T> T meta() {
        return (T) mMetaConfig;
    }

    public MiscConfig misc() {
        return mMiscConfig;
    }

    public ModConfig mod() {
        return mModConfig;
    }

    public NetConfig net() {
        return mNetConfig;
    }

    @SuppressWarnings("unchecked")
    public <T> T page() {
        return (T) mPageConfig;
    }

    @SuppressWarnings("unchecked")
    public <T> T rcmd() {
        return (T) mRcmdConfig;
    }

    public void setChildPageConfig(Object config) {
        mChildPageConfig = config;
    }

    public void setHeaderConfig(Object config) {
        mHeaderConfig = config;
    }

    public void setJarvisConfig(Object config) {
        mJarvisConfig = config;
    }

    public void setListConfig(Object config) {
        mListConfig = config;
    }

    public void setMetaConfig(Object config) {
        mMetaConfig = config;
    }

    public void setPageConfig(Object config) {
        mPageConfig = config;
    }

    public void setRcmdConfig(Object config) {
        mRcmdConfig = config;
    }

    public void setThreadCreator(Creator<Void, HandlerThread> creator) {
        mThreadCreator = creator;
    }

    public void setXslConfig(Object config) {
        mXslConfig = config;
    }

    @SuppressWarnings("unchecked")
    public <T> T xsl() {
        return (T) mXslConfig;
    }

    /**
     * Forwards every ExecutorService method to delegate, overriding all of
     * AbstractExecutorService's own implementations. The wrapped pool's behaviour is therefore
     * unchanged, but its ThreadPoolExecutor type is hidden.
     */
    private static class SearchDelegatedExecutorService extends AbstractExecutorService {
        private final ExecutorService delegate;

        SearchDelegatedExecutorService(ExecutorService executor) {
            delegate = executor;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return delegate.awaitTermination(timeout, unit);
        }

        @Override
        public void execute(Runnable command) {
            delegate.execute(command);
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
            return delegate.invokeAll(tasks);
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
                throws InterruptedException {
            return delegate.invokeAll(tasks, timeout, unit);
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks)
                throws InterruptedException, ExecutionException {
            return delegate.invokeAny(tasks);
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
                throws InterruptedException, ExecutionException, TimeoutException {
            return delegate.invokeAny(tasks, timeout, unit);
        }

        @Override
        public boolean isShutdown() {
            return delegate.isShutdown();
        }

        @Override
        public boolean isTerminated() {
            return delegate.isTerminated();
        }

        @Override
        public void shutdown() {
            delegate.shutdown();
        }

        @Override
        public List<Runnable> shutdownNow() {
            return delegate.shutdownNow();
        }

        @Override
        public <T> Future<T> submit(Callable<T> task) {
            return delegate.submit(task);
        }

        @Override
        public Future<?> submit(Runnable command) {
            return delegate.submit(command);
        }

        @Override
        public <T> Future<T> submit(Runnable task, T result) {
            return delegate.submit(task, result);
        }
    }

    public static class SearchFinalizableDelegatedExecutorService extends SearchDelegatedExecutorService {
        public SearchFinalizableDelegatedExecutorService(ExecutorService executor) {
            super(executor);
        }

        /**
         * Runs only when the garbage collector finalizes this wrapper. shutdown lets already
         * queued tasks finish but refuses new ones, so dropping every reference to the wrapper
         * eventually stops the pool.
         */
        @Override
        protected void finalize() {
            super.shutdown();
        }
    }

    /**
     * Builds threads named prefix-pool-N-thread-M, where N counts factories and M counts threads
     * within one factory.
     */
    public static class SearchDefaultThreadFactory implements ThreadFactory {
        /**
         * Static, so it is shared by every factory in the process: the first factory built gets
         * pool 1, the second gets pool 2, and so on.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public SearchDefaultThreadFactory(String prefix) {
            SecurityManager s = System.getSecurityManager();
            // The thread group is fixed at construction: the security manager's group if one is
            // installed, otherwise the constructing thread's group.
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // A null or empty prefix falls back to "tbsearch", since TextUtils.isEmpty treats null
            // as empty.
            namePrefix = (TextUtils.isEmpty(prefix) ? "tbsearch" : prefix) +
                    "-pool-" +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the platform use its default stack size.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // A new thread inherits daemon status and priority from the thread calling newThread,
            // so both are reset here. This keeps a daemon or reprioritized caller from passing
            // those settings on to pool threads.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
