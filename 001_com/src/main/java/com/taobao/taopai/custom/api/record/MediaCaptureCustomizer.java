/*
 * Base class for capture-page customizers. It creates named modules on demand and caches them,
 * tracks the module currently shown through a weak reference, and forwards state updates,
 * recording completion and activity results to that module. destroy tears down every cached
 * module. Subclasses supply module creation, plugins and onPageEnter, and the editor session and
 * recorder model are injected through setters.
 */
package com.taobao.taopai.custom.api.record;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.module.IMediaCaptureModule;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.media.task.SequenceBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 用途：采集定制器的抽象类，子类需要实现具体的定制功能。
 */
public abstract class MediaCaptureCustomizer extends TaopaiCustomizer {
    public static final String NAME_HUB = "customizer_hub";

    /**
     * Set by showModule and cleared by closeModule when the names match; being weak, it does not
     * keep the module alive on its own.
     */
    private WeakReference<IMediaCaptureModule> mCurrentShowModule;

    /**
     * Cache keyed by module name, filled by getModule and emptied by destroy.
     */
    protected final HashMap<String, IMediaCaptureModule> mModules =
            new HashMap<>();

    /**
     * Injected through setMediaEditorSession; the tool subclass sends entrance clicks through it.
     */
    protected MediaEditorSession mMediaEditorSession;
    protected RecorderModel mRecorderModel;

    @Override
    public int getTargetFeature() {
        return MEDIA_CAPTURE_TOOL_CUSTOMIZER;
    }

    /*
     * 用途：获得Module对象
     * 参数：moduleName - 需要获得的Module名称
     * 返回：Module对象
     */
    public final IMediaCaptureModule getModule(String moduleName) {
        // A null or empty name returns null without calling onCreateModule.
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }

        IMediaCaptureModule module;
        // A null result is not cached, so the next call for that name tries onCreateModule again.
        if (!mModules.containsKey(moduleName)) {
            module = onCreateModule(moduleName);
            if (module != null) {
                mModules.put(moduleName, module);
            }
        } else {
            module = mModules.get(moduleName);
        }

        return module;
    }

    /*
     * 用途：自定义模块需要复写此方法，用于创建指定名称的模块
     * 参数：moduleName - 模块名称
     * 返回：创建出来的模块对象
     */
    public abstract IMediaCaptureModule onCreateModule(String moduleName);

    /*
     * 用途：当采集模式改变的时候进行回调。
     *      注意：此方法已经废弃
     * 参数：captureMode - 采集模式
     */
    @Deprecated
    public final void changeCaptureMode(String captureMode) {
        onCaptureModeChanged(captureMode);
    }

    /*
     * 用途：获取自定义的摄像头插件
     * 返回：插件集合
     */
    public abstract List<IPlugin> getCustomPlugins();

    /*
     * 用途：关闭自定义模块后需要调用，用于通知模块采集组件，当前自定义模块已经关闭
     * 参数：moduleName - 模块名称
     */
    public final void closeModule(String moduleName) {
        // The reference is cleared only when the shown module's name equals moduleName; a
        // collected module or a different name leaves it in place.
        if (!TextUtils.isEmpty(moduleName) && mCurrentShowModule != null) {
            IMediaCaptureModule module = mCurrentShowModule.get();
            if (module != null) {
                if (TextUtils.equals(moduleName, module.getModuleName())) {
                    mCurrentShowModule = null;
                }
            }
        }
    }

    /*
     * 用途：当页面进入的时候，自定义模块组件可以进行一些初始化操作
     *      注意：此方法已经废弃。
     */
    @Deprecated
    public final void pageEnter() {
        onPageEnter();
    }

    @Deprecated
    public final void updateCaptureState(final String key, final Object value) {
        // The shown module is updated first, and the subclass hook runs afterwards even when no
        // module is shown.
        if (mCurrentShowModule != null) {
            IMediaCaptureModule module = mCurrentShowModule.get();
            if (module != null) {
                module.updateState(key, value);
            }
        }
        onCaptureStateChanged(key, value);
    }

    /**
     * 显示自定义的Module
     */
    public final void showModule(IMediaCaptureModule module) {
        // Replaces any previously shown module before the subclass hook runs.
        mCurrentShowModule = new WeakReference<>(module);
        onShowModule(module);
    }

    @Deprecated
    public final void recordComplete(SequenceBuilder builder) {
        // Completion goes only to the currently shown module, and only if it has not been
        // collected.
        if (mCurrentShowModule != null) {
            IMediaCaptureModule module = mCurrentShowModule.get();
            if (module != null) {
                module.complete(builder);
            }
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentShowModule != null) {
            IMediaCaptureModule module = mCurrentShowModule.get();
            if (module != null) {
                module.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void destroy() {
        // Every cached module is destroyed before the cache is cleared and the subclass hook runs.
        for (IMediaCaptureModule module : mModules.values()) {
            module.destroy();
        }
        mModules.clear();
        onDestroy();
    }

    /*
     * 用途：当模块被显示出来的时候进行回调。
     * 参数：module - 已经展现出来的模块
     */
    protected void onShowModule(IMediaCaptureModule module) {
    }

    /*
     * 用途：当采集状态发生改变的时候进行回调。
     * 参数：key - 状态名称，
     *     value - 状态值。
     */
    protected void onCaptureStateChanged(String key, Object value) {
    }

    /*
     * 用途：当采集模式改变的时候进行回调。
     * 参数：captureMode - 采集模式。
     */
    protected void onCaptureModeChanged(String captureMode) {
    }

    /*
     * 用途：当销毁的时候进行回掉。
     */
    protected void onDestroy() {

    }

    /*
     * 用途：子类在覆写的时候，需要处理页面进入的时候需要处理的事情，例如开始定位等。
     */
    protected abstract void onPageEnter();

    /**
     * Stores the recorder model for subclasses to use.
     */
    public final void setReocrdModule(RecorderModel recorderModel) {
        this.mRecorderModel = recorderModel;
    }

    public final void setMediaEditorSession(MediaEditorSession mediaEditorSession) {
        this.mMediaEditorSession = mediaEditorSession;
    }
}
