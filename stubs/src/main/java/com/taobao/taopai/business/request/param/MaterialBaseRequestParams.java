/* Stand-in for the video SDK's material request parameters (com.taobao.taopai.business.request.param). See README. */
package com.taobao.taopai.business.request.param;

/**
 * Puts the page's parameters into the form the material requests take.
 */
public class MaterialBaseRequestParams {

    /** A template id below 0 (-1: no template) is sent as 0. */
    public static long adjustTemplateId(long templateId) {
        return templateId < 0 ? 0 : templateId;
    }

    /** A missing business line or scene is sent as an empty string. */
    public static String adjustBizParam(String value) {
        return value == null ? "" : value;
    }
}
