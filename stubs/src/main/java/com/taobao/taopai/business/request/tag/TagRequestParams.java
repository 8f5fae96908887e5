/* Stand-in for the video SDK's tag request (com.taobao.taopai.business.request.tag): the fields the app sends. */
package com.taobao.taopai.business.request.tag;

import java.io.Serializable;

/**
 * Asks for the tags that fit a note.
 */
public class TagRequestParams implements Serializable {
    public String note;
    public String hostId;

    public TagRequestParams(String note, String hostId) {
        this.note = note;
        this.hostId = hostId;
    }
}
