/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.model;

import java.io.Serializable;

/** What a registration page is opened with. */
public class RegistParam implements Serializable {
    public int registSite;
}
