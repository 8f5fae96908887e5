/* Stand-in for the video SDK's host adapters (com.taobao.taopai.common): the contracts the app implements for images, navigation and sign-in. See README. */
package com.taobao.taopai.common;

/**
 * Who is signed in, and how to ask for a sign-in.
 */
public interface ITPLoginAdapter {

    /** The signed-in user's id; empty when nobody is signed in. */
    String getUserId();

    /** Opens the sign-in. */
    void login();
}
