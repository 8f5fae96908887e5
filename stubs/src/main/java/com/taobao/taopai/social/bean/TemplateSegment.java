/* Stand-in for the video SDK's shooting template segment (com.taobao.taopai.social.bean): the fields the recorder reads. */
package com.taobao.taopai.social.bean;

import java.io.Serializable;

/**
 * One segment of a shooting template: the merged video recorded for it.
 */
public class TemplateSegment implements Serializable {
    public String videoMergePath;
}
