/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.login;

/** What the secret of a login is. */
public enum YWPwdType {
    password, havana_token
}
