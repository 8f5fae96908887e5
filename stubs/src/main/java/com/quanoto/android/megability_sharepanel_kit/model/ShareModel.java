/* Stand-in for the app's share-panel models (com.quanoto.android.megability_sharepanel_kit.model.*), not in the tree. See README. */
package com.quanoto.android.megability_sharepanel_kit.model;

/**
 * One item of the share panel: the line it stands on, its action, and its title and icon
 * resources.
 */
public class ShareModel {
    public String iSharePanelLineEnum;
    public String iActionEnum;
    public int titleId;
    public int localImageId;

    public ShareModel(String line, String action, int titleId, int localImageId) {
        this.iSharePanelLineEnum = line;
        this.iActionEnum = action;
        this.titleId = titleId;
        this.localImageId = localImageId;
    }
}
