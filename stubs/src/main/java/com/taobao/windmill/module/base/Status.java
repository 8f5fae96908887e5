/* Stand-in for the Windmill mini-app SDK (com.taobao.windmill.*): plain stand-in. See README. */
package com.taobao.windmill.module.base;

/** The status a mini-app bridge call answers with. */
public enum Status {
    SUCCESS,
    PARAM_ERR,
    EXCEPTION,
    NO_PERMISSION,
    USER_CANCELED,
    NOT_SUPPORTED
}
