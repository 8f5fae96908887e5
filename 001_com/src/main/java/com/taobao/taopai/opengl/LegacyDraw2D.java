/*
 * Implements the Draw2D interface by forwarding each parameter setter to the matching static
 * helper on Draw2DContext, which writes into a ByteBuffer parameter set. The asset manager given
 * to the constructor is handed to every context that createContext builds.
 */
package com.taobao.taopai.opengl;

import android.content.res.AssetManager;

import com.taobao.tixel.graphics.color.ColorDescription;
import com.taobao.tixel.graphics.opengl.Draw2D;

import java.nio.ByteBuffer;

public class LegacyDraw2D implements Draw2D
{
    private final AssetManager assets;

    public LegacyDraw2D(AssetManager assets)
    {
        this.assets = assets;
    }

    @Override
    public ByteBuffer createParameterSet()
    {
        // The returned buffer is the parameter set that each setter below writes into.
        return Draw2DContext.createParameterSet();
    }

    @Override
    public void setDstRect(ByteBuffer ps, float left, float top, float right, float bottom)
    {
        Draw2DContext.setDstRect(ps, left, top, right, bottom);
    }

    @Override
    public void setImageLayout(ByteBuffer ps, int format, int width, int height, int stride, ColorDescription colorDescription)
    {
        // Only width, height and stride reach the parameter set; format and colorDescription are
        // not forwarded.
        Draw2DContext.setImage(ps, width, height, stride);
    }

    @Override
    public void setImageTexture(ByteBuffer ps, int unit, int texture, float transformMatrix[])
    {
        Draw2DContext.setImageTexture(ps, unit, texture, transformMatrix);
    }

    @Override
    public void setOutputLayout(ByteBuffer ps, int format, int width, int height, ColorDescription colorDescription)
    {

    }

    @Override
    public void setSrcRect(ByteBuffer ps, float left, float top, float right, float bottom)
    {
        Draw2DContext.setSrcRect(ps, left, top, right, bottom);
    }

    @Override
    public Draw2DContext createContext()
    {
        // Each call builds a new context sharing this instance's asset manager.
        return new Draw2DContext(this.assets);
    }
}
