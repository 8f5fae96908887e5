/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.musictype): the music categories the server answers. See README. */
package com.taobao.taopai2.material.musictype;

import com.taobao.taopai2.material.request.Response;

import java.io.Serializable;
import java.util.List;

public class MusicTypeListResponseModel implements Serializable {

    public List<MusicTypeInfo> result;

    /** The gateway answer holding this model. */
    public static class MusicTypeListResponse extends Response<MusicTypeListResponseModel> {
    }
}
