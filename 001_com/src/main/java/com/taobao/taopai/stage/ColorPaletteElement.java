/*
 * Element whose native counterpart applies a color palette file at a given weight. Each setter
 * first calls mutationGuard, skips the native call when the value is unchanged, and otherwise
 * updates the Java field and forwards it through nPtr.
 */
package com.taobao.taopai.stage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import com.taobao.tixel.content.image.ColorPaletteDescription;

public class ColorPaletteElement extends Element {

     private String colorPalettePath;
     private float weight;

    @Override
    long doInitialize() {
        return nInitialize();
    }

    @Nullable
    public String getColorPalettePath() {
        return colorPalettePath;
    }

    public float getWeight() {
        return weight;
    }

    public void setColorPalettePath(@Nullable String path, @NonNull ColorPaletteDescription description) {
        mutationGuard();
        // Only the path is compared, so a new description with the same path is not sent to native
        // code.
        if (ObjectsCompat.equals(colorPalettePath ,path)){
            return;
        }

        colorPalettePath = path;
        nSetColorPalettePath(nPtr, path, description.gridWidth, description.gridHeight, description.levels, description.origin);
    }

    public void setWeight(float weight) {
        mutationGuard();
        // Exact float comparison; any different value, however small the change, is forwarded.
        if (this.weight == weight) {
            return;
        }

        this.weight = weight;
        nSetWeight(nPtr, weight);
    }

    private static native long nInitialize();

    private static native void nSetColorPalettePath(long ptr, @Nullable String path, int gridWidth, int gridHeight, int level, int origin);

    private static native void nSetWeight(long ptr, float weight);
}
