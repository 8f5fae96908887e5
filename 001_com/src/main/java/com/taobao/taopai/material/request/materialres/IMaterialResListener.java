package com.taobao.taopai.material.request.materialres;

import com.taobao.taopai.material.bean.MaterialResource;
import com.taobao.taopai.material.listener.IRequestFailListener;

/**
 * Hears a material being made ready on the device: download progress (percent), the unpacked
 * material, or why not.
 */
public interface IMaterialResListener extends IRequestFailListener {

    void onProgress(int progress);

    void onSuccess(MaterialResource materialResource);
}
