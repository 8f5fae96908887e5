/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): the search core and its setup. See README. */
package com.taobao.android.searchbaseframe;

import android.content.Context;

import com.taobao.android.searchbaseframe.chitu.ChiTuRewriteUtils;
import com.taobao.android.searchbaseframe.chitu.ChituConstants;
import com.taobao.android.searchbaseframe.config.ComponentFactory;
import com.taobao.android.searchbaseframe.config.PluginConfigurer;
import com.taobao.android.searchbaseframe.config.PluginVisitor;
import com.taobao.android.searchbaseframe.config.SearchFrameConfig;
import com.taobao.android.searchbaseframe.datasource.impl.cell.CellParserRegistration;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.mod.ModFactory;
import com.taobao.android.searchbaseframe.nx3.template.TemplateCacheManager;
import com.taobao.android.searchbaseframe.nx3.template.TemplateDownloadManager;
import com.taobao.android.searchbaseframe.util.SearchLog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * One search core: the configuration, the component factories and registries, the log, the
 * plugins and a core-wide event bus. Made by {@link SearchFrameSDK#startInit()}.
 */
public class SCore {

    private final Context mContext;
    private final Constant mConstant;
    private final SearchFrameConfig mConfig;
    private final ComponentFactory mFactory = new ComponentFactory();
    private final ModFactory mModFactory = new ModFactory();
    private final CellFactory mCellFactory = new CellFactory();
    private final CellParserRegistration mCellParserRegistration = new CellParserRegistration();
    private final ModParserRegistration mModParserRegistration = new ModParserRegistration();
    private final ChituConstants mChituConstants = new ChituConstants();
    private final ChiTuRewriteUtils mChiTuRewriteUtils = new ChiTuRewriteUtils();
    private final TemplateCacheManager mTemplateCacheManager = new TemplateCacheManager();
    private final TemplateDownloadManager mTemplateDownloadManager = new TemplateDownloadManager();
    private final SearchLog mLog = new SearchLog();
    private final List<PluginConfigurer> mPlugins = new ArrayList<>();
    private final EventBus mEventBus = EventBus.builder().logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false).build();

    public SCore(Context context, Constant constant) {
        mContext = context;
        mConstant = constant;
        mConfig = new SearchFrameConfig(this);
    }

    public Constant constant() {
        return mConstant;
    }

    public SearchFrameConfig config() {
        return mConfig;
    }

    public ComponentFactory factory() {
        return mFactory;
    }

    public ModFactory modFactory() {
        return mModFactory;
    }

    public CellFactory cellFactory() {
        return mCellFactory;
    }

    public CellParserRegistration cellParserRegistration() {
        return mCellParserRegistration;
    }

    public ModParserRegistration modParserRegistration() {
        return mModParserRegistration;
    }

    public ChituConstants chituConstants() {
        return mChituConstants;
    }

    public ChiTuRewriteUtils chiTuRewriteUtils() {
        return mChiTuRewriteUtils;
    }

    public TemplateCacheManager templateCacheManager() {
        return mTemplateCacheManager;
    }

    public TemplateDownloadManager templateDownloadManager() {
        return mTemplateDownloadManager;
    }

    public SearchLog log() {
        return mLog;
    }

    public EventBus eventBus() {
        return mEventBus;
    }

    /** Calls the visitor with every plugin, in the order they were added. */
    public void pluginForEach(PluginVisitor visitor) {
        for (PluginConfigurer plugin : new ArrayList<>(mPlugins)) {
            visitor.apply(plugin);
        }
    }
}
