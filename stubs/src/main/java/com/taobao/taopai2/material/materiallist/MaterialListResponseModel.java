/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.materiallist): a list of materials the server answers. See README. */
package com.taobao.taopai2.material.materiallist;

import com.taobao.taopai2.material.request.Response;
import com.taobao.taopai2.material.materialdetail.MaterialDetailBean;
import java.io.Serializable;
import java.util.List;

public class MaterialListResponseModel implements Serializable {

    public List<MaterialDetailBean> result;

    /** The gateway answer holding this model. */
    public static class MaterialListResponse extends Response<MaterialListResponseModel> {
    }
}
