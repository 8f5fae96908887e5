/* Stand-in for the video SDK's material requests (com.taobao.taopai.material.request.materialfile): the end of a material file download. See README. */
package com.taobao.taopai.material.request.materialfile;

/**
 * Hears a material's files being fetched: progress (percent), the folder they are in, or why not.
 */
public interface IMaterialFileListener {

    void onFail(String materialId, String resourceUrl, String errMsg);

    void onProgress(String resourceUrl, int process);

    void onSuccess(String materialId, String materialFile);
}
