/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.materialdetail): one material's description as the server answers it. See README. */
package com.taobao.taopai2.material.materialdetail;

import com.taobao.taopai2.material.request.Response;

import java.io.Serializable;

public class DetailResponseModel implements Serializable {

    public MaterialDetailBean result;

    /** The gateway answer holding this model. */
    public static class MaterialDetailResponse extends Response<DetailResponseModel> {
    }
}
