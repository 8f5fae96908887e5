/* Stand-in for the birdnest template engine's document (com.braletro.FBDocument): no template engine. See README. */
package com.braletro;

import com.alipay.android.app.template.TemplatePasswordService;

/** A rendered template: holds the services its elements report to. */
public class FBDocument {

    private TemplatePasswordService passwordService;

    public TemplatePasswordService getTemplatePasswordService() {
        return passwordService;
    }
}
