package com.alipay.alipaysecuritysdk.modules.core;

/** The backup copy of a stored device id (apdid) and when it was generated. */
public class ApdidBackupRecord extends ApdidRecord {
}
