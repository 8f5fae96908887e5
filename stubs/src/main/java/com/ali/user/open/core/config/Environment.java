/* Stand-in for the Ali member open SDK (com.ali.user.open.*): no account binding or authorization is available. See README. */
package com.ali.user.open.core.config;

public enum Environment {
    TEST,
    PRE,
    ONLINE
}
