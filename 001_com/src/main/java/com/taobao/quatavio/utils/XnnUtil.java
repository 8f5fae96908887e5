/*
 * Holds one native image-classification engine handle in a static field, which init creates
 * lazily, recoginzeLogo uses to classify a Bitmap and pick a label, and release frees. All three
 * are synchronized on the class, so their calls never interleave. recoginzeLogo returns null until
 * init has succeeded, and after release a later init builds a new engine.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import xnn.StringUtil;
import xnn.XNNJNI;
import xnn.XNNResult;

public class XnnUtil {
    /**
     * Zero means no engine; init, recognition and release all test for it.
     */
    private static long engine = 0;
    public synchronized static boolean init(Context context, String path) {
        boolean result = true;
        // With an engine already set, init returns true and ignores the given path, so a second
        // init with another model keeps the first one.
        if(engine == 0){
            // A missing path falls back to the model under the app files directory, copying it
            // from assets first if it is not there yet.
            if (!FileUtils.fileIsExists(path)) {
                String targetDir = context.getFilesDir().getAbsolutePath() + "/ar_model";
                path = targetDir + "/ar_red_packet.xnntflite";
                copyAssertToLocal(context);
            }
            engine = XNNJNI.initWithConfiger(StringUtil.convertUnicodeToAscii("TFLITE|" + path), null);
            // A zero handle means native init failed; engine stays 0, so the next init tries
            // again.
            if(engine == 0) result = false;
        }
        return result;
    }
    public synchronized static String recoginzeLogo(Context context, Bitmap btcamera, float confThreshold){
        if(engine == 0){
            LogUtil.logI("xnn","----xnn init fail");
            return null;
        }
        LogUtil.logI("xnn","----xnn init:"+engine);
        String label = null;
        try {
            int widght = btcamera.getWidth(), height = btcamera.getHeight();
            // One packed colour int per pixel, e.g. a 640x480 bitmap gives 307200 ints.
            int[] pixels = new int[widght * height]; //通过位图的大小创建像素点数组
            // Stride equals the width, so rows sit back to back in the array.
            btcamera.getPixels(pixels, 0, btcamera.getWidth(), 0, 0, btcamera.getWidth(), btcamera.getHeight());
            XNNResult result = XNNJNI.classifyImage(engine, pixels, widght, height, null);
            if (result.retCode < 0) {
                LogUtil.logI("xnn","---xnn 识别失败 "+result.retCode);
                return null;
            }
            if(result.labelNums <= 0){
                LogUtil.logI("xnn","xnn 识别的label为0");
                return null;
            }
            if(TextUtils.isEmpty(result.objectName)){
                LogUtil.logI("xnn","xnn 的objectName为null");
                return null;
            }
            // Drops the first character; the rest is '#'-separated labels whose scores sit at the
            // same index in confArray, e.g. "#cat#other" gives ["cat", "other"].
            String ll = result.objectName.substring(1, result.objectName.length());
            if(!TextUtils.isEmpty(ll)){
                String[] taobaoLabels = ll.split("#");
                for (int i = 0; i < taobaoLabels.length; i++) {
                    LogUtil.logI("xnn", "---xnn 识别的模型：" + taobaoLabels[i]+", "+result.confArray[i]);
                    // The first label in order that reaches the threshold and does not contain
                    // "other" wins; if none does, the loop ends and null is returned.
                    if (result.confArray[i] >= confThreshold) {
                        if(!taobaoLabels[i].contains("other")){
                            return taobaoLabels[i];
                        }
                    }
                }
            }else {
                LogUtil.logI("xnn", "---xnn 没有识别出模型");
            }
        }catch (Exception e){
            // Any exception, including an index past the end of confArray, shows this toast and
            // falls through to return null.
            Toast.makeText(context, "你的手机不支持图形识别", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return label;
    }
    public synchronized static void release(){
        if(engine != 0) XNNJNI.release(engine);
        engine = 0;
    }
    public static void copyAssertToLocal(Context context){
        String targetDir = context.getFilesDir().getAbsolutePath()+"/ar_model";
        // Copies only when the model file is absent, so an existing file is left as is.
        if (!FileUtils.fileIsExists(targetDir + "/ar_red_packet.xnntflite")) {
            IOUtil.copyFilesFassets(context, "ar_model", targetDir);
        }
    }
}
