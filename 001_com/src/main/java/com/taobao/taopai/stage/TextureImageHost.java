/*
 * Image source backed by a Bitmap, which is uploaded to a 2D texture only on the first
 * acquireImage. setImage drops any earlier texture, stores the bitmap, marks the image ready and
 * builds a matrix that maps an optional sub-rectangle of the bitmap onto the unit square. With no
 * bitmap, acquireImage hands out a placeholder texture with id 0.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import androidx.annotation.Nullable;

import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;

public class TextureImageHost extends DeviceImageHost {
    private AtomicRefCounted<Texture> texture;
    private Bitmap image;

    public TextureImageHost() {
    }

    @Override
    public AtomicRefCounted<Texture> acquireImage() {
        // The upload happens here, at the first acquire after setImage or clear; later calls reuse
        // the same texture.
        doCreate();
        return texture.addRef();
    }

    @Override
    public void setImageSize(int width, int height) {
    }

    public void setImage(Bitmap image, @Nullable Rect textureRect) {
        doClear();

        this.image = image;
        // Marked ready even for a null bitmap, and in that case the matrix keeps its previous
        // value.
        this.state = 1;

        if (image != null) {
            final int width = image.getWidth();
            final int height = image.getHeight();

            final float left, top, right, bottom;
            if (null == textureRect) {
                left = 0;
                top = 0;
                right = 1;
                bottom = 1;
            } else {
                // Normalizes the pixel rectangle: on a 400x200 bitmap, rect (100,50,300,150) gives
                // left 0.25, top 0.25, right 0.75, bottom 0.75.
                left = textureRect.left / (float)width;
                top = textureRect.top / (float)height;
                right = textureRect.right / (float)width;
                bottom = textureRect.bottom / (float)height;
            }

            Matrix4.setRectToRect(matrix, 0, left, top, right, bottom, 0, 0, 1, 1);
        }
    }

    public void clear() {
        doClear();
    }

    private void doClear() {
        if (null != texture) {
            texture.release();
            texture = null;
            // The state returns to 0 only when a texture existed.
            state = 0;
        }
    }

    private void doCreate() {
        if (null != texture) {
            return;
        }
        if (null == image) {
            final Texture t = new Texture();
            t.target = GLES20.GL_TEXTURE_2D;
            t.id = 0;
            texture = new AtomicRefCounted<>(t, Texture.RECYCLER);
            texture.addRef();
        } else {
            Texture t = GlUtil.createTexture2D(image);
            texture = new AtomicRefCounted<>(t, Texture.RECYCLER);
        }
    }
}
