/*
 * Builds one audio file by joining short asset clips, one per character of an amount string, for
 * the announcement after a payment. The constructor maps each character to an asset path, opens it
 * and chains the streams into totalStream. getFile copies the chained stream into a fixed file
 * under the cache directory and closes it. The mp3 map is used unless isUseAmr is true; then the
 * AMR map is used and each clip after the first has its header skipped, so the result keeps a
 * single header.
 */
package com.quanoto.android.miaojie_compat.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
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

/**
 * 音频合并，用于收款之后的提示播报
 */
public class MergeSoundFile {
    private static final String TAG = "MergeSoundFile";

    /**
     * 合并播报的音频列表-已知的会出现的所有汉字格式
     */
    //amr
    static Map<String, String> SOUND_FILE_MAP_AMR = new HashMap<>();
    //mp3
    static Map<String, String> SOUND_FILE_MAP = new HashMap<>();

    static {
        // Keys are single characters of the amount string: digits, unit characters, the decimal
        // point, the currency unit, and the letters C and F, each mapping to a standalone clip;
        // both maps share the same keys.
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

    /**
     * Head of the chained stream; null until the first clip is merged, and null again after
     * getFile drains it.
     */
    private InputStream totalStream;
    /**
     * getFile copies in chunks of 2048 bytes.
     */
    private static int BUFFER_SIZE = 2 * 1024;
    /**
     * Fixed names, so each getFile call overwrites the same cache file.
     */
    private static final String TEMP_FILE_NAME_MP3 = "xxx.mp3";
    private static final String TEMP_FILE_NAME_AMR = "xxx.amr";
    /**
     * Number of bytes skipped from the start of each AMR clip after the first, so only one header
     * remains.
     */
    private static final int AMR_FILE_HEAD_SIZE = 6;

    private Context mContext;

    //是否采用amr格式的文件
    private boolean isUseAmr;

    /**
     * mContext must be assigned before merge, which opens assets through it; merging happens
     * eagerly here, so price must be non-null.
     */
    public MergeSoundFile(Context mContext, String price) {
        this.mContext = mContext;
        merge(price);
    }

    /**
     * 合并
     */
    private void merge(String price) {
        // 合并金额
        int l = price.length();
        // Example: price 一百元 opens the one, hundred and yuan clips in that order; a character
        // whose asset cannot be opened is logged and skipped, so the remaining clips are still
        // chained.
        for (int i = 0; i < l; i++) {
            try {
                InputStream is;

                String path1 = SOUND_FILE_MAP.get(price.charAt(i) + "");

                if (isUseAmr) {
                    path1 = SOUND_FILE_MAP_AMR.get(price.charAt(i) + "");
                }

                is = getSoudFile(path1);
                mergeInputStream(is);
            } catch (IOException e) {
                Log.e(TAG, "合并流失败,合并字符：" + price.charAt(i));
            }
        }
    }

    /**
     * 获得音频文件的流
     */
    private InputStream getSoudFile(String path) throws IOException {

        // openFd works only for assets stored uncompressed in the package, and the stream it gives
        // reads just this asset's byte range.
        AssetFileDescriptor fd = mContext.getAssets().openFd(path);
        InputStream is = fd.createInputStream();

        return is;
    }


    /**
     * 合并输入流
     */
    public void mergeInputStream(InputStream is) throws IOException {
        if (totalStream == null) {
            // The first clip becomes the head of the stream unchanged, header included.
            totalStream = new BufferedInputStream(is);
        }
        else {
            // AMR clips after the first lose their header bytes before wrapping, so the output
            // keeps only the first clip's header.
            if (isUseAmr) {
                // 去掉头部,（一个amr文件）只保留第一个文件的头部
                is.skip(AMR_FILE_HEAD_SIZE);
            }
            BufferedInputStream bis = new BufferedInputStream(is);
            // Nesting SequenceInputStream keeps insertion order: reading drains the earlier chain
            // fully before the new clip.
            totalStream = new SequenceInputStream(totalStream, bis);
        }
    }

    /**
     * 合并后的输入流生成文件
     */
    public File getFile() throws IOException {
        File f = null;
        // Returns null when nothing was merged or an earlier call already wrote the stream out.
        if(totalStream == null) {
            return null;
        }
        f = new File(getCachePath(), TEMP_FILE_NAME_MP3);

        if(isUseAmr) {
            f = new File(getCachePath(), TEMP_FILE_NAME_AMR);
        }

        Log.d(TAG, "Current play file is:" + f.getAbsolutePath());

        BufferedOutputStream outputStream;
        outputStream = new BufferedOutputStream(new FileOutputStream(f));
        byte[] buffer = new byte[BUFFER_SIZE];
        int readCount = -1;
        // Copies until read returns -1; a read of zero bytes just loops again.
        do {
            readCount = totalStream.read(buffer, 0, BUFFER_SIZE);
            if (readCount != -1) {
                outputStream.write(buffer, 0, readCount);
            }
        } while (readCount != -1);

        outputStream.flush();
        outputStream.close();
        // Closing the chain closes every clip stream in it, and clearing the field makes a second
        // call return null.
        totalStream.close();

        totalStream = null;
        return f;
    }


    private String getCachePath() {
        String cacheDirPath;
        // Output goes to a mediaCache folder inside the app cache directory, created on first use.
        cacheDirPath = mContext.getCacheDir().getAbsolutePath() + "/mediaCache";

        File file = new File(cacheDirPath);
        if(!file.exists()) {
            file.mkdir();
        }

        return cacheDirPath;
    }

}
