package com.alipay.alipaysecuritysdk.modules.core;

import java.util.HashMap;

/** Name/value headers that describe where a trace record came from. */
public class HeaderMap extends HashMap<String, String> {
}
