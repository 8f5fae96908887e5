/* Stand-in for the video SDK's subtitle validation request (com.taobao.taopai.business.request.kfc): the fields the app sends. */
package com.taobao.taopai.business.request.kfc;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Asks whether subtitle words may be published.
 */
public class KfcRequestParams implements Serializable {
    public String taopaiId;
    public ArrayList<String> words;

    public KfcRequestParams(String taopaiId, ArrayList<String> words) {
        this.taopaiId = taopaiId;
        this.words = words;
    }
}
