/* Stand-in for the video SDK's tag answer (com.taobao.taopai.business.request.tag): the gateway answer's fields the app reads. */
package com.taobao.taopai.business.request.tag;

import java.io.Serializable;
import java.util.List;

/**
 * The tags that fit a note: the anchor tips to suggest.
 */
public class TagModel implements Serializable {
    public List<AnchorTipDO> anchorTipDOList;

    public static class AnchorTipDO implements Serializable {
        public String tip;
    }
}
