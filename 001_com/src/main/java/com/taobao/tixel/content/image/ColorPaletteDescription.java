package com.taobao.tixel.content.image;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Describe a 3D Color Pallete, which is a color cube.
 * 描述一个颜色立方(3D Color Pallet)。
 */
public class ColorPaletteDescription {

    /**
     * number of layers
     */
    public int levels;
    /**
     * height of each layer, usually power of @levels
     */
    public int gridHeight;
    /**
     * width of each layer, usually power of @levels
     */
    public int gridWidth;


    /**
     * color channel mapping, which color channel is used to specify the z index
     * 0 for r, 1 for y, 2 for b. see {@link com.taobao.tixel.graphics.opengl.GLES31Context}
     */
    public int channelR;
    public int channelG;
    public int channelB;

    /**
     * Axis and Origin have source retention only, so they are gone at runtime and any int still
     * compiles where they are used.
     */
    @Axis
    public static final int AXIS_GRID = 0;
    @Axis
    public static final int AXIS_TILE_X = 1;
    @Axis
    public static final int AXIS_TILE_Y = 2;

    @Retention(RetentionPolicy.SOURCE)
    @Documented
    public @interface Axis {
    }

    /**
     * The four corner values are meant for the origin field below, which picks how the table is
     * laid out.
     */
    @Origin
    public static final int ORIGIN_LEFT_TOP = 0;
    @Origin
    public static final int ORIGIN_LEFT_BOTTOM = 1;
    @Origin
    public static final int ORIGIN_RIGHT_TOP = 2;
    @Origin
    public static final int ORIGIN_RIGHT_BOTTOM = 3;

    @Retention(RetentionPolicy.SOURCE)
    @Documented
    public @interface Origin {
    }

    /**
     * color table layout, which will be flattend in GRID view, the view will be used in which image view
     *
     * x: colu-major on x axis
     * y: colu-major on y axis
     * blue : row-major on x axis, col-mojor on y axis
     */
    public int origin;

}
