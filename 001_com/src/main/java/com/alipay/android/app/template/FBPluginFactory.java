package com.alipay.android.app.template;

/** Makes the native plugins a template view may embed (given to DynamicTemplateService.generateView). */
public interface FBPluginFactory {
}
