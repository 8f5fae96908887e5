/* Stand-in for the video SDK's shooting template segment (com.taobao.taopai.social.bean): the fields the recorder reads. */
package com.taobao.taopai.social.bean;

import com.taobao.taopai.clip.TPVideoBean;

import java.io.Serializable;
import java.util.List;

/**
 * One segment of a shooting template: the merged video recorded for it and the clips it was
 * recorded in.
 */
public class TemplateSegment implements Serializable {
    public String videoMergePath;
    public List<TPVideoBean> segments;
}
