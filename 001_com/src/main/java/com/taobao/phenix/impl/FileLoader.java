/*
 * Opens an image from a local path with a FileInputStream. It reports result code 200 only when
 * the stream opened and the file length is positive; otherwise it reports -1, and any exception is
 * logged rather than thrown. The asynchronous variant runs the same load and hands its result to
 * the callback on the calling thread.
 */
package com.taobao.phenix.impl;

import com.taobao.phenix.intf.ILoader;
import com.taobao.phenix.toolbox.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

public class FileLoader implements ILoader {

    @Override
    public ImageResponse loadImage(String url, int bizId, Map<String, String> map) {
        Logger.d("PHENIX.ALL", "[Load] load image from local file:%s", url);
        FileInputStream inputStream = null;
        int contentLength = 0;
        try{
            File file = new File(url);
            // The length is read before opening, so an empty existing file still gets a stream but
            // yields -1 through the length check.
            contentLength = (int) file.length();
            inputStream = new FileInputStream(file);
        }catch (Exception e){
            Logger.e("PHENIX.ALL", "Unable to read file:%s", e.getMessage());
        }
        ImageResponse imageResponse = new ImageResponse();
        imageResponse.setResultCode((inputStream != null && contentLength > 0) ? 200 : -1);
        imageResponse.setInputStream(inputStream);
        imageResponse.setContentLength(contentLength);
        return imageResponse;
    }

    @Override
    public void asyncLoadImage(String url, int bizId, Map<String, String> map, ImageResponseCallback callback) {
        callback.onResponse(loadImage(url, bizId, map));
    }
}
