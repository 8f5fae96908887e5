/* Stand-in for the video SDK's template beans (com.taobao.taopai.business.record.preview.bean): a template's music. See README. */
package com.taobao.taopai.business.record.preview.bean;

import java.io.Serializable;

/**
 * The template's music: its id and where it starts playing (ms).
 */
public class FunnyAudioBean implements Serializable {
    public String resourceId;
    public long startTime;
}
