/* Stand-in for the Tangram layout engine (com.tmall.wireless.tangram): cards of cells from JSON shown in a RecyclerView, one registered view class per cell type. */
package com.tmall.wireless.tangram;

import android.content.Context;
import android.view.View;

import com.tmall.wireless.tangram.util.IImageSetter;

import java.util.LinkedHashMap;
import java.util.Map;

/** Entry of the engine: the app's image loader is set once, engines are made with a {@link Builder}. */
public final class Tangram {

    private static volatile IImageSetter imageSetter;

    /** Sets up the engine for the app: keeps the image loader that image cells load through. */
    public static void a(Context context, IImageSetter setter) {
        imageSetter = setter;
    }

    /** A builder of engines for the given context. */
    public static Builder a(Context context) {
        return new Builder(context);
    }

    /** Registers cell view classes by cell type and builds the engine. */
    public static final class Builder {

        private final Context context;
        private final Map<Integer, Class<? extends View>> cells = new LinkedHashMap<>();

        Builder(Context context) {
            this.context = context;
        }

        /** Shows cells of the given type with the given view class (made with its (Context) constructor). */
        public void a(int type, Class<? extends View> viewClass) {
            cells.put(type, viewClass);
        }

        /** Builds the engine with the cell types registered so far. */
        public TangramEngine b() {
            return new TangramEngine(context, new LinkedHashMap<>(cells));
        }
    }
}
