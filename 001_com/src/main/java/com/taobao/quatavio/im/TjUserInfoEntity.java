/*
 * Maps one row of a user-info table to an object through ORMLite annotations. The public FIELD_
 * constants supply the column names, so queries can use the same strings. The id column is
 * generated by the database on insert, so a new object carries 0 until it is stored. Equality and
 * hashing depend only on id and tbUserName.
 */
package com.taobao.quatavio.im;

import com.j256.ormlite.field.DatabaseField;

public class TjUserInfoEntity {

    /**
     * These column-name constants are shared by the annotations below and by query code, so
     * changing one renames the mapped column everywhere it is used.
     */
    public static final String FIELD_ID = "ID";
    public static final String FIELD_TB_USERNAME = "TB_USERNAME";
    public static final String FIELD_TJ_USERID = "TJ_USERID";
    public static final String FIELD_TJ_USERNICK = "TJ_USERNICK";
    public static final String FIELD_HEAD_PIC_URL = "HEAD_PIC_URL";
    public static final String FIELD_USER_INFO = "USER_INFO";
    public static final String FIELD_USER_TYPE = "USER_TYPE";

    /**
     * 自增长id
     */
    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    protected int id;

    /**
     * 淘宝账号
     */
    @DatabaseField(columnName = FIELD_TB_USERNAME, canBeNull = false)
    protected String tbUserName;

    /**
     * 用户id
     */
    @DatabaseField(columnName = FIELD_TJ_USERID, canBeNull = false)
    protected long tjUserId;

    /**
     * 昵称
     */
    @DatabaseField(columnName = FIELD_TJ_USERNICK, canBeNull = false)
    protected String tjUserNick;

    /**
     * 头像URL
     */
    @DatabaseField(columnName = FIELD_HEAD_PIC_URL, canBeNull = false)
    protected String headPicUrl;

    /**
     * 用户类型
     */
    @DatabaseField(columnName = FIELD_USER_TYPE, canBeNull = true)
    protected int userType;

    /**
     * 用户信息
     */
    @DatabaseField(columnName = FIELD_USER_INFO, canBeNull = false)
    protected String userInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTjUserId() {
        return tjUserId;
    }

    public void setTjUserId(long tjUserId) {
        this.tjUserId = tjUserId;
    }

    public String getTjUserNick() {
        return tjUserNick;
    }

    public void setTjUserNick(String tjUserNick) {
        this.tjUserNick = tjUserNick;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getTbUserName() {
        return tbUserName;
    }

    public void setTbUserName(String tbUserName) {
        this.tbUserName = tbUserName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof TjUserInfoEntity)) {
            return false;
        }

        TjUserInfoEntity entity = (TjUserInfoEntity) o;
        // Two entities are equal only when both the generated id and the account name match; every
        // other column is ignored. Two unsaved objects with id 0 and the same account therefore
        // compare equal.
        if (this.id != entity.id) {
            return false;
        }

        // This object's tbUserName must be non-null here; the other object's value may be null,
        // which makes the result false.
        if (!tbUserName.equals(entity.tbUserName)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, so equal objects hash alike, and a null
        // tbUserName contributes 0. Example: id 2 gives 31 * 2 + tbUserName.hashCode().
        int result = id;
        result = 31 * result + (tbUserName != null ? tbUserName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // userInfo is not included in this text.
        return "TjUserInfoEntity{" +
                "id=" + id +
                ", tbUserNick=" + tbUserName +
                ", tjUserId=" + tjUserId +
                ", tjUserNick=" + tjUserNick +
                ", headPicUrl=" + headPicUrl +
                ", userType=" + userType + "}";
    }

}
