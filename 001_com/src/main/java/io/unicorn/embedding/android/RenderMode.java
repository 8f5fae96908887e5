package io.unicorn.embedding.android;

/** How the engine's frames reach the screen: a SurfaceView, a TextureView, or images read back. */
public enum RenderMode {
    surface,
    texture,
    image
}
