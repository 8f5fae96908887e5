package com.taobao.taopai.stage;

import com.taobao.tixel.logging.Log;

public class ShaderEffectElement extends Element {

    private static final String TAG = "ShaderEffectElement";

    private ShaderEffect effect;

    @Override
    /* package */ long doInitialize() {
        return nInitialize();
    }

    public ShaderEffect getEffect() {
        return this.effect;
    }

    /**
     * The old effect is detached first. If attaching or creating the new one throws, the error is
     * logged and native gets handle 0. The Java field still holds the new effect only if it was
     * attached.
     */
    public void setEffect(ShaderEffect effect) {
        mutationGuard();

        if (null != this.effect) {
            this.effect.onDetach(this);
        }
        this.effect = effect;
        long ptr = 0;
        if (null != this.effect) {
            boolean attached = false;
            try {
                this.effect.onAttach(this);
                attached = true;
                ptr = this.effect.newInstance(this);
            } catch (Exception e) {
                Log.e(TAG, "", e);
                if (!attached) {
                    this.effect = null;
                }
            } finally {
                nSetEffect(this.nPtr, ptr);
            }
        } else {
            // A null effect clears the native effect with handle 0.
            nSetEffect(this.nPtr, ptr);
        }
    }

    public void setParameter1f(int location, float value) {
        mutationGuard();
        nSetParameter1f(this.nPtr, location, value);
    }

    void onShaderEffectChanged(ShaderEffect effect) {
    }

    private static native long nInitialize();

    private static native void nSetEffect(long self, long effect);

    private static native void nSetParameter1f(long self, int name, float value);
}
