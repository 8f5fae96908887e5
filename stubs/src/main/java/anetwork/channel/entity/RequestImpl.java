/* Stand-in for the network SDK (anetwork.*): each request is sent with the platform's URLConnection; a fetch that fails is answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel.entity;

import anetwork.channel.Header;
import anetwork.channel.IBodyHandler;
import anetwork.channel.Param;
import anetwork.channel.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** A request with everything the callers set kept as given. */
public class RequestImpl implements Request {

    private final String url;
    private String method = "GET";
    private final List<Header> headers = new ArrayList<>();
    private List<Param> params;
    private BodyEntry bodyEntry;
    private String charset = "UTF-8";
    private boolean followRedirects = true;
    private boolean cookieEnabled = true;
    private boolean protocolModifiable = true;
    private int connectTimeout;
    private int readTimeout;
    private int retryTime;
    private int bizId;
    private String seqNo;

    public RequestImpl(String url) {
        this.url = url;
    }

    public RequestImpl(URI uri) {
        this(uri == null ? null : uri.toString());
    }

    @Override
    public URL getURL() {
        try {
            return url == null ? null : new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        if (method != null && !method.isEmpty()) {
            this.method = method;
        }
    }

    @Override
    public List<Header> getHeaders() {
        return headers;
    }

    @Override
    public void addHeader(final String name, final String value) {
        headers.add(new Header() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getValue() {
                return value;
            }
        });
    }

    @Override
    public List<Param> getParams() {
        return params;
    }

    @Override
    public BodyEntry getBodyEntry() {
        return bodyEntry;
    }

    /** Takes the body from the handler, reading it to its end when it is sent. */
    @Override
    public void setBodyHandler(final IBodyHandler bodyHandler) {
        this.bodyEntry = bodyHandler == null ? null : new BodyEntry() {
            @Override
            public String getContentType() {
                return null;
            }

            @Override
            public int writeTo(OutputStream out) throws IOException {
                byte[] buffer = new byte[4096];
                int total = 0;
                while (!bodyHandler.isCompleted()) {
                    int n = bodyHandler.read(buffer);
                    if (n <= 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    total += n;
                }
                return total;
            }
        };
    }

    @Override
    public String getCharset() {
        return charset;
    }

    @Override
    public boolean getFollowRedirects() {
        return followRedirects;
    }

    @Override
    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    @Override
    public boolean isCookieEnabled() {
        return cookieEnabled;
    }

    @Override
    public void setCookieEnabled(boolean cookieEnabled) {
        this.cookieEnabled = cookieEnabled;
    }

    @Override
    public boolean isProtocolModifiable() {
        return protocolModifiable;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public int getRetryTime() {
        return retryTime;
    }

    @Override
    public int getBizId() {
        return bizId;
    }

    @Override
    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    @Override
    public String getSeqNo() {
        return seqNo;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
