package com.alipay.android.app.template;

/** A script plugin registered with the template service (DynamicTemplateService.registerJsPlugin). */
public interface JSPlugin {
}
