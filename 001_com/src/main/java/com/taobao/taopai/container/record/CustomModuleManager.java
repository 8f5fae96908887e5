/*
 * Connects the record page to up to two customizers taken from CustomManager: a capture customizer
 * and a capture tool customizer. It registers the built-in record plugins, plus any custom ones,
 * with a MediaEditorManager. It forwards page events to whichever customizers exist and places
 * module fragments into fixed containers through the given FragmentManager. Every forwarding
 * method skips a null customizer, so after destroy, or when no customizer matched, each call does
 * nothing.
 */
package com.taobao.taopai.container.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.plugin.imp.AbstractRecordPlugin;
import com.taobao.taopai.container.plugin.imp.BindAreaPlugin;
import com.taobao.taopai.container.plugin.imp.CallActivityPlugin;
import com.taobao.taopai.container.plugin.imp.CheckPermissionPlugin;
import com.taobao.taopai.container.plugin.imp.ModulePlugin;
import com.taobao.taopai.container.record.module.MediaCaptureModule;
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment;
import com.taobao.taopai.container.record.module.MediaCaptureToolModule;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.record.MediaCaptureCustomizer;
import com.taobao.taopai.custom.api.record.MediaCaptureToolCustomizer;
import com.taobao.taopai.media.task.SequenceBuilder;

import java.util.ArrayList;
import java.util.List;

public final class CustomModuleManager {

    /**
     * The capture customizer; null when CustomManager's customizer 0 is not a
     * MediaCaptureCustomizer, and null after destroy.
     */
    private MediaCaptureCustomizer mCustomizer;
    /**
     * The tool customizer, taken from customizer 1 under the same rules.
     */
    private MediaCaptureToolCustomizer mCustomizerTool;
    private final FragmentManager mFragmentManager;

    public CustomModuleManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        // Each lookup is kept only if it has the expected type; a customizer of another type
        // leaves the field null.
        TaopaiCustomizer tc1 = CustomManager.getInstance().getCustomizer(1);
        if (tc1 instanceof MediaCaptureToolCustomizer) {
            mCustomizerTool = (MediaCaptureToolCustomizer) tc1;
        }

        TaopaiCustomizer tc2 = CustomManager.getInstance().getCustomizer(0);
        if (tc2 instanceof MediaCaptureCustomizer) {
            mCustomizer = (MediaCaptureCustomizer) tc2;
        }
    }

    /**
     * Destroys each customizer once and clears its field, so a second destroy or any later
     * forwarding call does nothing.
     */
    public final void destroy() {
        if (mCustomizerTool != null) {
            mCustomizerTool.destroy();
            mCustomizerTool = null;
        }
        if (mCustomizer != null) {
            mCustomizer.destroy();
            mCustomizer = null;
        }
    }

    /**
     * The four built-in plugins are added first, then the capture customizer's custom plugins, and
     * all are registered in that order. A null custom list adds nothing.
     */
    public final void initPlugin(Context context, MediaEditorManager mediaEditorManager, RecorderModel recorderModel, TaopaiParams taopaiParams, SessionClient sessionClient) {
        List<IPlugin> list = new ArrayList<>();
        list.add(new CheckPermissionPlugin());
        list.add(new CallActivityPlugin());
        list.add(new ModulePlugin());
        list.add(new BindAreaPlugin());

        if (mCustomizer != null) {
            List<IPlugin> pluginList = mCustomizer.getCustomPlugins();
            if (pluginList != null) {
                list.addAll(pluginList);
            }
        }

        for (IPlugin plugin: list) {
            // Only AbstractRecordPlugin instances receive the context, recorder model, params,
            // session client and this manager through initData, and they receive them before they
            // are registered.
            if (plugin instanceof AbstractRecordPlugin) {
                ((AbstractRecordPlugin) plugin).initData(context, recorderModel, taopaiParams, sessionClient, this);
            }
            mediaEditorManager.registerPlugin(plugin);
        }
    }

    /**
     * The tool customizer is notified first, then the capture customizer. The same order holds in
     * the other forwarding methods, except setMediaEditorSession and setRecordModle, which reverse
     * it.
     */
    public final void pageEnter() {
        if (mCustomizerTool != null) {
            mCustomizerTool.pageEnter();
        }
        if (mCustomizer != null) {
            mCustomizer.pageEnter();
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCustomizerTool != null) {
            mCustomizerTool.onActivityResult(requestCode, resultCode, data);
        }
        if (mCustomizer != null) {
            mCustomizer.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void updateMode(String mode) {
        if (mCustomizerTool != null) {
            mCustomizerTool.changeCaptureMode(mode);
        }
        if (mCustomizer != null) {
            mCustomizer.changeCaptureMode(mode);
        }
    }

    public final void recordComplete(SequenceBuilder projectGenerator) {
        if (mCustomizerTool != null) {
            mCustomizerTool.recordComplete(projectGenerator);
        }
        if (mCustomizer != null) {
            mCustomizer.recordComplete(projectGenerator);
        }
    }

    public final void closeModule(String name) {
        if (mCustomizerTool != null) {
            mCustomizerTool.closeModule(name);
        }
        if (mCustomizer != null) {
            mCustomizer.closeModule(name);
        }
    }

    public final void updateState(String key, Object value) {
        if (mCustomizerTool != null) {
            mCustomizerTool.updateCaptureState(key, value);
        }
        if (mCustomizer != null) {
            mCustomizer.updateCaptureState(key, value);
        }
    }

    public final void setMediaEditorSession(MediaEditorSession mediaEditorSession) {
        if (mCustomizer != null) {
            mCustomizer.setMediaEditorSession(mediaEditorSession);
        }
        if (mCustomizerTool != null) {
            mCustomizerTool.setMediaEditorSession(mediaEditorSession);
        }
    }

    public final void setRecordModle(RecorderModel recordModle) {
        if (mCustomizer != null) {
            mCustomizer.setReocrdModule(recordModle);
        }
        if (mCustomizerTool != null) {
            mCustomizerTool.setReocrdModule(recordModle);
        }
    }

    /**
     * 根据moduleName找到对应MediaCaptureToolModule，然后获取MediaCaptureToolFragment，添加到对应容器上，并且会把Bundle设置给模块
     * @param moduleName
     * @param bundle
     */
    public final void showModule(String moduleName, Bundle bundle) {
        // Only the tool customizer's modules are shown here. The module found is cast to
        // MediaCaptureToolModule, so a module of another type throws ClassCastException.
        if (mCustomizerTool == null) {
            return;
        }
        MediaCaptureToolModule module = (MediaCaptureToolModule) mCustomizerTool.getModule(moduleName);
        if (module == null) {
            return;
        }
        // The bundle is handed to the module before any of its fragments is fetched or attached.
        module.setBundle(bundle);

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        MediaCaptureToolFragment overlayFragment = module.getOverlayFragment();
        // overlay作为弹窗时直接show，否则放入hub上方容器
        if (overlayFragment != null) {
            if (overlayFragment.useAsDialog()) {
                // A dialog overlay is shown through the fragment's own show call with its tag,
                // outside the shared transaction.
                overlayFragment.show(mFragmentManager, overlayFragment.getFragmentTag());
            } else {
                fragmentTransaction.replace(R.id.taopai_above_hub_container, overlayFragment);
            }
        }

        MediaCaptureToolFragment insideContentFragment = module.getInsideContentFragment();
        // inside内容放入hub下方容器
        if (insideContentFragment != null) {
            fragmentTransaction.replace(R.id.taopai_before_hub_container, insideContentFragment);
        }

        // Commits only when the module supplied at least one fragment; a module with neither still
        // reaches showModule below.
        if(insideContentFragment != null || overlayFragment != null) {
            fragmentTransaction.commit();
        }

        // The customizer is told about the module only after its fragments are placed.
        mCustomizerTool.showModule(module);
    }

    /**
     * 根据moduleName找到对应MediaCaptureModule，然后获取hub Fragment，添加到对应容器上
     * @param moduleName
     */
    public final void showHubModule(String moduleName) {
        if (mCustomizer == null) {
            return;
        }
        MediaCaptureModule module = (MediaCaptureModule) mCustomizer.getModule(moduleName);
        if (module == null) {
            return;
        }

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        Fragment hubFragment = module.getHubFragment();
        // hub只添加一次
        if (hubFragment != null && !hubFragment.isAdded()) {
            fragmentTransaction.replace(R.id.taopai_hub_container, hubFragment);
        }

        // Commits whenever a hub fragment exists, even when it was already added and nothing was
        // replaced.
        if (hubFragment != null) {
            fragmentTransaction.commit();
        }

        // Runs even when the module has no hub fragment.
        mCustomizer.showModule(module);
    }

    public final void initHub() {
        if (mCustomizer != null) {
            // Shows the capture customizer's module named "customizer_hub"; the null check repeats
            // the one inside showHubModule.
            showHubModule("customizer_hub");
        }
    }
}
