/* Stand-in for the video player SDK's file upload listener (com.taobao.avplayer.common): called members only. */
package com.taobao.avplayer.common;

public interface IDWFileUploadListener {
    void onSuccess(String filePath, String fileUrl);

    void onError(String filePath);
}
