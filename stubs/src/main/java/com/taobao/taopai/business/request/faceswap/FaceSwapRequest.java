/* Stand-in for the video SDK's face swap algorithm call (com.taobao.taopai.business.request.faceswap): the fields of the gateway request and answer. */
package com.taobao.taopai.business.request.faceswap;

import java.io.Serializable;

/**
 * The parameters of a face swap: the template video and the face photo.
 */
public class FaceSwapRequest implements Serializable {
    public String videoId;
    public RemotePath image;
}
