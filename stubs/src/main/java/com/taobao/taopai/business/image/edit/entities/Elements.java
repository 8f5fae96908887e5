/* Stand-in for the video SDK's editor entities (com.taobao.taopai.business.image.edit.entities): one media element of the editor's "elements" URL parameter (JSON). See README. */
package com.taobao.taopai.business.image.edit.entities;

/**
 * A media file handed to the editors: its local path or URL, its CDN copy and the draft it
 * belongs to, and its media store id. Serialized as JSON ({"fileUrl": ..., "cdnUrl": ...,
 * "draftId": ..., "mediaId": ...}).
 */
public class Elements {

    private String fileUrl;
    private String cdnUrl;
    private String draftId;
    private String mediaId;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public String getDraftId() {
        return draftId;
    }

    public String getMediaId() {
        return mediaId;
    }
}
