/*
 * Builds one audio file from a string by looking up a bundled asset clip for each character and
 * chaining the clips' streams in text order. The constructor does all the merging, so each text
 * needs a new instance. getFile then drains the chained stream into a fixed file name under the
 * app cache and clears the stream, so a second getFile call returns null. The isUseAmr flag
 * selects the AMR map and AMR header skipping instead of the mp3 map.
 */
package com.taobao.quatavio.speech;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.HashMap;
import java.util.Map;

public class MergeSoundFile {
    private static final String TAG = "MergeSoundFile";
    private static final String TEMP_FILE_NAME_AMR = "xxx.amr";
    private static final String TEMP_FILE_NAME_MP3 = "xxx.mp3";
    private static final int AMR_FILE_HEAD_SIZE = 6;
    /**
     * Keys are one-character strings so merge can look them up directly with charAt; both maps use
     * the same keys.
     */
    static Map<String, String> SOUND_FILE_MAP_AMR = new HashMap<>();
    static Map<String, String> SOUND_FILE_MAP = new HashMap<>();
    private static int BUFFER_SIZE = 2048;
    static {
        SOUND_FILE_MAP_AMR.put("C", "voice_amr/tts_success.amr");
        SOUND_FILE_MAP_AMR.put("F", "voice_amr/cashier_failed.amr");
        SOUND_FILE_MAP_AMR.put("零", "voice_amr/tts_0.amr");
        SOUND_FILE_MAP_AMR.put("一", "voice_amr/tts_1.amr");
        SOUND_FILE_MAP_AMR.put("二", "voice_amr/tts_2.amr");
        SOUND_FILE_MAP_AMR.put("三", "voice_amr/tts_3.amr");
        SOUND_FILE_MAP_AMR.put("四", "voice_amr/tts_4.amr");
        SOUND_FILE_MAP_AMR.put("五", "voice_amr/tts_5.amr");
        SOUND_FILE_MAP_AMR.put("六", "voice_amr/tts_6.amr");
        SOUND_FILE_MAP_AMR.put("七", "voice_amr/tts_7.amr");
        SOUND_FILE_MAP_AMR.put("八", "voice_amr/tts_8.amr");
        SOUND_FILE_MAP_AMR.put("九", "voice_amr/tts_9.amr");
        SOUND_FILE_MAP_AMR.put("点", "voice_amr/tts_dot.amr");
        SOUND_FILE_MAP_AMR.put("十", "voice_amr/tts_ten.amr");
        SOUND_FILE_MAP_AMR.put("百", "voice_amr/tts_hundred.amr");
        SOUND_FILE_MAP_AMR.put("千", "voice_amr/tts_thousand.amr");
        SOUND_FILE_MAP_AMR.put("万", "voice_amr/tts_ten_thousand.amr");
        SOUND_FILE_MAP_AMR.put("亿", "voice_amr/tts_ten_million.amr");
        SOUND_FILE_MAP_AMR.put("元", "voice_amr/tts_yuan.amr");

        SOUND_FILE_MAP.put("C", "pay/tts_success.mp3");
        SOUND_FILE_MAP.put("F", "pay/cashier_failed.mp3");
        SOUND_FILE_MAP.put("零", "pay/tts_0.mp3");
        SOUND_FILE_MAP.put("一", "pay/tts_1.mp3");
        SOUND_FILE_MAP.put("二", "pay/tts_2.mp3");
        SOUND_FILE_MAP.put("三", "pay/tts_3.mp3");
        SOUND_FILE_MAP.put("四", "pay/tts_4.mp3");
        SOUND_FILE_MAP.put("五", "pay/tts_5.mp3");
        SOUND_FILE_MAP.put("六", "pay/tts_6.mp3");
        SOUND_FILE_MAP.put("七", "pay/tts_7.mp3");
        SOUND_FILE_MAP.put("八", "pay/tts_8.mp3");
        SOUND_FILE_MAP.put("九", "pay/tts_9.mp3");
        SOUND_FILE_MAP.put("点", "pay/tts_dot.mp3");
        SOUND_FILE_MAP.put("十", "pay/tts_ten.mp3");
        SOUND_FILE_MAP.put("百", "pay/tts_hundred.mp3");
        SOUND_FILE_MAP.put("千", "pay/tts_thousand.mp3");
        SOUND_FILE_MAP.put("万", "pay/tts_ten_thousand.mp3");
        SOUND_FILE_MAP.put("亿", "pay/tts_ten_million.mp3");
        SOUND_FILE_MAP.put("元", "pay/tts_yuan.mp3");
    }
    private Context mContext;
    private InputStream totalStream;
    private boolean isUseAmr;

    public MergeSoundFile(Context context, String text) {
        this.mContext = context;
        merge(text);
    }

    /**
     * Each character is looked up and appended in turn; for "一点五元" the chain is tts_1, tts_dot,
     * tts_5, tts_yuan. An IOException for one character is logged and that character is skipped,
     * so the rest still merge.
     */
    private void merge(String text) {
        int len = text.length();
        for (int i = 0; i < len; i++) {
            try {
                String fileName = SOUND_FILE_MAP.get("" + text.charAt(i));
                if (isUseAmr) {
                    fileName = SOUND_FILE_MAP_AMR.get("" + text.charAt(i));
                }
                mergeInputStream(getSoudFile(fileName));
            } catch (IOException e) {
                Log.e(TAG, "合并流失败," + "合并字符：" + text.charAt(i));
            }
        }
    }

    /**
     * openFd throws an IOException when the asset cannot be opened through a file descriptor, and
     * merge logs that as a failed character.
     */
    private InputStream getSoudFile(String fileName) throws IOException {
        return mContext.getAssets().openFd(fileName).createInputStream();
    }

    /**
     * The first stream becomes the head, and each later one is appended on the right of a new
     * SequenceInputStream. After n clips, reading runs through all of them in order, nested n-1
     * levels deep. With AMR, each later clip first skips AMR_FILE_HEAD_SIZE bytes, so only the
     * first clip's header stays in the output.
     */
    public void mergeInputStream(InputStream input) throws IOException {
        if (totalStream == null) {
            totalStream = new BufferedInputStream(input);
        } else {
            if (isUseAmr) {
                input.skip(AMR_FILE_HEAD_SIZE);
            }
            BufferedInputStream in = new BufferedInputStream(input);
            totalStream = new SequenceInputStream(totalStream, in);
        }
    }

    /**
     * Copies the chained stream in BUFFER_SIZE chunks until read returns -1, overwriting any
     * earlier file of the same name. Closing totalStream also closes the chained asset streams.
     * Returns null when no clip was merged.
     */
    public File getFile() throws IOException {
        File resultFile = null;
        if (totalStream != null) {
            resultFile = new File(getCachePath(), TEMP_FILE_NAME_MP3);
            if (isUseAmr) {
                resultFile = new File(getCachePath(), TEMP_FILE_NAME_AMR);
            }
            if (resultFile != null)
                Log.d(TAG, "Current play file is:" + resultFile.getAbsolutePath());
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(resultFile));

            byte[] temp = new byte[BUFFER_SIZE];
            while (true) {
                int read = totalStream.read(temp, 0, BUFFER_SIZE);
                if (read != -1) {
                    bos.write(temp, 0, read);
                }
                if (read == -1) {
                    break;
                }
            }
            bos.flush();
            bos.close();
            totalStream.close();
            totalStream = null;
        }
        return resultFile;
    }

    /**
     * Only the single mediaCache level is created, since getCacheDir already exists; the result of
     * mkdir is not used.
     */
    private String getCachePath() {
        String cachePath = mContext.getCacheDir().getAbsolutePath() + "/mediaCache";
        File cacheDir = new File(cachePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return cachePath;
    }
}
