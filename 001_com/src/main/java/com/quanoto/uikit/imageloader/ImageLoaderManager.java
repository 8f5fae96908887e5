/*
 * Holds the process-wide image loader together with per-size option presets, and is created lazily
 * as a singleton. The loader is always a GlideImageLoader built in the constructor. getOptionsMap
 * answers a size with its registered preset or, when none is registered, with one shared empty
 * options object.
 */
package com.quanoto.uikit.imageloader;

import java.util.HashMap;
import java.util.Map;

public class ImageLoaderManager {

    private Map<ImageOptions.Size, ImageOptions> optionsMap;
    private ImageOptions defaultOptions;

    private ImageLoaderService imageLoader;

    private ImageLoaderManager() {
        optionsMap = new HashMap<>();
        defaultOptions = new ImageOptions();
        imageLoader = createImageLoader();
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private static volatile ImageLoaderManager instance;

    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    public ImageLoaderService getImageLoader() {
        return this.imageLoader;
    }

    public void addOptions(ImageOptions.Size size, ImageOptions options) {
        this.optionsMap.put(size, options);
    }

    public ImageOptions getOptionsMap(ImageOptions.Size size) {
        if (optionsMap.containsKey(size)) {
            return optionsMap.get(size);
        } else {
            return defaultOptions;
        }
    }

    private static ImageLoaderService createImageLoader() {
        return new GlideImageLoader();
    }
}
