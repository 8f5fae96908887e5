package com.alipay.android.app.template.service;

/** Told when DynamicTemplateService.handleBirdResponseAsync has handled a cashier response's templates. */
public interface HandleBirdResponseCallback {
}
