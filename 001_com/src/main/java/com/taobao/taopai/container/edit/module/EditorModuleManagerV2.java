/*
 * Shows and hides editor modules as fragments inside the activity's panel, overlay and hub
 * containers. Group names map to factories, and each group is created lazily on first use and then
 * cached. Each shown module gets its own MediaEditorSession, which lives until moduleCommit or
 * moduleRollback removes it. setMediaEditManager must run before showModule or showHubModule,
 * because those use the manager and the shared session it creates. The activity is held weakly,
 * and the view lookups assume it is still alive.
 */
package com.taobao.taopai.container.edit.module;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.edit.impl.BuildInModuleFactory;
import com.taobao.taopai.container.edit.module.show.fragment.EmptyFragment;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.edit.EditorVideoCustomizer;
import com.taobao.taopai.custom.api.edit.EditorVideoHubCustomizer;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class EditorModuleManagerV2 {

    /**
     * Key names that match the JSON keys built by ModuleConfig.
     */
    public static final String PROPERTY_SHOW_TYPE = "showType";
    public static final String PROPERTY_SHOW_NAME = "name";

    private final FragmentManager mFragmentManager;

    /**
     * Group name to factory. A later registration replaces an earlier one for the same name, so
     * the customizer tool, registered second, wins over built-in modules.
     */
    private final HashMap<String, IModuleFactory> mFactoryMap = new HashMap<>();
    /**
     * Cache of created groups by name; only non-null groups are stored.
     */
    private final HashMap<String, CustomModuleGroup> mEditGroupInstance = new HashMap<>();
    /**
     * Blank fragment swapped into the panel container when a module closes.
     */
    private final EmptyFragment mHideFragment;
    /**
     * Per-module sessions, created on first show and removed on commit or rollback, so a reopened
     * module after either gets a fresh session.
     */
    private final HashMap<String, MediaEditorSession> mSessions = new HashMap<>();

    private MediaEditorManager mEditorManager;
    private MediaEditorSession mEditorSession;
    private EditorVideoHubCustomizer mCustomizer;
    private EditorVideoCustomizer mCustomizerTool;
    private TaopaiParams mTaopaiParameters;

    private WeakReference<Activity> mActivity;

    public EditorModuleManagerV2(FragmentManager fragmentManager, Activity activity) {
        mActivity = new WeakReference<>(activity);
        mFragmentManager = fragmentManager;

        // Each customizer is kept only if the one returned for its id has the expected type;
        // otherwise the field stays null and hub or tool features are skipped.
        TaopaiCustomizer hubCustomizer = CustomManager.getInstance().getCustomizer(4);
        if (hubCustomizer instanceof EditorVideoHubCustomizer) {
            mCustomizer = (EditorVideoHubCustomizer) hubCustomizer;
        }
        TaopaiCustomizer toolCustomizer = CustomManager.getInstance().getCustomizer(2);
        if (toolCustomizer instanceof EditorVideoCustomizer) {
            mCustomizerTool = (EditorVideoCustomizer) toolCustomizer;
        }

        // The built-in factory is registered first so that the tool customizer's group names can
        // override it.
        addModuleFactory(new BuildInModuleFactory());
        if (mCustomizerTool != null) {
            addModuleFactory(mCustomizerTool);
        }

        mHideFragment = new EmptyFragment();
    }

    private Size getDefaultSize(int width, int height) {
        // Fallback panel size: full container width and a third of its height, e.g. 1080x1920
        // gives 1080x640 (integer division).
        return new Size(width, height / 3);
    }

    private CustomModuleGroup getModuleGroup(String name) {
        if (mEditGroupInstance.containsKey(name)) {
            return mEditGroupInstance.get(name);
        }
        IModuleFactory factory = mFactoryMap.get(name);
        // A name with no registered factory falls back to the tool customizer, which may still
        // build it.
        if (factory == null) {
            factory = mCustomizerTool;
        }
        CustomModuleGroup moduleGroup = factory == null ? null : factory.createModuleGroup(name);
        // A null group is not cached, so the factory is asked again on the next call.
        if (moduleGroup == null) {
            return moduleGroup;
        }
        mEditGroupInstance.put(name, moduleGroup);
        return moduleGroup;
    }

    public final void addModuleFactory(IModuleFactory moduleFactory) {
        if (moduleFactory == null) {
            return;
        }
        // Factories with no name list are ignored.
        if (moduleFactory.getSupportedModuleGroupNames() == null) {
            return;
        }
        for (String name : moduleFactory.getSupportedModuleGroupNames()) {
            mFactoryMap.put(name, moduleFactory);
        }
    }

    /**
     * show
     *
     * @param moduleName
     * @param arguments
     */
    public final void showModule(String moduleName, Bundle arguments) {

        CustomModuleGroup moduleGroup = getModuleGroup(moduleName);
        if (moduleGroup == null) {
            return;
        }

        // Reuses a session still open from an earlier show of the same module, so uncommitted
        // edits carry over.
        if (!mSessions.containsKey(moduleName)) {
            mSessions.put(moduleName, mEditorManager.createSession());
        }

        // Modules inside a group are named "<moduleName>-panel" and "<moduleName>-overlay",
        // matching entries such as "filter-panel" and "label-overlay" in ModuleConfig.
        CustomModule panelModule = moduleGroup.getModule(moduleName + "-" + "panel");
        if (panelModule != null) {
            panelModule
                    .setEditSession(mSessions.get(moduleName))
                    .setTaopaiParameters(mTaopaiParameters)
                    .setBundle(arguments);
            View parent = mActivity.get().findViewById(R.id.edit_container);
            int width = parent.getWidth();
            int height = parent.getHeight();
            // The module may propose a size from the edit container's current dimensions; null
            // means use the default.
            Size size = panelModule.getCandidateSize(width, height);
            if (size == null) {
                size = getDefaultSize(width, height);
            }

            View panelContainer = mActivity.get().findViewById(R.id.ly_taopai_control_panel);
            // The panel container is resized before the fragment goes in, so the fragment is laid
            // out at its final size.
            ViewGroup.LayoutParams layoutParams = panelContainer.getLayoutParams();
            layoutParams.height = size.height;
            layoutParams.width = size.width;
            panelContainer.setLayoutParams(layoutParams);
            panelContainer.setVisibility(View.VISIBLE);

            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.ly_taopai_control_panel, panelModule.getFragment());
            // Not added to the back stack, so the back button does not restore a previous panel.
            fragmentTransaction.disallowAddToBackStack();
            fragmentTransaction.commit();
        }

        CustomModule overlayModule = moduleGroup.getModule(moduleName + "-" + "overlay");
        if (overlayModule != null) {
            overlayModule
                    .setEditSession(mSessions.get(moduleName))
                    .setTaopaiParameters(mTaopaiParameters)
                    .setBundle(arguments);

            // The overlay container is made visible here, and closeModule sets it to GONE.
            mActivity.get().findViewById(R.id.ly_taopai_preview_overlay).setVisibility(View.VISIBLE);

            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.ly_taopai_preview_overlay, overlayModule.getFragment());
            fragmentTransaction.disallowAddToBackStack();
            fragmentTransaction.commit();
        }
    }


    /**
     * commit
     *
     * @param moduleName
     */
    public final void moduleCommit(String moduleName) {
        // Uses only the cache, so a module never shown has no group to commit.
        CustomModuleGroup moduleGroup = mEditGroupInstance.get(moduleName);
        if (moduleGroup != null) {
            moduleGroup.commit();
        }
        // The shared session from setMediaEditManager is committed before the module's own
        // session.
        if (mEditorSession != null) {
            mEditorSession.commit();
        }
        MediaEditorSession mediaEditorSession = mSessions.get(moduleName);
        if (mediaEditorSession != null) {
            mediaEditorSession.commit();
        }
        // Dropped so the next show of this module starts a new session.
        mSessions.remove(moduleName);
    }

    /**
     * rollback
     *
     * @param moduleName
     */
    public final void moduleRollback(String moduleName) {
        // Unlike moduleCommit, the shared session is left untouched here.
        CustomModuleGroup moduleGroup = mEditGroupInstance.get(moduleName);
        if (moduleGroup != null) {
            moduleGroup.rollback();
        }
        MediaEditorSession mediaEditorSession = mSessions.get(moduleName);
        if (mediaEditorSession != null) {
            mediaEditorSession.rollback();
        }
        mSessions.remove(moduleName);
    }

    /**
     * 关闭模块
     *
     * @param moduleName
     */
    public final void closeModule(String moduleName) {
        // Closing neither commits nor rolls back, so the module's session stays open for the next
        // show.
        CustomModuleGroup moduleGroup = getModuleGroup(moduleName);
        if (moduleGroup == null) {
            return;
        }
        CustomModule panelModule = moduleGroup.getModule(moduleName + "-" + "panel");
        if (panelModule != null) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            // The panel is cleared by swapping in the blank fragment, not by removal. Its
            // container visibility is left as it is.
            fragmentTransaction.replace(R.id.ly_taopai_control_panel, mHideFragment);
            fragmentTransaction.disallowAddToBackStack();
            fragmentTransaction.commit();
        }
        // The overlay fragment is removed outright and its container hidden.
        CustomModule overlayModule = moduleGroup.getModule(moduleName + "-" + "overlay");
        if (overlayModule != null) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.remove(overlayModule.getFragment());
            fragmentTransaction.commit();

            mActivity.get().findViewById(R.id.ly_taopai_preview_overlay).setVisibility(View.GONE);
        }
    }

    /**
     * 展示hub 上的
     *
     * @param moduleName
     */
    public final void showHubModule(String moduleName) {
        if (mCustomizer == null) {
            return;
        }
        // Hub modules come straight from the hub customizer, not from the factory map, and use the
        // shared session.
        CustomModule module = mCustomizer.getModule(moduleName);
        if (module == null) {
            return;
        }
        module.setEditSession(mEditorSession).setTaopaiParameters(mTaopaiParameters);

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        CustomFragment customFragment = module.getFragment();
        // Without a fragment the transaction is neither filled nor committed.
        if (customFragment != null) {
            fragmentTransaction.replace(R.id.ly_edit_container_hub, customFragment);
        }
        if (customFragment != null) {
            fragmentTransaction.commit();
        }
    }

    public final void initHub() {
        if (mCustomizer != null) {
            // The hub always shows its module named "customizer_hub".
            showHubModule("customizer_hub");
        }
    }

    public final void setMediaEditManager(MediaEditorManager parent, TaopaiParams taopaiParameters) {
        this.mEditorManager = parent;
        // Creates the shared session that moduleCommit commits and hub modules receive.
        this.mEditorSession = mEditorManager.createSession();
        this.mTaopaiParameters = taopaiParameters;
    }

    public final void destroy() {
        // Open module sessions are dropped without commit or rollback.
        mSessions.clear();
        for (String key : mEditGroupInstance.keySet()) {
            CustomModuleGroup customModuleGroup = mEditGroupInstance.get(key);
            if (customModuleGroup != null) {
                customModuleGroup.destroy();
            }
        }
        mEditGroupInstance.clear();

        if (mCustomizer != null) {
            if (mCustomizer != null) {
                mCustomizer = null;
            }
        }
        if (mCustomizerTool != null) {
            if (mCustomizerTool != null) {
                mCustomizerTool = null;
            }
        }
    }

}
