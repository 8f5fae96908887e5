package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;

/** A 3D model loaded from a file (a glTF/glb asset or a file path). */
public class ModelRenderable extends Renderable {
    private final Uri source;

    ModelRenderable(Uri source) {
        this.source = source;
    }

    public Uri getSource() {
        return source;
    }

    /** A builder for a model. */
    public static Builder p() {
        return new Builder();
    }

    /** Builds a model from its source. */
    public static class Builder {
        private Context context;
        private Uri source;
        private boolean gltf;
        private boolean asyncLoad = true;

        /** Sets the model's source: an asset name or a file path. */
        public Builder a(Context context, Uri source) {
            this.context = context;
            this.source = source;
            return this;
        }

        /** Marks the source as glTF (glb). */
        public Builder b(boolean gltf) {
            this.gltf = gltf;
            return this;
        }

        /** Sets whether loading runs in the background. */
        public Builder a(boolean asyncLoad) {
            this.asyncLoad = asyncLoad;
            return this;
        }

        public boolean isGltf() {
            return gltf;
        }

        /**
         * Loads the model: the future completes with it once its file can be read, or
         * exceptionally when the file is missing.
         */
        public CompletableFuture<ModelRenderable> a() {
            CompletableFuture<ModelRenderable> future = new CompletableFuture<>();
            if (context == null || source == null) {
                future.completeExceptionally(new IllegalStateException("ModelRenderable source not set"));
                return future;
            }
            try (InputStream in = open(context, source)) {
                future.complete(new ModelRenderable(source));
            } catch (IOException e) {
                future.completeExceptionally(e);
            }
            return future;
        }

        private static InputStream open(Context context, Uri uri) throws IOException {
            String scheme = uri.getScheme();
            if (scheme == null) {
                String path = uri.getPath();
                if (path == null) {
                    throw new FileNotFoundException(uri.toString());
                }
                return context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
            }
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return in;
        }
    }
}
