/*
 * Holds four string fields: a business ID, a visibility type, and a minimum and maximum version
 * bound. They are exposed through plain getters and setters with no validation or defaults, so
 * every field starts null.
 */
package com.quanoto.android.miaojie_im_bundle.model;

public class CloudCustomData {
    private String businessID;
    private String visibilityType;
    /**
     * The version bounds are stored as raw strings. Nothing here compares them or checks that the
     * minimum does not exceed the maximum.
     */
    private String showInMinVersion;
    private String showInMaxVersion;

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getVisibilityType() {
        return visibilityType;
    }

    public void setVisibilityType(String visibilityType) {
        this.visibilityType = visibilityType;
    }

    public String getShowInMinVersion() {
        return showInMinVersion;
    }

    public void setShowInMinVersion(String showInMinVersion) {
        this.showInMinVersion = showInMinVersion;
    }

    public String getShowInMaxVersion() {
        return showInMaxVersion;
    }

    public void setShowInMaxVersion(String showInMaxVersion) {
        this.showInMaxVersion = showInMaxVersion;
    }
}
