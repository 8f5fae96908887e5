package com.alipay.android.app.template;

/** The keyboard a template's input fields use (given to DynamicTemplateService). */
public interface TemplateKeyboardService {
}
