/* Stand-in for the network SDK (anetwork.*): each request is sent with the platform's URLConnection; a fetch that fails is answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel;

import anetwork.channel.entity.BodyEntry;

import java.net.URL;
import java.util.List;

/** An HTTP request as the callers set it up. */
public interface Request {

    URL getURL();

    String getMethod();

    void setMethod(String method);

    List<Header> getHeaders();

    void addHeader(String name, String value);

    List<Param> getParams();

    BodyEntry getBodyEntry();

    void setBodyHandler(IBodyHandler bodyHandler);

    String getCharset();

    boolean getFollowRedirects();

    void setFollowRedirects(boolean followRedirects);

    boolean isCookieEnabled();

    void setCookieEnabled(boolean cookieEnabled);

    boolean isProtocolModifiable();

    int getConnectTimeout();

    int getReadTimeout();

    int getRetryTime();

    int getBizId();

    void setBizId(int bizId);

    String getSeqNo();
}
