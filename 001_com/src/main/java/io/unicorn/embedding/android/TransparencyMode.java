package io.unicorn.embedding.android;

/** Whether the engine's view lets what lies behind it show through. */
public enum TransparencyMode {
    opaque,
    transparent
}
