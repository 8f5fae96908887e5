/*
 * Lets callers drive editor plugins without building command maps themselves. Each method packs
 * its arguments into a map and passes that map to the session's runCommand under a plugin name
 * string. The name picks the plugin, and the "action" key, where present, tells that plugin what
 * to do with the other entries.
 */
package com.taobao.taopai.container.plugin;

import android.os.Bundle;
import android.util.ArrayMap;

import com.taobao.taopai.container.edit.MediaEditorSession;

import java.util.HashMap;
import java.util.Map;

public class PluginCompat {

    /**
     * This session receives every command; it is set once by the constructor and is not checked
     * for null before use.
     */
    MediaEditorSession mEditorSession;

    public PluginCompat(MediaEditorSession mediaEditorSession) {
        mEditorSession = mediaEditorSession;
    }

    /**
     * The color goes to the plugin registered as "plugin_curatain" under the "data" key, with the
     * action "bind_color".
     */
    public void setCurtainColor(int color) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("action", "bind_color");
        map.put("data", color);
        mEditorSession.runCommand("plugin_curatain", map);
    }

    public void setCurtainGravity(int gravity) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("action", "bind_gravity");
        map.put("data", gravity);
        mEditorSession.runCommand("plugin_curatain", map);
    }

    public void setCurtainRatio(int[] ratio) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("action", "bind_ratio");
        map.put("data", ratio);
        mEditorSession.runCommand("plugin_curatain", map);
    }

    /**
     * This method uses the single key "container_color" instead of action/data, because the
     * container-color plugin reads that key directly.
     */
    public void setVEContainerColor(int color){
        Map<String, Object> map = new HashMap<>();
        map.put("container_color", color);
        mEditorSession.runCommand("plugin_container_color", map);
    }

    public void showVideoModule(String moduleName, Bundle bundle){
        Map<String, Object> map = new HashMap<>();
        map.put("action", "showCustomModule");
        map.put("module_name", moduleName);
        map.put("module_bundle", bundle);
        mEditorSession.runCommand("plugin_video_editor_module", map);
    }

    /**
     * Behaves like the two-argument form, with a null "module_bundle".
     */
    public void showVideoModule(String moduleName){
        showVideoModule(moduleName, null);
    }

    public void showImageModule(String moduleName, Bundle bundle){
        Map<String, Object> map = new HashMap<>();
        map.put("action", "showCustomModule");
        map.put("module_name", moduleName);
        map.put("module_bundle", bundle);
        mEditorSession.runCommand("plugin_image_editor_module", map);
    }

    /**
     * Differs from showImageModule only in its action, "showOverlayModule"; both go to the image
     * editor module plugin.
     */
    public void showImageOverlayModule(String moduleName, Bundle bundle){
        Map<String, Object> map = new HashMap<>();
        map.put("action", "showOverlayModule");
        map.put("module_name", moduleName);
        map.put("module_bundle", bundle);
        mEditorSession.runCommand("plugin_image_editor_module", map);
    }

    /**
     * No bundle is sent; only the module name says what to close.
     */
    public void closeImageModule(String moduleName){
        Map<String, Object> map = new HashMap<>();
        map.put("action", "closeCustomModule");
        map.put("module_name", moduleName);
        mEditorSession.runCommand("plugin_image_editor_module", map);
    }

}
