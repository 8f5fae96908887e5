/*
 * Reads a whole asset file into a byte array whose size comes from the stream's available() count,
 * returning null when opening or reading the asset throws an IOException.
 */
package com.taobao.shoppingstreets.dinamicx.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    public static byte[] getAssertsFile(Context mContext, String fileName) {
        AssetManager mAssetManager;
        InputStream is;//定义一个InputStream流用来读取数据
        mAssetManager = mContext.getAssets();//获得程序下的assets数据,需要导入的是文件就会放在这里
        try {
            is = mAssetManager.open(fileName);//打开assets中的文件
            if (is != null) {
                BufferedInputStream bis = null;
                try {
                    bis = new BufferedInputStream(is);//数据放进缓存
                    // The length is taken before any read, so an empty asset gives a zero-length
                    // array rather than null.
                    byte[] buffer = new byte[bis.available()];//获取数据长度
                    bis.read(buffer);//读取数据（buffer可以直接使用）
                    return buffer;
                } catch (IOException e) {
                } finally {
                    if (bis != null) {
                        try {
                            // Closing the buffered stream also closes the asset stream it wraps;
                            // any error from close is ignored.
                            bis.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
