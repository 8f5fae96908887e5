/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.login.biz;

/** A session that a login gave before the app accepted it. */
public class TemporarySession {
}
