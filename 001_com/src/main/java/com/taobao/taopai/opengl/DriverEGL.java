/*
 * Wraps an EGL display as a rendering driver with a fixed number of graphics queues, each of which
 * owns one EGL context and, when surfaceless contexts are unavailable, one 1x1 pbuffer surface.
 * Queue 0 must be initialized first. It picks the config, creates the root context and every other
 * queue's context shared with it, and creates the pbuffers for all queues. Other queues then only
 * make their pre-created context current. Window outputs are built on the chosen config, and
 * commit swaps them, stamping a presentation time when the display advertises the Android
 * extension.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import androidx.annotation.Nullable;

import com.taobao.retrovk.opengl.EGLDescription;
import com.taobao.retrovk.opengl.EGLSupport;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.logging.Log;

public class DriverEGL
extends Driver
{
    /**
     * Looked for as a substring of the display's EGL_EXTENSIONS string.
     */
    public static final String ANDROID_presentation_time = "EGL_ANDROID_presentation_time";
    /**
     * Bit set in extensionSet when the presentation-time extension is present.
     */
    public static final int ANDROID_PRESENTATION_TIME_BIT = 1;

    private static final String TAG = "EGL";

    private final Tracker tracker;
    final EGLDisplay display;
    /**
     * Stays null until queue 0 is initialized, and createWindowRenderOutput passes it straight to
     * EGL, so window outputs must be created after that.
     */
    private EGLConfig config = null;
    /**
     * Indexed by queue number; slot 0 is the share root for every other slot.
     */
    private final EGLContext[] contexts;
    /**
     * Per-queue default surfaces, which remain EGL_NO_SURFACE when the surfaceless probe in
     * doInitializePrimary succeeds.
     */
    private final EGLSurface[] surfaces;
    private final int queueCount;
    private final String instanceName;
    /**
     * Bitmask built once by parseExtensionString, tested in commit.
     */
    private final int extensionSet;

    DriverEGL(EGLDisplay display, int queueCount, String instanceName, Tracker tracker)
    {
        this.display = display;
        this.queueCount = queueCount;
        this.instanceName = instanceName;
        this.contexts = new EGLContext[queueCount];
        this.surfaces = new EGLSurface[queueCount];
        // Start every slot at the no-object sentinels so that release and setCurrent can test for
        // "nothing created".
        for (int i = 0; i < queueCount; ++i) {
            this.contexts[i] = EGL14.EGL_NO_CONTEXT;
            this.surfaces[i] = EGL14.EGL_NO_SURFACE;
        }
        // Read once at construction, and a null result parses to an empty extension set.
        final String extensions = EGL14.eglQueryString(display, EGL14.EGL_EXTENSIONS);
        this.extensionSet = parseExtensionString(extensions);
        this.tracker = tracker;
    }

    /**
     * Creates nothing; it only binds the context and default surface that queue 0's initialization
     * already made for this index, and it returns 0 instead of a version number.
     */
    private int doInitialize(int queueIndex)
    throws Exception
    {
        final EGLDisplay display = this.display;
        final EGLSurface[] surfaces = this.surfaces;
        final EGLContext[] contexts = this.contexts;
        if (!EGL14.eglMakeCurrent(display, surfaces[queueIndex], surfaces[queueIndex], contexts[queueIndex])) {
            throw new EGLException();
        }

        return 0;
    }

    /**
     * configSource must be either an EGLConfig or an EGLConfigChooser, because any other type
     * fails the cast. The return value is the GLES major version of the created contexts.
     */
    private int doInitializePrimary(Object configSource)
    throws Exception
    {
        if (configSource instanceof EGLConfig) {
            this.config = (EGLConfig)configSource;
        }
        else {
            this.config = ((EGLConfigChooser)configSource).choose(display);
        }
        final int major;
        // Requests ES 3 whenever the config's renderable-type mask has the ES3 bit. For example, a
        // mask of 0x44 (ES2 bit 0x4 plus ES3 bit 0x40) gives 3, and 0x04 alone gives 2.
        if (0 < (getConfigAttribI(display, this.config, EGL14.EGL_RENDERABLE_TYPE) & EGLExt.EGL_OPENGL_ES3_BIT_KHR)) {
            major = 3;
        }
        else {
            major = 2;
        }

        Log.fi(TAG, "creating a v%d context", major);

        final int[] attr = {
            EGL14.EGL_CONTEXT_CLIENT_VERSION, major,
            EGL14.EGL_NONE,
        };

        // The root context shares with nothing; all other queues share with it.
        contexts[0] = EGL14.eglCreateContext(display, this.config, EGL14.EGL_NO_CONTEXT, attr, 0);

        if (EGL14.EGL_NO_CONTEXT == contexts[0]) {
            throw new EGLException();
        }

        final int[] attr2 = {
            EGL14.EGL_WIDTH, 1,
            EGL14.EGL_HEIGHT, 1,
            EGL14.EGL_NONE
        };

        // Probes surfaceless support by binding the context with no surface at all; on success no
        // pbuffers are created.
        if (EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, contexts[0])) {
            Log.i(TAG, "EGL_KHR_surfaceless_context is supported");
        }
        else {
            Log.i(TAG, "EGL_KHR_surfaceless_context not supported");

            // Fallback: a 1x1 pbuffer gives the context a drawable to be current on.
            surfaces[0] = EGL14.eglCreatePbufferSurface(display, this.config, attr2, 0);

            if (EGL14.EGL_NO_SURFACE == surfaces[0]) {
                throw new EGLException();
            }

            if (!EGL14.eglMakeCurrent(display, surfaces[0], surfaces[0], contexts[0])) {
                throw new EGLException();
            }

            // Pbuffers for the remaining queues are created here, during queue 0's call, so
            // doInitialize can bind them later.
            for (int i = 1; i < queueCount; ++i) {
                surfaces[i] = EGL14.eglCreatePbufferSurface(display, this.config, attr2, 0);

                if (EGL14.EGL_NO_SURFACE == surfaces[i]) {
                    throw new EGLException();
                }
            }
        }

        // Each context shares objects with contexts[0], so textures and buffers made on one queue
        // are usable on the others.
        for (int i = 1; i < queueCount; ++i) {
            contexts[i] = EGL14.eglCreateContext(display, this.config, contexts[0], attr, 0);

            if (EGL14.EGL_NO_CONTEXT == contexts[i]) {
                throw new EGLException();
            }
        }

        return major;
    }

    /**
     * Throws on failure instead of returning a default, unlike the chooser's attribute helper.
     */
    private int getConfigAttribI(EGLDisplay display, EGLConfig config, int attribute)
    throws Exception
    {
        final int[] tempIntegers = new int[1];
        final boolean success = EGL14.eglGetConfigAttrib(display, config, attribute, tempIntegers, 0);
        if (!success) {
            throw new EGLException();
        }
        return tempIntegers[0];
    }

    /**
     * A plain substring test; a null string gives 0.
     */
    static int parseExtensionString(@Nullable final String extensions)
    {
        return null != extensions && extensions.contains(ANDROID_presentation_time)
            ? ANDROID_PRESENTATION_TIME_BIT
            : 0;
    }

    @Override
    boolean commit(int queueIndex, RenderOutput textureSurface)
    {
        final RenderOutputEGL surface = (RenderOutputEGL) textureSurface;
        final EGLSurface eglSurface = surface.getSurface();
        final long timestamp = surface.getTimestamp();

        // The timestamp is only applied when the extension is present and the output carries one,
        // because Long.MIN_VALUE marks "no timestamp"; a failure to set it is logged but does not
        // stop the swap.
        if (0 < (extensionSet & ANDROID_PRESENTATION_TIME_BIT)) {
            if (Long.MIN_VALUE != timestamp) {
                if (!EGLExt.eglPresentationTimeANDROID(display, eglSurface, timestamp)) {
                    Log.fe(TAG, "failed to set timestamp: 0x%x", EGL14.eglGetError());
                }
            }
        }

        // Binds the default framebuffer (0) before swapping, so a framebuffer object left bound by
        // rendering is not the draw target during the swap.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        final boolean result = EGL14.eglSwapBuffers(display, eglSurface);
        if (!result) {
            Log.fe(TAG, "eglSwapBuffers failed: 0x%x", EGL14.eglGetError());
        }
        return result;
    }

    @Override
    RenderOutput createWindowRenderOutput(Object pSurface) {
        final int[] attr = {
            EGL14.EGL_NONE,
        };

        final EGLSurface surface = EGL14.eglCreateWindowSurface(display, config, pSurface, attr, 0);

        // Failure is reported through the tracker instead of being thrown.
        if (EGL14.EGL_NO_SURFACE == surface) {
            tracker.sendError(0, new EGLException("eglCreateWindowSurface"));
        }

        return new RenderOutputEGL(this, surface);
    }

    void destroySurface(EGLSurface surface)
    {
        EGL14.eglDestroySurface(display, surface);
    }

    public EGLDescription getDescription()
    {
        return EGLSupport.getDescription(display);
    }

    @Override
    int getGraphicsQueueCount()
    {
        return queueCount;
    }

    @Override
    String getInstanceName()
    {
        return instanceName;
    }

    @Override
    int initialize(int queueIndex, Object configSource)
    throws Exception
    {
        if (0 == queueIndex) {
            return doInitializePrimary(configSource);
        }

        return doInitialize(queueIndex);
    }

    @Override
    void release(int queueIndex)
    {
        // Unbinds whatever is current on the calling thread first, then destroys this queue's
        // objects and resets the slots to sentinels, so a second release skips the surface
        // destroy.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (EGL14.EGL_NO_SURFACE != surfaces[queueIndex]) {
            EGL14.eglDestroySurface(display, surfaces[queueIndex]);
            surfaces[queueIndex] = EGL14.EGL_NO_SURFACE;
        }
        EGL14.eglDestroyContext(display, contexts[queueIndex]);
        contexts[queueIndex] = EGL14.EGL_NO_CONTEXT;
    }

    @Override
    boolean setCurrent(int queueIndex, RenderOutput textureSurface)
    {
        final RenderOutputEGL nativeSurface = (RenderOutputEGL)textureSurface;
        final EGLContext nativeContext = contexts[queueIndex];

        boolean result = true;

        // A null output means the queue's default surface, which is either the pbuffer or
        // EGL_NO_SURFACE in surfaceless mode.
        if (null == nativeSurface) {
            final EGLSurface surface = surfaces[queueIndex];
            result = EGL14.eglMakeCurrent(display, surface, surface, nativeContext);

            if (!result) {
                Log.fe(TAG, "failed to switch to the default surface: %d", EGL14.eglGetError());
            }
        }
        else {
            final EGLSurface eglSurface = nativeSurface.getSurface();
            result = EGL14.eglMakeCurrent(display, eglSurface, eglSurface, nativeContext);

            if (!result) {
                Log.e(TAG, "failed to set current surface: " + EGL14.eglGetError());
            }
        }

        return result;
    }
}
