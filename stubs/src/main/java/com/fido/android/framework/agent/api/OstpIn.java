/* Stand-in for the FIDO agent (com.fido.*): no FIDO client is installed on the device, so every request is refused. See README. */
package com.fido.android.framework.agent.api;

/** A request message to the FIDO client. */
public class OstpIn {
    private final String message;

    public OstpIn(String message) {
        this.message = message;
    }
}
