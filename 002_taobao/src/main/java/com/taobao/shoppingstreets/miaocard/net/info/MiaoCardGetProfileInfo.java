/*
 * A card holder's profile fields as the server returns them. gender starts at -1, apart from the
 * valid 0 and 1.
 */
package com.taobao.shoppingstreets.miaocard.net.info;

import java.io.Serializable;

/** A card holder's profile; gender 0 or 1. */
public class MiaoCardGetProfileInfo implements Serializable {
    public String mallName;
    public String familyName;
    public String mobilePhone;
    public int gender = -1;
    public String birthday;
    public String question;
    public String answer;
}
