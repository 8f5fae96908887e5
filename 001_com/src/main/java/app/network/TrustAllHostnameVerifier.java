/*
 * Checks hostnames by delegating to the platform's default HttpsURLConnection verifier, so it
 * accepts exactly the hosts that verifier accepts; HttpClient installs it on its OkHttp client.
 */
package app.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
