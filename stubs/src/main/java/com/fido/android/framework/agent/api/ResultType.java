/* Stand-in for the FIDO agent (com.fido.*): no FIDO client is installed on the device, so every request is refused. See README. */
package com.fido.android.framework.agent.api;

public enum ResultType {
    SUCCESS, FAILURE, CANCELED, NO_MATCH, UPDATE, NOT_INSTALLED, NOT_COMPATIBLE
}
