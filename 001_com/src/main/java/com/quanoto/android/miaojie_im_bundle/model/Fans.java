/*
 * Plain data holder for one follower record, with a private field and a getter and setter pair for
 * each value. It has no logic and no validation. Apart from the numeric id, sex and status, every
 * value is a String, including the flag-like and count-like ones. FansIndexPinyin reads the
 * display name and the nick from it to choose the label it indexes by.
 */
package com.quanoto.android.miaojie_im_bundle.model;

public class Fans  {

    private String attributes;
    /**
     * Flag-like values such as this one are stored as text, so callers compare strings instead of
     * testing a boolean, and null means the value was never set.
     */
    private String binded;
    private String displayName;
    private String enteredLifeCycle;
    private String followToId;
    /**
     * Timestamps are kept as raw strings with no parsing or format check here.
     */
    private String gmtCreate;
    private String gmtModified;
    private String hasBindAlipay;
    private String hasSentPointFirstLogin;
    /**
     * Another text flag; nothing in this class turns it into a boolean.
     */
    private String hasUnreadMsg;
    /**
     * Primitive long, so a record that never had its id set reads as 0, not null.
     */
    private long id;
    private String isFollow;
    private String isGuider;
    private String isNewUser;
    /**
     * A count held as a String, which must be parsed before any arithmetic.
     */
    private String likeCount;
    private String logoUrl;
    private String retailMember;
    /**
     * Sequence id is text, so ordering by it compares strings unless the caller parses it.
     */
    private String seqId;
    /**
     * Primitive int that defaults to 0; nothing here maps its codes to meanings.
     */
    private int sex;
    private String showPackage;
    private String smResult;
    /**
     * Also a primitive int defaulting to 0, so an unset status cannot be told apart from a status
     * of 0.
     */
    private int status;
    /**
     * Separate from userId; the class never copies or compares one against the other.
     */
    private String tbUserId;
    private String tjNick;
    private String unregisterFromMj;
    private String useAlipayOpenId;
    /**
     * Raw string; this class does not parse its contents.
     */
    private String userInfo;
    private String userType;
    private String userId;

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getBinded() {
        return binded;
    }

    public void setBinded(String binded) {
        this.binded = binded;
    }

    /**
     * Read first by FansIndexPinyin.getTarget. A null or empty value there makes the index label
     * fall back to the nick.
     */
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEnteredLifeCycle() {
        return enteredLifeCycle;
    }

    public void setEnteredLifeCycle(String enteredLifeCycle) {
        this.enteredLifeCycle = enteredLifeCycle;
    }

    public String getFollowToId() {
        return followToId;
    }

    public void setFollowToId(String followToId) {
        this.followToId = followToId;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getHasBindAlipay() {
        return hasBindAlipay;
    }

    public void setHasBindAlipay(String hasBindAlipay) {
        this.hasBindAlipay = hasBindAlipay;
    }

    public String getHasSentPointFirstLogin() {
        return hasSentPointFirstLogin;
    }

    public void setHasSentPointFirstLogin(String hasSentPointFirstLogin) {
        this.hasSentPointFirstLogin = hasSentPointFirstLogin;
    }

    public String getHasUnreadMsg() {
        return hasUnreadMsg;
    }

    public void setHasUnreadMsg(String hasUnreadMsg) {
        this.hasUnreadMsg = hasUnreadMsg;
    }

    /**
     * Returns 0 for a record whose id was never set.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsGuider() {
        return isGuider;
    }

    public void setIsGuider(String isGuider) {
        this.isGuider = isGuider;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getRetailMember() {
        return retailMember;
    }

    public void setRetailMember(String retailMember) {
        this.retailMember = retailMember;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    /**
     * Returns 0 when the value was never set.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getShowPackage() {
        return showPackage;
    }

    public void setShowPackage(String showPackage) {
        this.showPackage = showPackage;
    }

    public String getSmResult() {
        return smResult;
    }

    public void setSmResult(String smResult) {
        this.smResult = smResult;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTbUserId() {
        return tbUserId;
    }

    public void setTbUserId(String tbUserId) {
        this.tbUserId = tbUserId;
    }

    /**
     * Fallback label in FansIndexPinyin when the display name is empty. It may itself be null,
     * since nothing here fills it in.
     */
    public String getTjNick() {
        return tjNick;
    }

    public void setTjNick(String tjNick) {
        this.tjNick = tjNick;
    }

    public String getUnregisterFromMj() {
        return unregisterFromMj;
    }

    public void setUnregisterFromMj(String unregisterFromMj) {
        this.unregisterFromMj = unregisterFromMj;
    }

    public String getUseAlipayOpenId() {
        return useAlipayOpenId;
    }

    public void setUseAlipayOpenId(String useAlipayOpenId) {
        this.useAlipayOpenId = useAlipayOpenId;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Plain accessor with no fallback to tbUserId when this value is null.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
