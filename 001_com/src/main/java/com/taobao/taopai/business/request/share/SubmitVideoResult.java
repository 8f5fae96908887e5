package com.taobao.taopai.business.request.share;

import java.io.Serializable;

/**
 * The answer of the video submit.
 */
public class SubmitVideoResult implements Serializable {
    /** The id of the submitted content. */
    public String model;
}
