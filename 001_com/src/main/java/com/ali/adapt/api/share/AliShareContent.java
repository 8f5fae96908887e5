package com.ali.adapt.api.share;

/** What to share; the host's share service reads it. */
public class AliShareContent {
}
