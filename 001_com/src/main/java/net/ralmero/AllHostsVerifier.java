/*
 * Checks a TLS session's hostname, returning false when either argument is null and otherwise
 * returning the result of the default HttpsURLConnection verifier.
 */
package net.ralmero;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AllHostsVerifier implements HostnameVerifier {
    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        // Delegate to the platform's standard hostname check
        return hostname != null && session != null
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
