/* Stand-in for the video SDK's face swap algorithm call (com.taobao.taopai.business.request.faceswap): the fields of the gateway request and answer. */
package com.taobao.taopai.business.request.faceswap;

import java.io.Serializable;

/**
 * A file already uploaded, by its remote path.
 */
public class RemotePath implements Serializable {
    public String remotePath;
}
