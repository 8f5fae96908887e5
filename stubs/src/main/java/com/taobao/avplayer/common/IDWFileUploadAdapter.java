/* Stand-in for the video player SDK's file upload adapter interface (com.taobao.avplayer.common): called members only. */
package com.taobao.avplayer.common;

import java.util.Map;

public interface IDWFileUploadAdapter {
    void upload(Map<String, String> dataMap, IDWFileUploadListener fileUploadListener);
}
