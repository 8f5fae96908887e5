/* Stand-in for the Taobao login SDK (com.taobao.login4android.*): nobody is signed in until a setting or a test signs in. See README. */
package com.taobao.login4android.constants;

public enum LoginEnvType {
    DEV,
    PRE,
    ONLINE
}
