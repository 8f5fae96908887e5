/* Stand-in for the Phenix SDK's copy of Volley (com.taobao.phenix.volley): the disk cache of encoded images a request queue reads and fills. */
package com.taobao.phenix.volley;

import com.taobao.phenix.decode.EncodedImage;
import com.taobao.phenix.intf.UrlImageInfo;
import com.taobao.phenix.volley.requests.Request;

import java.io.InputStream;

public interface Cache {
    void initialize();

    void clear();

    void remove(String key);

    EncodedImage getEntry(UrlImageInfo urlImageInfo);

    EncodedImage getEntry(Request request);

    /** The closest cached size of the request's image (exact, larger or smaller), or null. */
    EncodedImage getBestEntry(Request request);

    boolean put(Request request, byte[] data, int dataLen, int rawLen);

    boolean put(Request request, InputStream inputStream) throws Exception;

    /** The sizes cached for the url. */
    Object hasCategorys(String key);
}
