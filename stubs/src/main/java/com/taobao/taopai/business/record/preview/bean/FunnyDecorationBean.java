/* Stand-in for the video SDK's template beans (com.taobao.taopai.business.record.preview.bean): a template's decoration. See README. */
package com.taobao.taopai.business.record.preview.bean;

import java.io.Serializable;

/**
 * A decoration (sticker) of the template: its id and its folder within the package.
 */
public class FunnyDecorationBean implements Serializable {
    public String resourceId;
    public String resourcePath;
}
