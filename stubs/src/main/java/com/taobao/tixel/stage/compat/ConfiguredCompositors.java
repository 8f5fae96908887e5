/* Stand-in for the video SDK's built-in compositor (com.taobao.tixel.stage.compat): no rendering engine here; a plain compositor that keeps its layers' settings. See README. */
package com.taobao.tixel.stage.compat;

import android.content.Context;

import com.taobao.tixel.api.stage.compat.ColorTableFilterLayer;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.Layer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;

/**
 * Makes the built-in compositor of a profile (see Compositors.PROFILE_*). This stand-in has no
 * drawing engine: its compositor keeps what its layers are set to and draws nothing.
 */
public class ConfiguredCompositors {

    public static Object createCompositor(Context context, int profile) {
        return new PlainCompositor(profile);
    }

    /** A compositor that keeps its layers' settings; renderTo draws nothing. */
    public static class PlainCompositor implements ConfiguredCompositor, ConfiguredComposition {

        public final int profile;
        public int width;
        public int height;
        public boolean released;

        public final PlainTextureLayer textureLayer = new PlainTextureLayer();
        public final PlainFilterLayer filterLayer = new PlainFilterLayer();
        public final PlainBeautifierLayer beautifierLayer = new PlainBeautifierLayer();

        PlainCompositor(int profile) {
            this.profile = profile;
        }

        @Override
        public ConfiguredComposition getComposition() {
            return this;
        }

        @Override
        public void initialize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void renderTo(int targetId, int targetType) {
        }

        @Override
        public void release() {
            released = true;
        }

        @Override
        public <T extends Layer> T getLayer(Class<T> type) {
            if (TextureLayer.class == type) {
                return type.cast(textureLayer);
            } else if (ColorTableFilterLayer.class == type) {
                return type.cast(filterLayer);
            } else if (SkinBeautifierLayer.class == type) {
                return type.cast(beautifierLayer);
            }
            return null;
        }
    }

    public static class PlainLayer implements Layer {
        public boolean enabled = true;

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static class PlainTextureLayer extends PlainLayer implements TextureLayer {
        public int width;
        public int height;
        public int textureName;
        public int textureTarget;

        @Override
        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void setTexture(int name, int target, float[] transform) {
            this.textureName = name;
            this.textureTarget = target;
        }

        @Override
        public void setCameraData(byte[] data, int width, int height, boolean inputVFlip) {
            this.width = width;
            this.height = height;
        }
    }

    public static class PlainFilterLayer extends PlainLayer implements ColorTableFilterLayer {
        public String colorTablePath;

        @Override
        public void setColorTablePath(String resourcePath) {
            this.colorTablePath = resourcePath;
        }
    }

    public static class PlainBeautifierLayer extends PlainLayer implements SkinBeautifierLayer {
        public float[] parameters;

        @Override
        public void setBeautifierParameterSet(float[] values) {
            this.parameters = values;
        }
    }
}
