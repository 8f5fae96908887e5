/* Stand-in for the mobile security authenticator framework (com.alipay.security.mobile.auth): no authenticator service. See README. */
package com.alipay.security.mobile.auth;

/** What an authenticator is: its type, vendor, protocol, protocol version and device model. */
public class AuthInfo {

    private final int type;
    private final String vendor;
    private final int protocolType;
    private final int protocolVersion;
    private final String phoneModel;

    public AuthInfo(int type, String vendor, int protocolType, int protocolVersion, String phoneModel) {
        this.type = type;
        this.vendor = vendor;
        this.protocolType = protocolType;
        this.protocolVersion = protocolVersion;
        this.phoneModel = phoneModel;
    }
}
