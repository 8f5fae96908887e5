package com.alipay.mobile.verifyidentity.ui;

/** Marks the verification UI's own views (their clicks go through APViewEventHelper). */
public interface APViewInterface {
}
