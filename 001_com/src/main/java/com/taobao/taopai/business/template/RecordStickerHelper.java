/*
 * Decides whether audio capture takes a sticker's own sound or the microphone while recording,
 * behind a remote feature switch. setStickerRecordSound reads the sticker folder's project.json on
 * a background thread. It passes true to setRacePCMEnable only when the file's recording sound
 * type equals the material type. Every other outcome, including an empty folder path, a missing
 * file or a parse failure, passes false. resetRecordSound passes false directly.
 */
package com.taobao.taopai.business.template;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tixel.io.IOUtil;
import com.taobao.taopai.orange.LabOrangeHelper;
import com.taobao.tixel.api.android.media.IAudioCapture;

import java.io.File;

public class RecordStickerHelper {

    private static final String FILE_NAME = "project.json";
    private static final int SOUND_TYPE_MATERIAL = 1;
    private static final int SOUND_TYPE_MIC = 0;
    private static final int SOUND_TYPE_BOTH = 2;


    public static void resetRecordSound(IAudioCapture audioCapture) {
        setSoundSrc(audioCapture, false);
    }

    private static void setSoundSrc(IAudioCapture audioCapture, boolean make) {
        // While the switch is off nothing is changed, so the capture keeps its current setting.
        if (!LabOrangeHelper.isOpenStickerSoundRecord()) {
            return;
        }
        if (audioCapture != null) {
            audioCapture.setRacePCMEnable(make);
        }
    }

    public static void setStickerRecordSound(final IAudioCapture audioCapture, final String dir) {
        if (!LabOrangeHelper.isOpenStickerSoundRecord()) {
            return;
        }
        if (TextUtils.isEmpty(dir)) {
            setSoundSrc(audioCapture, false);
            return;
        }
        // Reading and parsing run on AsyncTask's shared pool, so the capture is updated from a
        // pool thread after this method has returned.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File projectFile = new File(dir + File.separator + FILE_NAME);
                if (!projectFile.exists()) {
                    setSoundSrc(audioCapture, false);
                    return;
                }
                try {
                    String projectContent = IOUtil.toString(projectFile);
                    JSONObject contentObj = JSON.parseObject(projectContent);
                    // fastjson's getIntValue returns 0 for an absent key, which equals the mic
                    // type and so disables the sticker input.
                    int type = contentObj.getIntValue("soundSrcTypeForRecording");
                    //只有贴纸自身的音频输入时才使用贴纸自身的输入
                    if (type == SOUND_TYPE_MATERIAL) {
                        setSoundSrc(audioCapture, true);
                    } else {
                        setSoundSrc(audioCapture, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //异常情况下使用麦克风采音
                    setSoundSrc(audioCapture, false);
                }
            }
        });
    }
}
