/*
 * Builds EGL-backed GraphicsDevice instances from options that each setter stores and returns this
 * for chaining. newInstance resolves the display, initializing the default display when none was
 * supplied. It then wraps the display, queue count, instance name and tracker in a DriverEGL. An
 * explicit EGLConfig wins over the chooser as the device's config object.
 * getDefault2DConfigChooser supplies a chooser for 8-bit RGBA output.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.api.function.Consumer;

public class GraphicsDeviceFactory
{
    /**
     * With the default of one queue, only the primary initialization runs.
     */
    private int commandQueueCount = 1;
    /**
     * Thread names are this prefix plus the queue index, e.g. "DefaultCommandQueue0" for queue 0.
     */
    private String instanceName = "DefaultCommandQueue";
    private EGLDisplay display;
    private EGLConfig config;
    private EGLConfigChooser configChooser;

    private int defaultSurfaceWidth = 1;
    private int defaultSurfaceHeight = 1;

    private Consumer<GraphicsDevice> deviceInitializedCallback;

    private Tracker tracker = Trackers.TRACKER;

    /**
     * Criteria are added in order: minimum 8-bit red, green, blue and alpha channels first. Then
     * the window-plus-pbuffer and ES2-plus-ES3 variants come ahead of the narrower window-only and
     * ES2-only ones, with smaller buffer, sample and ID values listed last.
     */
    public static EGLConfigChooser getDefault2DConfigChooser() {
        final EGLConfigChooser chooser = new EGLConfigChooser();
        chooser
            .least(EGL14.EGL_RED_SIZE, 8)
            .least(EGL14.EGL_GREEN_SIZE, 8)
            .least(EGL14.EGL_BLUE_SIZE, 8)
            .least(EGL14.EGL_ALPHA_SIZE, 8)
            .least(EGL14.EGL_STENCIL_SIZE, 0)
            .least(EGL14.EGL_DEPTH_SIZE, 0)
            .preferBitmask(EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT, 0)
            .preferBitmask(EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT, 0)
            .preferBitmask(EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT | EGLExt.EGL_OPENGL_ES3_BIT_KHR, 0)
            .preferBitmask(EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, 0)
            .preferBitmask(EGL14.EGL_CONFORMANT, EGL14.EGL_OPENGL_ES2_BIT, 0)
            .preferBitmask(EGL14.EGL_CONFORMANT, EGLExt.EGL_OPENGL_ES3_BIT_KHR, 0)
            .prefer(EGLExt.EGL_RECORDABLE_ANDROID, EGL14.EGL_TRUE, 0)
            .prefer(12334, 1, 0)
            .prefer(EGL14.EGL_CONFIG_CAVEAT, EGL14.EGL_NONE, 0)
            .prefer(EGL14.EGL_CONFIG_CAVEAT, EGL14.EGL_SLOW_CONFIG, 0)
            .smaller(EGL14.EGL_BUFFER_SIZE)
            .smaller(EGL14.EGL_SAMPLE_BUFFERS)
            .smaller(EGL14.EGL_SAMPLES)
            .smaller(EGL14.EGL_CONFIG_ID)
        ;

        return chooser;
    }

    public GraphicsDevice newInstance() {
        EGLDisplay display = this.display;
        if (null == display) {
            // No display was supplied, so the default one is fetched and initialized here; the
            // reported major and minor versions are discarded.
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);

            final int[] major = new int[1];
            final int[] minor = new int[1];
            EGL14.eglInitialize(display, major, 0, minor, 0);
        }

        final DriverEGL driver = new DriverEGL(display, this.commandQueueCount, this.instanceName, this.tracker);
        // A fixed EGLConfig takes precedence over the chooser; if neither was set, null is passed
        // on.
        final Object config =  (null == this.config) ? this.configChooser : this.config;
        // The new device starts its threads and begins initialization inside its constructor.
        return new GraphicsDevice(driver, config, this.deviceInitializedCallback);
    }

    public GraphicsDeviceFactory setCommandQueueCount(int commandQueueCount) {
        this.commandQueueCount = commandQueueCount;
        return this;
    }

    public GraphicsDeviceFactory setConfig(EGLConfig config) {
        this.config = config;
        return this;
    }

    public GraphicsDeviceFactory setConfigChooser(EGLConfigChooser configChooser) {
        this.configChooser = configChooser;
        return this;
    }

    public GraphicsDeviceFactory setDefaultSurfaceSize(int width, int height) {
        this.defaultSurfaceWidth = width;
        this.defaultSurfaceHeight = height;
        return this;
    }

    /**
     * The callback is invoked on queue 0's thread once the primary initialization has published
     * the device description.
     */
    public GraphicsDeviceFactory setDeviceInitializedCallback(Consumer<GraphicsDevice> callback) {
        this.deviceInitializedCallback = callback;
        return this;
    }

    /**
     * provide the EGL display for the new instance. if specified, this.newInstance() will skip
     * eglGetDisplay() and eglInitialize() phase.
     */
    public GraphicsDeviceFactory setDisplay(EGLDisplay display) {
        this.display = display;
        return this;
    }

    public GraphicsDeviceFactory setInstanceName(String instanceName) {
        this.instanceName = instanceName;
        return this;
    }

    public GraphicsDeviceFactory setTracker(Tracker tracker) {
        this.tracker = tracker;
        return this;
    }
}
