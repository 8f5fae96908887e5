/*
 * Adds entrance views to the capture customizer. Subclasses describe their entrances and build a
 * view for each one. getEntranceView caches those views by entrance name and wires each one so
 * that a click asks the editor session to show the linked module through a "plugin_module"
 * command. destroy clears both the view cache and the module cache.
 */
package com.taobao.taopai.custom.api.record;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.taobao.taopai.container.record.module.IMediaCaptureModule;
import com.taobao.taopai.custom.api.record.descriptor.EntranceDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 用途：采集的工具定制器抽象类，用于自定义采集界面的工具动作。
 */
public abstract class MediaCaptureToolCustomizer extends MediaCaptureCustomizer {

    /**
     * Entrance views keyed by EntranceDescriptor.entranceName; entries are added by
     * getEntranceView and cleared by destroy.
     */
    private final HashMap<String, View> mEntranceViews = new HashMap<>();

    @Override
    public int getTargetFeature() {
        return MEDIA_CAPTURE_TOOL_CUSTOMIZER;
    }

    /*
     * 用途：获得自定义工具的列表，交给舞台排布。
     *      重要：用户一定要处理上次获取的自定义功能的相关回调逻辑。
     * 返回：需要自定义功能列表。
     */
    public abstract Collection<EntranceDescriptor> getEntranceDescriptors();

    /*
     * 用途：获得入口View。
     * 参数：descriptor - 自定义工具描述。
     * 返回：自定义的入口View
     */
    @UiThread
    protected abstract View onCreateEntranceView(@NonNull EntranceDescriptor descriptor, LayoutInflater layoutInflater);

    @Override
    public void destroy() {
        // Repeats the parent's teardown instead of calling super, so that the view cache is
        // cleared as well.
        for (IMediaCaptureModule module : mModules.values()) {
            module.destroy();
        }
        mEntranceViews.clear();
        mModules.clear();
        onDestroy();
    }

    /*
     * 用途：获得入口界面，有缓存功能。
     * 参数：descriptor - 自定义工具描述。
     * 返回：入口View
     */
    public final View getEntranceView(EntranceDescriptor descriptor, LayoutInflater layoutInflater) {
        if (descriptor == null) {
            return null;
        }

        View entranceView;
        // A null view is not cached, so the next request for that entrance name calls
        // onCreateEntranceView again.
        if (!mEntranceViews.containsKey(descriptor.entranceName)) {
            entranceView = onCreateEntranceView(descriptor, layoutInflater);
            if (entranceView != null) {
                mEntranceViews.put(descriptor.entranceName, entranceView);
            }
        } else {
            entranceView = mEntranceViews.get(descriptor.entranceName);
        }
        if (entranceView != null) {
            // The listener is set again on every call, replacing the previous one, and it reads
            // mMediaEditorSession only when clicked, so the session must be injected before any
            // click.
            entranceView.setOnClickListener(view -> {
                Map<String, Object> kvParams = new HashMap<>();
                kvParams.put("action", "showCustomModule");
                // The clicked entrance's linked module name is what the session is asked to show.
                kvParams.put("module_name", descriptor.linkedModuleName);
                mMediaEditorSession.runCommand("plugin_module", kvParams);
            });
        }
        return entranceView;
    }
}
