package com.taobao.quatavio.etc;

/**
 * The account-binding (UCC) helper that the app hands to the sign-in SDK's appearance settings.
 * The app binds no third-party account through it, so it adds nothing to the SDK's own.
 */
public class UCCImpl {
}
