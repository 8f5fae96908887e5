package com.taobao.weex.bridge;

/** Answers a page's call: the data (a map, list, string or number) goes back to the page. */
public interface JSCallback {
    /** Answers once. */
    void invoke(Object data);

    /** Answers and stays usable for later answers. */
    void invokeAndKeepAlive(Object data);
}
