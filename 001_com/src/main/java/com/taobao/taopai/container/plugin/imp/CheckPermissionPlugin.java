/*
 * Checks permissions for the capture mode passed as excute's String param. "record_mode_video"
 * checks video permissions and sets the recorder model's audio permission to true. Any other mode
 * checks picture permissions and sets it to false.
 */
package com.taobao.taopai.container.plugin.imp;

import android.app.Activity;

import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.container.plugin.IPlugin;

public class CheckPermissionPlugin extends AbstractRecordPlugin {
    private void checkPermissions(String mode) {
        // mode must not be null, because equals is called on it.
        if (mode.equals("record_mode_video")){
            PermissionUtil.checkTaoPaiVideoPermissions((Activity)mContext.get());
            //openaudio
            mRecorderModel.setAudioPermission(true);
        }else {
            PermissionUtil.checkTaoPaiPicPermissions((Activity)mContext.get());
            //closeaudio
            mRecorderModel.setAudioPermission(false);
        }
    }
    @Override
    public String getName() {
        return "plugin_checkpermision";
    }

    @Override
    public void excute(Object param, IPlugin.PluginCallback callback) {
        checkPermissions((String) param);
    }
}
