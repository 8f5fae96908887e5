/* Stand-in for the video SDK's template beans (com.taobao.taopai.business.record.preview.bean): a template material's template.json. See README. */
package com.taobao.taopai.business.record.preview.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A template material: its stage (optional music, filter and decorations).
 */
public class FunnyBean implements Serializable {

    public Stage stage;

    public static class Stage implements Serializable {
        public FunnyAudioBean audio;
        public FunnyFilterBean filter;
        public List<FunnyDecorationBean> decorators;
    }

    /** The template's filter: its id and its folder within the package. */
    public static class FunnyFilterBean implements Serializable {
        public String resourceId;
        public String resourcePath;
    }
}
