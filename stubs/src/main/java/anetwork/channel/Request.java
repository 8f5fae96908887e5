/* Stand-in for the network SDK (anetwork.*): no request leaves the app; each is kept and answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel;

import anetwork.channel.entity.BodyEntry;

import java.net.URL;
import java.util.List;

/** An HTTP request as the callers set it up. */
public interface Request {

    URL getURL();

    String getUrlString();

    String getMethod();

    void setMethod(String method);

    List<Header> getHeaders();

    void addHeader(String name, String value);

    List<Param> getParams();

    void setParams(List<Param> params);

    BodyEntry getBodyEntry();

    void setBodyEntry(BodyEntry bodyEntry);

    void setBodyHandler(IBodyHandler bodyHandler);

    String getCharset();

    void setCharset(String charset);

    boolean getFollowRedirects();

    void setFollowRedirects(boolean followRedirects);

    boolean isCookieEnabled();

    void setCookieEnabled(boolean cookieEnabled);

    boolean isProtocolModifiable();

    void setProtocolModifiable(boolean protocolModifiable);

    int getConnectTimeout();

    void setConnectTimeout(int connectTimeout);

    int getReadTimeout();

    void setReadTimeout(int readTimeout);

    int getRetryTime();

    void setRetryTime(int retryTime);

    int getBizId();

    void setBizId(int bizId);

    String getSeqNo();

    void setSeqNo(String seqNo);
}
