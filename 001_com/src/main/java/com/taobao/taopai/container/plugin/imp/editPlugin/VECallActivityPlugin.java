package com.taobao.taopai.container.plugin.imp.editPlugin;

import com.taobao.taopai.container.edit.BaseEditorContainerV2;
import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

/**
 * Lets the video editor's modules move the page on ("plugin_callactivity" with a map whose
 * "class" is "activity_merge", "activity_finish" or "activity_cover"): to the merge page, closing
 * the editor, or to the cover choice. Other values do nothing.
 */
public class VECallActivityPlugin implements IPlugin {

    private final BaseEditorContainerV2.ActivityCallback mCallback;

    public VECallActivityPlugin(BaseEditorContainerV2.ActivityCallback callback) {
        mCallback = callback;
    }

    @Override
    public String getName() {
        return "plugin_callactivity";
    }

    @Override
    public void excute(Object param, PluginCallback callback) {
        if (mCallback == null) {
            return;
        }
        Object page = ((Map) param).get("class");
        if ("activity_merge".equals(page)) {
            mCallback.gotoMergeActivity();
        } else if ("activity_finish".equals(page)) {
            mCallback.finish();
        } else if ("activity_cover".equals(page)) {
            mCallback.openSelectCover();
        }
    }
}
