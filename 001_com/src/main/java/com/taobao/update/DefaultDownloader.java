/*
 * Downloads one package file over HTTP into a directory, resuming a partial download where
 * possible, and reports progress, completion or an error code to a single listener. download()
 * starts a DownloadTask: onPreExecute checks that a network is up and that there is enough free
 * space, doInBackground fetches into a ".download" temp file, and copy() appends the response body
 * to it. When the temp file reaches the expected size it is renamed to the final name. Each call
 * to download() cancels the previous task and replaces it, so at most one task is tracked in
 * mDownloadTask.
 */
package com.taobao.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import com.taobao.verify.Verifier;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class DefaultDownloader implements Downloader {

    /**
     * Appended to the file name for the partial file, so a complete file under the real name is
     * only ever produced by the final rename.
     */
    private static final String TEMP_SUFFIX = ".download";
    private Context mContext;
    private final int BUFFER_SIZE = 8 * 1024;
    /**
     * Extra free bytes required beyond the package size before a download may start (2 MB =
     * 2,097,152 bytes).
     */
    private final long FOR_ENOUGH_SAPCE = 2 * 1024 * 1024;  //下载时，系统预留的空间
    private Downloader.OnDownloaderListener mListener;
    private DownloadTask mDownloadTask;
    
    /**
     * Internal result meaning the pre-checks failed; onPostExecute treats it as already reported
     * and stays silent.
     */
    private final int DOWNLOAD_NOT_STARTED = 0;
    private final int DOWNLOAD_SUCCESS = 1;
    /**
     * Negative codes passed to the listener's onDownloadError; only these and -2 for low space are
     * reported by this class.
     */
    public final static int ERROR_NO_NETWORK = -3;     //系统网络异常
    public final static int ERROR_NO_SD_CARD = -4;     //SD卡错误
    public final static int ERROR_URL = -5;              //LINK地址错误
    public final static int ERROR_IO = -6;          //文件读写错误    
    public final static int ERROR_NETWORK = -7;     //网络错误

    public DefaultDownloader(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // Holds the application context rather than the caller's context, since the task may
        // outlive the caller.
        mContext = context.getApplicationContext();
    }

    @Override
    public void download(String downloadLink, String saveDir, long packageSize) {
    	// Replaces any running task; cancel(true) here does not set that task's mInterrupt flag,
    	// which cancelDownload() does.
    	if(mDownloadTask != null){
    		mDownloadTask.cancel(true);
    	}
    	mDownloadTask = new DownloadTask(saveDir, packageSize);
    	// On newer platforms the task runs on the shared thread pool so it does not wait behind
    	// other AsyncTasks.
    	if(Build.VERSION.SDK_INT > 11){
    		mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadLink);
    	} else {
    		mDownloadTask.execute(downloadLink);
    	}
    }

    @Override
    public void setListener(Downloader.OnDownloaderListener listener) {
        mListener = listener;
    }
    
    @Override
    public void cancelDownload(){
    	Log.d("DefaultDownloader", "cancel download");
    	if(mDownloadTask != null){
    		// Sets the interrupt flag as well as cancelling, so copy() leaves its read loop after
    		// the current chunk and the temp file stays for a later resume.
    		mDownloadTask.cancelDownload(true);
    	}
    }
    
    
    /**
     * One download attempt: params[0] is the URL, progress values are bytes done and bytes
     * expected, and the Integer result is one of the status or error codes above.
     */
    class DownloadTask extends AsyncTask<String, Long, Integer>{

        private String mFileStorePath;
        private long mFileSize;
        private boolean mInterrupt = false;
        private AndroidHttpClient mClient;
        private HttpGet mHttpGet;
        private HttpResponse mResponse;
        /**
         * Set only when onPreExecute finds a network and enough space; doInBackground does nothing
         * without it.
         */
        private boolean mPreCheck = false;    // 预判检测
        /**
         * Absolute path of the final file, handed to onDownloadFinsh on success.
         */
        private String mFilePath;
        
        
        public DownloadTask(String filePath, long fileSize){
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        	mFileStorePath = filePath;
        	mFileSize = fileSize;
        }
        
        public void cancelDownload(boolean interruption){
            mInterrupt = true;
            cancel(interruption); // 取消任务
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            // Runs on the calling thread before any download work; a failed check is reported
            // here, and doInBackground later returns DOWNLOAD_NOT_STARTED.
            if (!isNetworkAvailable()) {
                if (mListener != null) {
                    mListener.onDownloadError(ERROR_NO_NETWORK, "网络异常，请稍后再试"); // 网络异常
                }
            } else {
                File file = new File(mFileStorePath);
                if (!file.exists()) {
                    // Creates the whole directory chain so StatFs below can query the volume that
                    // will hold the file.
                    file.mkdirs();
                }

                android.os.StatFs sf = null;
                try {
                    sf = new android.os.StatFs(file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long blockSize = 0;
                long blockCount = 0;

                // If StatFs could not be created, both values stay 0, so free space counts as zero
                // and the space check fails.
                if (sf != null) {
                    blockSize = sf.getBlockSize();
                    blockCount = sf.getAvailableBlocks();
                }

                long save_sp = blockSize * blockCount;
                // Example: blocks of 4,096 bytes with 1,000 free give 4,096,000 bytes; a
                // 3,145,728-byte package needs 5,242,880, so the error is reported and mPreCheck
                // stays false.
                if (save_sp < mFileSize + FOR_ENOUGH_SAPCE) {
                    if (mListener != null) {
                      mListener.onDownloadError(-2, "系统空间不足"); //系统空间不足
                    }
                } else {
                    mPreCheck = true;
                }
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            if(!mPreCheck){
                return DOWNLOAD_NOT_STARTED;
            }
            Log.d("DefaultDownloader", "start download");
            int result;

          //--------------------------------------处理链接错误-----------------------------------------//
            
            URL url ;
            try {
                url = new URL(params[0]);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                return ERROR_URL;
            }
            // The saved name is the last path segment of the URL, so the same URL always maps to
            // the same final and temp files.
            String fileName = new File(url.getFile()).getName();
            File saveDir = new File(mFileStorePath, fileName);
            File tempDir = new File(mFileStorePath, fileName + TEMP_SUFFIX);
            mFilePath = saveDir.getAbsolutePath();
            
    //---------------------------------------检查文件是否已经下载完成----------------------------------//
            if (saveDir.exists() && mFileSize == saveDir.length()) {
                publishProgress(mFileSize, mFileSize);
                result = DOWNLOAD_SUCCESS;
            } else {
                mClient = AndroidHttpClient.newInstance("DefaultDownloader");
                mHttpGet = new HttpGet(params[0]);
                long currentLen = 0;
                
                if (tempDir.exists()) {
                    currentLen = tempDir.length();
                    // A temp file larger than expected cannot be resumed, so it is deleted and the
                    // download starts from zero.
                    if (currentLen > mFileSize) {
                        tempDir.delete();
                        currentLen = 0;
                    } else {
                        // Example: 1,000 of 4,000 bytes present sends "Range: bytes=1000-", asking
                        // for the rest only; a temp file of exactly the expected size sends no
                        // range.
                        if (currentLen < mFileSize) {
                            // 实施断点续传
                            mHttpGet.addHeader("Range", "bytes=" + currentLen + "-");
                        }
                    }
                }
                // Reports the resumed starting point, so a resume shows its current percentage at
                // once instead of 0.
                publishProgress(currentLen, mFileSize);
                
                
    //---------------------------------------开始下载---------------------------------------------------//
                
    
                if (currentLen != mFileSize) {
                    // 读取流
                    InputStream inputStream;
                    // A request or connection failure closes the client and returns ERROR_NETWORK;
                    // mResponse stays null, and the error text then says the response is empty.
                    try {
                        mResponse = mClient.execute(mHttpGet);
                        inputStream = mResponse.getEntity().getContent();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mClient.close();
                        mClient = null;
                        return ERROR_NETWORK;
                    }
    
                    RandomAccessFile randomAccessFile;
                    try {
                        randomAccessFile = new RandomAccessFile(tempDir, "rw");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        try { inputStream.close(); } catch (IOException ignored) { }
                        mClient.close();
                        mClient = null;
                        return ERROR_IO;
                    }
    
                    result = copy(inputStream, randomAccessFile);
                } else {
                    // The temp file already holds every byte, so the unused client is closed and
                    // only the rename below remains.
                    mClient.close();
                    mClient = null;
                    result = DOWNLOAD_SUCCESS;
                }
                
                
                // The rename turns the temp file into the final file; on failure the temp file is
                // kept for a later resume.
                if (result == DOWNLOAD_SUCCESS) {
                    tempDir.renameTo(saveDir); //更改文件名
                }
            }
            return result;
        }

        /**
         * Appends the response body to the temp file and returns DOWNLOAD_SUCCESS only if the file
         * ends at exactly the expected size; otherwise ERROR_NETWORK, or ERROR_IO for write or
         * seek failures.
         */
        private int copy(InputStream is, RandomAccessFile raf) {
            if (is == null || raf == null) {
                return ERROR_IO;
            }

            byte[] buffer = new byte[BUFFER_SIZE];

            BufferedInputStream bis = new BufferedInputStream(is,
                    BUFFER_SIZE);
            int readLen = 0;

            FileChannel foc = null;

            try {
                int resultCode = ERROR_NETWORK;
                foc = raf.getChannel();
                try {
                    // Starts writing at the current end of the file, so bytes from a ranged
                    // response follow the data already saved.
                    foc.position(raf.length());
                } catch (IOException e) {
                    e.printStackTrace();
                    return ERROR_IO;
                }
                long fileSize = 0L;
                // Ends on end of stream or when cancelDownload() sets mInterrupt; a cancelled copy
                // leaves a short file and so returns ERROR_NETWORK.
                while (!mInterrupt) {
                    readLen = 0;
                    try {
                        readLen = bis.read(buffer, 0, BUFFER_SIZE);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return ERROR_NETWORK;
                    }

                    if (readLen != -1) {
                        try {
                            foc.write(ByteBuffer.wrap(buffer, 0, readLen));
                            // Progress uses the channel's total size, which includes resumed
                            // bytes, not just the bytes read in this run.
                            fileSize = foc.size();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return ERROR_IO;
                        }
                        publishProgress(fileSize, mFileSize);

                    } else {
                        mInterrupt = true;
                    }
                }

                try {
                    // The size check is the only test of success: a stream that ends early or runs
                    // long leaves resultCode at ERROR_NETWORK.
                    if (mFileSize == raf.length()) {
                        resultCode = DOWNLOAD_SUCCESS;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return resultCode;
            } finally { // 收拾残局
            	// Every return path in copy() releases the client, the file and both streams here.
            	mClient.close();
            	mClient = null;
            	try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (foc != null) {
                    try {
                        foc.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {

            // Example: 3,145,728 of 4,194,304 bytes gives 75; the multiply is done in long before
            // the cast to int.
            int target = (int) (values[0] * 100 / values[1]);
            if (target > 100) { // 不可能比百分百还多呀
                target = 100;
            }
            
            if(mListener != null){
            	mListener.onDownloadProgress(target);
            }
            
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            
            // DOWNLOAD_NOT_STARTED is skipped because onPreExecute already told the listener why
            // nothing ran.
            if (result != DOWNLOAD_NOT_STARTED) {

                if (result == DOWNLOAD_SUCCESS) {
                    if (mListener != null) {
                        mListener.onDownloadFinsh(mFilePath);
                    }
                } else {
                    if (mListener != null) {
                        // Only the IO, network and URL codes reach the listener; each message
                        // carries the CDN header summary to help trace the failing response.
                        switch (result) {
                            case ERROR_IO:
                                mListener.onDownloadError(ERROR_IO, "文件读写错误 CDN HEAD INFO: " + getHeadInfoForCDN());
                                break;
                            case ERROR_NETWORK:
                                mListener.onDownloadError(ERROR_NETWORK, "网络错误 CDN HEAD INFO: " + getHeadInfoForCDN());
                                break;
                            case ERROR_URL:
                                mListener.onDownloadError(ERROR_URL, "url错误 CDN HEAD INFO: " + getHeadInfoForCDN());
                                break;
                        }
                    }
                }
            }

        }
        
        
        
        /**
         * Builds a one-line summary of the last response: the status code and every Via header
         * value joined with "||", or a fixed text when no response was received.
         */
        private String getHeadInfoForCDN(){
            String headInfo;
            if(mResponse == null){
                headInfo = "HttpResponse is empty!";
            } else {
                StringBuilder headInfoBuilder = new StringBuilder();
                headInfoBuilder.append(" statusCode-->" + mResponse.getStatusLine().getStatusCode());
                headInfoBuilder.append(" Via-->");
                StringBuilder value = new StringBuilder();
                if(mResponse.containsHeader("Via")){
                    Header[] headers = mResponse.getHeaders("Via");
                    for(Header header : headers){
                        value.append(header.getValue()).append("||");
                    }
                    headInfoBuilder.append(value.toString());
                } else {
                    headInfoBuilder.append("is empty!");
                }
                headInfo = headInfoBuilder.toString();
                Log.d("DefaultDownloader", headInfo);
            }
            return headInfo;
        }
        
    }
    
    
    /**
     * Any network that is connected or still connecting counts as available; with no connectivity
     * service or no network info it returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager lConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (lConnectivityManager != null) {
            NetworkInfo[] lNetworkInfos = null;
            lNetworkInfos = lConnectivityManager.getAllNetworkInfo();

            if (lNetworkInfos != null) {
                for (int i = 0; i < lNetworkInfos.length; i++) {
                    if (lNetworkInfos[i].getState() == NetworkInfo.State.CONNECTED
                            || lNetworkInfos[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
