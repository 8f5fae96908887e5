/*
 * Event carrying a user's sex, nick, city name, user info text and logo URL through getters only,
 * so the values are fixed once built.
 */
package com.taobao.quatavio.model;

public class UserInfoChangedEvent {

    private int sex;
    private String nick;
    private String cityName;
    private String userInfo;
    private String logoUrl;

    /**
     * Leaves sex at 0 and every string null, so readers must handle null values.
     */
    public UserInfoChangedEvent() {}
    public UserInfoChangedEvent(int sex, String nick, String cityName, String userInfo, String logoUrl) {
        this.sex = sex;
        this.nick = nick;
        this.cityName = cityName;
        this.userInfo = userInfo;
        this.logoUrl = logoUrl;
    }

    public int getSex() {
        return sex;
    }

    public String getNick() {
        return nick;
    }

    public String getCityName() {
        return cityName;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
