/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.plugin.image;

import android.graphics.drawable.Drawable;

/** The renderer's hook for an image loader given by the app: one provider, set once per process. */
public class ExternalAdapterImage {

    /** Loads the images the renderer's pages show. */
    public interface ImageProvider {
        /** Loads the image at the url for a view of the given size (0 where unknown) and reports to the listener. */
        void loadImage(String url, int width, int height, ImageListener listener);
    }

    /** The result of one load. */
    public interface ImageListener {
        void onLoaded(Drawable drawable);

        void onFailed(String url);
    }

    private static final ExternalAdapterImage INSTANCE = new ExternalAdapterImage();

    private volatile ImageProvider imageProvider;

    public static ExternalAdapterImage getInstance() {
        return INSTANCE;
    }

    public ImageProvider getImageProvider() {
        return imageProvider;
    }

    public void setImageProvider(ImageProvider provider) {
        this.imageProvider = provider;
    }
}
