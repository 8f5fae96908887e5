/*
 * Downloads four face-model files into a local directory and accepts each file only when its byte
 * count equals a fixed expected size. downloadFaceModels posts one delayed job to a new
 * HandlerThread. The job calls downloadAndCheck for each file in turn, which skips files that
 * already pass checkFile and otherwise retries download. The volatile isDownloading flag is shared
 * by callers and the worker and refuses a second job while one is pending or running.
 * isFaceModelsOK checks the first three files, plus the fourth unless smile mode is set;
 * removeDownloadedModels deletes all four.
 */
package com.alibaba.security.biometrics.facerecognition.security;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.security.biometrics.facerecognition.utils.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * The Custom Model Downloader for FaceRecognizer
 */
public class ModelDownloader {

    public static String TAG = "FaceRecognizerD";

    /**
     * m1.bin
     */
    protected static String FACE_MODEL_URL1 = "https://models.example/freedom/54480/compress/m1.bin";
    protected static String FACE_MODEL_FILENAME1 = "m1.bin";
    /**
     * checkFile compares the file's available() count to this value; any other size counts as not
     * downloaded.
     */
    protected static int FACE_MODEL_FILESIZE1 = 500908;

    /**
     * m2.bin
     */
    protected static String FACE_MODEL_URL2 = "https://models.example/freedom/54480/compress/m2.bin";
    protected static String FACE_MODEL_FILENAME2 = "m2.bin";

    protected static int FACE_MODEL_FILESIZE2 = 11264;

    /**
     * fdmodel.bin
     */
    protected static String FACE_MODEL_URL3 = "https://models.example/freedom/54480/compress/fdmodel.bin";
    protected static String FACE_MODEL_FILENAME3 = "fdmodel.bin";
    protected static int FACE_MODEL_FILESIZE3 = 197657;


    /**
     * The fourth model is downloaded and required only when smileOnly or isSmile is false.
     */
    protected static String FACE_MODEL_URL4 = "https://models.example/freedom/54480/compress/param_lowrank_gray.bin";
    protected static String FACE_MODEL_FILENAME4 = "param_lowrank_gray.bin";
    protected static int FACE_MODEL_FILESIZE4 = 3804980;

    protected Context context;

    /**
     * After the constructor or setter this ends in a separator, unless it was set to null.
     */
    protected String modelDownloadDir = null;
    /**
     * Volatile so the worker thread's reset in its finally block is seen by later callers of
     * downloadFaceModels.
     */
    protected volatile boolean isDownloading = false;

    public ModelDownloader(Context context) {
        this.context = context;
        // The default path already ends in '/', so the check below leaves it unchanged.
        modelDownloadDir = context.getExternalFilesDir(null).getPath()+"/facemodels/";
        if(!modelDownloadDir.endsWith("/")&&!modelDownloadDir.endsWith("\\")){
            modelDownloadDir += File.separator;
        }
    }

    /**
     * 获取model下载地址
     */
    public String getModelDownloadDir() {
        return modelDownloadDir;
    }

    /**
     * 设置人脸模型文件下载地址，在下载人脸模型前需要调用，默认使用context.getExternalFilesDir(null) + "/facemodels/"
     * @param downloadDir
     */
    public ModelDownloader setModelDownloadDir(String downloadDir) {
        // A null directory is kept as is; isFaceModelsOK then returns false and downloadAndCheck
        // does nothing.
        modelDownloadDir = downloadDir;
        if(modelDownloadDir!=null&&!modelDownloadDir.endsWith("/")&&!modelDownloadDir.endsWith("\\")){
            modelDownloadDir += File.separator;
        }
        return this;
    }

    /**
     * 检查人脸模型文件是否正确下载
     * isSmile false：检查全部四个模型
     *       true ：只检查前三个模型
     */
    public boolean isFaceModelsOK(boolean isSmile) {
        // Returns at the first failing file. Example: isSmile true with the first three files at
        // their expected sizes returns true even if the fourth file is absent.
        boolean isOK = true;
        if(modelDownloadDir==null) isOK = false;
        else if(checkFile(modelDownloadDir + FACE_MODEL_FILENAME1)) isOK = true;
        else isOK = false;
        if(!isOK) return isOK;

        if(checkFile(modelDownloadDir + FACE_MODEL_FILENAME2)) isOK = true;
        else isOK = false;
        if(!isOK) return isOK;
        if(checkFile(modelDownloadDir + FACE_MODEL_FILENAME3)) isOK = true;
        else isOK = false;
        if(isOK) {
            if(!isSmile) {
                if(checkFile(modelDownloadDir + FACE_MODEL_FILENAME4)) isOK = true;
                else isOK = false;
            }
        }
        return isOK;
    }

    /**
     * A false result from delete is ignored; only thrown errors are printed.
     */
    protected void deleteFile(String filename){
        Log.d(TAG, "deleteFile " + filename);
        try{
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes the fourth file even in smile mode.
     */
    public void removeDownloadedModels() {
        Log.d(TAG, "removeDownloadedModels");
        deleteFile(modelDownloadDir + FACE_MODEL_FILENAME1);
        deleteFile(modelDownloadDir + FACE_MODEL_FILENAME2);
        deleteFile(modelDownloadDir + FACE_MODEL_FILENAME3);
        deleteFile(modelDownloadDir + FACE_MODEL_FILENAME4);
    }

    /**
     * synchronized makes the flag test and set atomic among callers. A call made while a job is
     * pending or running only logs. delayMS postpones the start of the job on the worker thread.
     */
    public synchronized void downloadFaceModels(final boolean wifiOnly, final boolean smileOnly, long delayMS){
        Log.d(TAG, "downloadFaceModels");
        if (!isDownloading){
            isDownloading = true;
            // Each accepted call creates its own thread, which run() quits in its finally block.
            final HandlerThread ht= new HandlerThread("SecurityFaceRecognizer");
            ht.start();
            Handler handler=new Handler( ht.getLooper() );
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        isDownloading = true;
                        // Wi-Fi is checked again before each file, so losing Wi-Fi midway skips
                        // the remaining files. downloadAndCheck results are ignored, so one failed
                        // file does not stop the next.
                        if ((wifiOnly&& NetworkUtils.isWifiConnected(context)) || !wifiOnly) {
                            downloadAndCheck(FACE_MODEL_URL1, modelDownloadDir,FACE_MODEL_FILENAME1,2);
                        }
                        if ((wifiOnly&&NetworkUtils.isWifiConnected(context)) || !wifiOnly) {
                            downloadAndCheck(FACE_MODEL_URL2, modelDownloadDir,FACE_MODEL_FILENAME2,2);
                        }
                        if ((wifiOnly&&NetworkUtils.isWifiConnected(context)) || !wifiOnly) {
                            downloadAndCheck(FACE_MODEL_URL3, modelDownloadDir,FACE_MODEL_FILENAME3,2);
                        }
                        if(!smileOnly&&((wifiOnly&&NetworkUtils.isWifiConnected(context)) || !wifiOnly)) {
                            downloadAndCheck(FACE_MODEL_URL4, modelDownloadDir,FACE_MODEL_FILENAME4,2);
                        }
                    } catch (Throwable throwable){
                        throwable.printStackTrace();
                    }finally {
                        // Resetting here, even after an exception, lets a later call start a new
                        // job.
                        isDownloading = false;
                        ht.quit();
                    }
                }
            },delayMS);
        }
        else {
            Log.e(TAG, "isDownloading");
        }
    }

    /**
     * Returns true if the file already passes checkFile or a download passes it. With retryTime 2,
     * at most two downloads run. A thrown error ends the attempts and returns false.
     */
    protected boolean downloadAndCheck(String fromUrl, String toLocalPath, String modelFileName, int retryTime){
        Log.d(TAG, "downloadAndCheck");
        boolean ok = false;
        if(toLocalPath!=null){
            if(!toLocalPath.endsWith("/")&&!toLocalPath.endsWith("\\")){
                toLocalPath += File.separator;
            }
            try {
                if(!checkFile(toLocalPath + modelFileName)) {
                    for (int i = 0; i < retryTime; i++) {
                        String filename = download(fromUrl, toLocalPath, modelFileName);
                        if (filename != null && checkFile(filename)){
                            return true;
                        }
                    }
                }
                else ok = true;
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        return ok;
    }

    /**
     * Passes only when the file exists and its available() count equals the size expected for its
     * name suffix. A name matching none of the four suffixes expects 0, so only an empty file
     * would pass.
     */
    protected boolean checkFile(String filename){
        Log.d(TAG, "checkFile " + filename);
        boolean ok = false;

        // The do/while(false) runs once; missing files and exceptions fall through to the failure
        // log at the end.
        do {
            if(filename == null) return ok;
            try{
                File f = new File(filename);
                if(f.exists()) {
                    FileInputStream is = null;
                    try{
                        is = new FileInputStream(f);
                        int size = is.available();
                        String name = null;
                        int expectSize = 0;
                        // Suffixes are tested in this order, and the first match sets the expected
                        // size.
                        if(filename.endsWith(FACE_MODEL_FILENAME1)){
                            expectSize = FACE_MODEL_FILESIZE1;
                            name = FACE_MODEL_FILENAME1;
                        }else if(filename.endsWith(FACE_MODEL_FILENAME2)){
                            expectSize = FACE_MODEL_FILESIZE2;
                            name = FACE_MODEL_FILENAME2;
                        }else if(filename.endsWith(FACE_MODEL_FILENAME3)){
                            expectSize = FACE_MODEL_FILESIZE3;
                            name = FACE_MODEL_FILENAME3;
                        }
                        else if(filename.endsWith(FACE_MODEL_FILENAME4)){
                            expectSize = FACE_MODEL_FILESIZE4;
                            name = FACE_MODEL_FILENAME4;
                        }
                        if(size==expectSize){
                            Log.d(TAG, "checkFile file=" + name + " ok");
                            return true;
                        }
                        else {
                            // size mismatch returns without the failure log below
                            Log.d(TAG, "checkFile file=" + name + ", size=" + size+",expect="+expectSize);
                            return ok;
                        }
                    }catch (IOException ee){
                        ee.printStackTrace();
                    }
                    finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException ee) {
                            }
                        }
                    }
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }while (false);
        // Reached when the file is missing or an exception occurred.
        Log.e(TAG, "checkFile=false");
        return ok;
    }

    /**
     * 根据url下载文件
     *
     * @param fromUrl
     * @param toLocalPath
     * @return 保存的本地文件名
     */
    protected String download(String fromUrl, String toLocalPath, String modelFileName) {
        // Returns the saved path, or null on any Exception. A failed transfer can leave a partial
        // file; the null makes downloadAndCheck retry, and the size check rejects what remains.
        String filename = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            Log.d(TAG, "download " + fromUrl);
            // 下载函数
            URL url = new URL(fromUrl);

            // 创建连接
            URLConnection conn = url.openConnection();
            is = conn.getInputStream();
            // The content length is only logged; checkFile's fixed sizes are the only validation.
            int length = conn.getContentLength();
            Log.d(TAG, "contentLength = " + length);

            File file = new File(toLocalPath);
            if (!file.exists()) {
                // mkdir creates only the last directory level, so the parent must already exist
                // for the write below to succeed.
                file.mkdir();
            }

            filename = toLocalPath + modelFileName;
            File imgFile = new File(filename);
            if (imgFile.exists()) {
                // Deleting first means a stale file is never appended to; FileOutputStream would
                // truncate it anyway.
                imgFile.delete();
            }
            // 存储空间
            byte[] buffer = new byte[1024];
            int len = 0;
            os = new FileOutputStream(filename);
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            Log.d(TAG, "download-finish");
            os.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            filename = null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ee) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ee) {
                }
            }
        }
        return filename;
    }

}
