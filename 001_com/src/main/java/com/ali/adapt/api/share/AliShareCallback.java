package com.ali.adapt.api.share;

/** Told how a share ended; the host's share service calls it. */
public interface AliShareCallback {
}
