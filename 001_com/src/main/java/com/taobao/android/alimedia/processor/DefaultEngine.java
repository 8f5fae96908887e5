/*
 * Runs an input GL texture through a chain of image processors and draws the result into a
 * caller-given texture or framebuffer. Callers fetch layers through getLayer to feed the input
 * texture, size and matrix, beauty parameters and a color table, then call initialize, renderTo
 * for each frame, and release. The layer objects only write fields that renderTo reads later, and
 * one AMProcessImageData is reused for every frame. Option bits passed at construction decide
 * whether an OES conversion step heads the chain and whether a color table filter exists.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import androidx.annotation.Nullable;

import com.taobao.android.alimedia.alibeautyfilter.ALiBeautyGroupFilter;
import com.taobao.android.alimedia.filter.AMColorTableGroupFilter;
import com.taobao.android.alimedia.filter.CaptureOESFilter;
import com.taobao.android.alimedia.sticker.AMOutputFilter;
import com.taobao.android.alimedia.util.GlCoordinateUtil;
import com.taobao.tixel.api.stage.compat.ColorTableFilterLayer;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.Layer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;

import java.nio.FloatBuffer;
import java.util.Objects;

public class DefaultEngine implements ConfiguredCompositor, ConfiguredComposition {
    
    private static final String TAG = "DefaultEngine";


    /**
     * Reused on every frame: renderTexture overwrites its fields each call, so it holds only the
     * latest frame's values.
     */
    AMProcessImageData processData = new AMProcessImageData();
    /**
     * The five input fields are written only by backgroundTextureLayer and read by renderTo;
     * before setSize and setTexture they stay zero or null.
     */
    private int inputWidth;
    private int inputHeight;
    private int inputTextureTarget;
    private int inputTextureName;
    private float[] inputTextureMatrix;

    private final AMBeautyProcessor mAMAliBeautifyProcessor;
    private final AMBeautyProcessor mAMAliShapeBeautifyProcessor;
    private final ALiBeautyGroupFilter aLiBeautyGroupFilter;
    private final AMFilterProcessor mAMFilterProcessor;
    @Nullable
    private final AMColorTableGroupFilter mColorTableFilter;
    private final AMOesProcessor mAMOESFilterProcessor;
    private final boolean mExternal;
    private final AMProcessorChainContext mChainContext;
    private final AMImageProcessorChain<AMProcessImageData, AMProcessImageData> mAMProcessorChain;

    private final AMOutputFilter outputFilter;

    private final FloatBuffer dataBuffer;

    /**
     * Bit flags combined with OR; for example 6 turns on the external texture and the filter but
     * not debug, and 0 leaves all three off.
     */
    public static final int CREATE_FLAG_DEBUG = 1;
    public static final int CREATE_FLAG_EXTERNAL_TEXTURE = 2;
    public static final int CREATE_FLAG_FILTER = 4;

    private AMProcessImageData renderTexture(int sourceTextureID, int sourceTextureSampleTarget, int targetId, int targetType, FloatBuffer gLCubeBuffer, int width, int height, float[] cameraMatrix) {
        // previewImgW receives height and previewImgH receives width, as the code assigns them
        // crosswise.
        processData.previewImgW = height;
        processData.previewImgH = width;
        processData.floatBuffer = gLCubeBuffer;
        processData.textureId = sourceTextureID;
        processData.cameraMatrix = cameraMatrix;
        // For any target other than external OES or 2D, display keeps whatever value the previous
        // frame left in the shared processData.
        if (sourceTextureSampleTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
            processData.display = false;
        } else if (sourceTextureSampleTarget == GLES20.GL_TEXTURE_2D) {
            processData.display = true;
        }
        AMProcessImageData data = mAMProcessorChain.process(mChainContext, processData);

        // With width 0 (setSize never called) nothing is drawn and the chain output is returned as
        // is. A 2D target is used as the color buffer and its id replaces the returned textureId.
        // A framebuffer target keeps the chain's texture id. Any other type draws nothing.
        if (outputFilter!=null && width > 0) {
            if (targetType == GLES20.GL_TEXTURE_2D) {
                outputFilter.setColorBuffer(width, height, targetId);
                outputFilter.onDraw(data.textureId, gLCubeBuffer);
                data.textureId = targetId;
            } else if (targetType == GLES20.GL_FRAMEBUFFER) {
                outputFilter.activeFramebuffer(width, height, targetId);
                outputFilter.onDraw(data.textureId, gLCubeBuffer);
            }
        }
        return data;

    }

    public DefaultEngine(Context context) {
        // Uses only CREATE_FLAG_EXTERNAL_TEXTURE, so debug and the color table filter are off.
        this(context,CREATE_FLAG_EXTERNAL_TEXTURE);
    }

    public DefaultEngine(Context context,int options) {
        this(new Builder().setContext(context).setOptions(options));
    }

    public DefaultEngine(Builder builder){
         int options = builder.options;
         Context context = builder.context;
         final boolean debug = (options & CREATE_FLAG_DEBUG) != 0;
         final boolean external = (options & CREATE_FLAG_EXTERNAL_TEXTURE) != 0;
         mExternal = external;
         final boolean enableFilter = (options & CREATE_FLAG_FILTER) != 0;

        // Only the debug bit reaches the chain; the other bits shape the chain and filters below.
        mChainContext = new AMProcessorChainContext(debug);
        mAMAliBeautifyProcessor = new AMBeautyProcessor(context);
        mAMAliShapeBeautifyProcessor  = new AMBeautyProcessor(context);
        mAMFilterProcessor = new AMFilterProcessor(context);
        mAMOESFilterProcessor = new AMOesProcessor(context);
        // The OES processor is always built but joins the chain only when external is set.
        mAMOESFilterProcessor.addFilter(new CaptureOESFilter());

        {
            aLiBeautyGroupFilter = new ALiBeautyGroupFilter(context);
            mAMAliBeautifyProcessor.addFilter(aLiBeautyGroupFilter);
        }

        outputFilter = new AMOutputFilter();

        // Chain order with external: OES, beauty, shape beauty, filter; without it the OES step is
        // left out. The filter processor is last in both cases.
        mAMProcessorChain = (external ? AMImageProcessorChain.head(mAMOESFilterProcessor).next(mAMAliBeautifyProcessor).next(mAMAliShapeBeautifyProcessor) : AMImageProcessorChain.head(mAMAliBeautifyProcessor).next(mAMAliShapeBeautifyProcessor)).next(mAMFilterProcessor).build();

        // A unit square of vertices passed to the chain and the output filter on every frame.
        dataBuffer = GlCoordinateUtil.createSquareVtx();
        {
            // mColorTableFilter must be assigned on every path because it is final, so it is null
            // unless CREATE_FLAG_FILTER is set; getLayer relies on this null.
            if (enableFilter) {
                mColorTableFilter = new AMColorTableGroupFilter(context);
            }
            else {
                mColorTableFilter = null;
            }
        }

        if (enableFilter) {
            mAMFilterProcessor.addFilter(mColorTableFilter);
        }

    }

    /**
     * Only stores values for the next renderTo; setEnabled and setCameraData do nothing. A null
     * transform is passed on unchanged as cameraMatrix.
     */
    private final TextureLayer backgroundTextureLayer = new TextureLayer() {
        @Override
        public void setEnabled(boolean enabled) {
            //unsupported at this moment
        }

        @Override
        public void setSize(int width, int height) {
            inputWidth = width;
            inputHeight = height;
        }

        @Override
        public void setCameraData(byte[] data, int width, int height, boolean inputVFlip) {
        }

        @Override
        public void setTexture(int name, int target, @Nullable float[] transform) {
            inputTextureName = name;
            inputTextureTarget = target;
            inputTextureMatrix = transform;
        }
    };

    /**
     * Remembers the last path so a repeat call, including null twice, skips reloading the lookup.
     * Because the field starts null, a first call with null also returns early.
     */
    private final ColorTableFilterLayer filterLayer = new ColorTableFilterLayer() {
        private String colorTablePath;

        @Override
        public void setEnabled(boolean enabled) {
            if (mAMFilterProcessor != null) {
                mAMFilterProcessor.enableFilter(enabled);
            }
        }

        @Override
        public void setColorTablePath(String resourcePath) {
            if (Objects.equals(colorTablePath, resourcePath)) {
                return;
            }

            colorTablePath = resourcePath;
            if (mColorTableFilter != null) {
                mColorTableFilter.setLookupResPath(resourcePath);
            }
        }

    };

    /**
     * Values go to the group filter inside the first beauty processor; enabling toggles that
     * processor, not the shape processor.
     */
    private final SkinBeautifierLayer skinBeautifierLayer = new SkinBeautifierLayer() {
        @Override
        public void setBeautifierParameterSet(float[] values) {
            if (aLiBeautyGroupFilter != null) {
                aLiBeautyGroupFilter.updateBeautyData(values);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            if (mAMAliBeautifyProcessor != null) {
                mAMAliBeautifyProcessor.enableBeauty(enabled);
            }
        }
    };

    @Override
    public ConfiguredComposition getComposition() {
        return this;
    }

    @Override
    public <T extends Layer> T getLayer(Class<T> type) {
        if (TextureLayer.class == type) {
            return (T) backgroundTextureLayer;
        } else if (SkinBeautifierLayer.class == type) {
            return (T) skinBeautifierLayer;
        } else if (ColorTableFilterLayer.class == type) {
            if (mColorTableFilter != null) {
                return (T) filterLayer;
            }
        }
        return null;
    }

    @Override
    public void initialize(int width, int height) {
        mAMFilterProcessor.init();
        mAMFilterProcessor.onSizeChange(width, height);
        if (mExternal) {
            mAMOESFilterProcessor.init();
            mAMOESFilterProcessor.onSizeChange(width, height);
        }
        mAMAliBeautifyProcessor.init();
        mAMAliBeautifyProcessor.onSizeChange(width, height);
        mAMAliShapeBeautifyProcessor.init();
        mAMAliShapeBeautifyProcessor.onSizeChange(width, height);
        outputFilter.init();
        outputFilter.onSizeChange(width, height);
    }

    @Override
    public void release() {
        // The output filter is not part of the chain, so it is destroyed separately.
        mAMProcessorChain.release();


        outputFilter.destroy();
    }

    @Override
    public void renderTo(int targetId, int targetType) {
        // Uses whatever the texture layer last stored; each call reprocesses the current input
        // texture.
        renderTexture(inputTextureName, inputTextureTarget, targetId, targetType, dataBuffer, inputWidth, inputHeight, inputTextureMatrix);
    }

    /**
     * Options default to 0, so no flags are set, and context defaults to null unless setContext is
     * called.
     */
    public static class Builder{
        private int options;
        private Context context;

        public DefaultEngine get(){
            return new DefaultEngine(this);
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setOptions(int options){
            this.options = options;
            return this;
        }
    }
}
