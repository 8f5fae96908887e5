/* Stand-in for the Umeng share SDK (com.umeng.socialize.*): no platform SDK is on board, so a share reports failure when the platform app is missing and cancel otherwise; each share is kept in ShareAction.shared. */
package com.umeng.socialize.media;

/** A web page to share. */
public class UMWeb {
    public final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
