package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

/**
 * The descriptive attributes of a template producer: its cover, description, guide image and tag,
 * and for a music producer its audio type and resource id.
 */
@Keep
public class MLTAttributeSet {
    public String cover;
    public String desc;
    public String guide;
    public String tag;
    /** The audio type id of a music producer. */
    public int type;
    /** The material id of a music producer. */
    public String resourceId;
}
