package com.taobao.android.dinamicx;

/**
 * What the parts of one engine share: the engine and its configuration.
 */
public class DXEngineContext {

    private final DXEngineConfig config;
    private DinamicXEngine engine;

    public DXEngineContext(DXEngineConfig config) {
        this.config = config;
    }

    public DXEngineConfig getConfig() {
        return config;
    }

    public DinamicXEngine getEngine() {
        return engine;
    }

    void setEngine(DinamicXEngine engine) {
        this.engine = engine;
    }
}
