/*
 * Parameters for the music type list request. The constructors only set the inherited client
 * version and, optionally, the business scene. They leave every other inherited field untouched.
 */
package com.taobao.taopai.material.request.musicetype;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

public class MusicTypeListParams extends BaseMaterialParams {
    public MusicTypeListParams(int clientVer) {
        this.clientVer = clientVer;
    }

    public MusicTypeListParams(String bizScene, int clientVer) {
        this.bizScene = bizScene;
        this.clientVer = clientVer;
    }

    public MusicTypeListParams(){}
}
