/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.net.impl): only the api type a combo names. See README. */
package com.taobao.android.searchbaseframe.net.impl;

public class MtopNetRequest {
    public static class Api {
    }
}
