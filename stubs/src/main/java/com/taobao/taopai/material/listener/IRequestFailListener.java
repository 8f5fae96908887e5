/* Stand-in for the video SDK's material listeners (com.taobao.taopai.material.listener): the failure callback contract. See README. */
package com.taobao.taopai.material.listener;

public interface IRequestFailListener {

    /** The request failed with the gateway's code and message. */
    void onFail(String errorCode, String errorMessage);
}
