package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;

/** A 3D model loaded from a file (a glTF/glb asset or a file path) or given in code as a mesh. */
public class ModelRenderable extends Renderable {
    private final Uri source;
    private final RenderableDefinition definition;

    ModelRenderable(Uri source) {
        this(source, null);
    }

    ModelRenderable(Uri source, RenderableDefinition definition) {
        this.source = source;
        this.definition = definition;
    }

    public Uri getSource() {
        return source;
    }

    /** The mesh the model was built from (null for a model loaded from a file). */
    public RenderableDefinition getDefinition() {
        return definition;
    }

    /** A builder for a model. */
    public static Builder p() {
        return new Builder();
    }

    /** A builder for a model (the same builder as {@link #p()}). */
    public static Builder b() {
        return new Builder();
    }

    /** Builds a model from its source. */
    public static class Builder {
        private Context context;
        private Uri source;
        private boolean gltf;
        private boolean asyncLoad = true;
        private RenderableDefinition definition;

        /** Sets the model's mesh, given in code. */
        public Builder a(RenderableDefinition definition) {
            this.definition = definition;
            return this;
        }

        /** Builds the model: from its mesh when one was given, else from its source as {@link #a()}. */
        public CompletableFuture<ModelRenderable> h() {
            if (definition == null) {
                return a();
            }
            return CompletableFuture.completedFuture(new ModelRenderable(source, definition));
        }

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
                if (path.startsWith("/") && new File(path).isFile()) {
                    return new FileInputStream(path);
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
