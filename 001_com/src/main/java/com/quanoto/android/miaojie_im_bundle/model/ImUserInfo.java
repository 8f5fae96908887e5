/*
 * Mutable holder for one user's profile values: three long identifiers, six strings and two
 * boolean flags, each read and written through a plain getter and setter with no checks or derived
 * values, plus a toString that prints all eleven fields.
 */
package com.quanoto.android.miaojie_im_bundle.model;

public class ImUserInfo {
    /**
     * id, tbUserId and userId are separate long values, and no link between them is enforced here;
     * each stays 0 until its setter runs, so 0 is what a caller sees for an id never set.
     */
    private long id;
    private String tjNick;
    private String logoUrl;
    private long tbUserId;
    private long userId;
    private String displayName;
    private String counterName;
    private String vvipCorrelationRoleType;
    /**
     * Read through isVvipMaintainOwnRelateion and written through setVvipMaintainOwnRelateion,
     * which keep the field's spelling; false until set.
     */
    private boolean vvipMaintainOwnRelateion;

    public String getTjNick() {
        return tjNick;
    }

    public void setTjNick(String tjNick) {
        this.tjNick = tjNick;
    }

    public long getTbUserId() {
        return tbUserId;
    }

    public boolean isVvipMaintainOwnRelateion() {
        return vvipMaintainOwnRelateion;
    }

    /**
     * isGuider() and setGuider follow the JavaBean boolean pattern, so they expose a property
     * named guider while the field keeps the is prefix; false until set.
     */
    private boolean isGuider;

    /**
     * The other strings start as null, but status starts as the empty string, so getStatus returns
     * a non-null value until setStatus is passed null.
     */
    private String status = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTbUserId(long tbUserId) {
        this.tbUserId = tbUserId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }


    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getVvipCorrelationRoleType() {
        return vvipCorrelationRoleType;
    }

    public void setVvipCorrelationRoleType(String vvipCorrelationRoleType) {
        this.vvipCorrelationRoleType = vvipCorrelationRoleType;
    }

    public String getCounterName() {
        return counterName;
    }

    public void setCounterName(String counterName) {
        this.counterName = counterName;
    }

    public void setVvipMaintainOwnRelateion(boolean vvipMaintainOwnRelateion) {
        this.vvipMaintainOwnRelateion = vvipMaintainOwnRelateion;
    }

    public boolean isGuider() {
        return isGuider;
    }

    public void setGuider(boolean guider) {
        isGuider = guider;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so an unset one prints as 'null' and an unset
        // status prints as ''; longs and booleans print bare.
        return "ImUserInfo{" +
                "id=" + id +
                ", tjNick='" + tjNick + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", tbUserId=" + tbUserId +
                ", userId=" + userId +
                ", displayName='" + displayName + '\'' +
                ", counterName='" + counterName + '\'' +
                ", vvipCorrelationRoleType='" + vvipCorrelationRoleType + '\'' +
                ", vvipMaintainOwnRelateion=" + vvipMaintainOwnRelateion +
                ", isGuider=" + isGuider +
                ", status='" + status + '\'' +
                '}';
    }
}
