/* Stand-in for the video SDK's material requests (com.taobao.taopai.material.request.materialdetail): the answer of a material description request. See README. */
package com.taobao.taopai.material.request.materialdetail;

import com.taobao.taopai.material.bean.MaterialDetail;
import com.taobao.taopai.material.listener.IRequestFailListener;

public interface IMaterialDetailListener extends IRequestFailListener {

    void onSuccess(MaterialDetail materialDetail);
}
