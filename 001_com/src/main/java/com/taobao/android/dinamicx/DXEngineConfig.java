/*
 * Holds one engine's business type and options. It is made either from a type alone, with every
 * option off or null, or through the Builder. The Builder's build passes the type through the same
 * constructor, so both paths share the default. No setters exist, so options are fixed once built.
 */
package com.taobao.android.dinamicx;

/**
 * The configuration of one DinamicX engine: its business type and options.
 */
public class DXEngineConfig {

    public static final String DX_DEFAULT_BIZTYPE = "default_bizType";

    private final String bizType;
    private DXContainerBaseConfig dxContainerBaseConfig;
    private boolean enableVideoControl;
    private boolean disabledFlatten;
    private DXElderStrategy dxElderStrategy;

    public DXEngineConfig(String bizType) {
        // A null or empty type becomes DX_DEFAULT_BIZTYPE, so getBizType never returns null or
        // empty.
        this.bizType = bizType == null || bizType.isEmpty() ? DX_DEFAULT_BIZTYPE : bizType;
    }

    /**
     * Copies the builder's values at build time; later builder changes do not reach this config.
     */
    private DXEngineConfig(Builder builder) {
        this(builder.bizType);
        dxContainerBaseConfig = builder.dxContainerBaseConfig;
        enableVideoControl = builder.enableVideoControl;
        disabledFlatten = builder.disabledFlatten;
        dxElderStrategy = builder.dxElderStrategy;
    }

    public String getBizType() {
        return bizType;
    }

    public DXContainerBaseConfig getDxContainerBaseConfig() {
        return dxContainerBaseConfig;
    }

    public boolean isEnableVideoControl() {
        return enableVideoControl;
    }

    public boolean isDisabledFlatten() {
        return disabledFlatten;
    }

    public DXElderStrategy getDxElderStrategy() {
        return dxElderStrategy;
    }

    /**
     * Each with-method returns this for chaining; unset options stay null or false.
     */
    public static class Builder {
        private final String bizType;
        private DXContainerBaseConfig dxContainerBaseConfig;
        private boolean enableVideoControl;
        private boolean disabledFlatten;
        private DXElderStrategy dxElderStrategy;

        public Builder(String bizType) {
            this.bizType = bizType;
        }

        public Builder withDXContainerBaseConfig(DXContainerBaseConfig config) {
            dxContainerBaseConfig = config;
            return this;
        }

        public Builder withEnableVideoControl(boolean enable) {
            enableVideoControl = enable;
            return this;
        }

        public Builder withDisabledFlatten(boolean disabled) {
            disabledFlatten = disabled;
            return this;
        }

        public Builder withDxElderStrategy(DXElderStrategy strategy) {
            dxElderStrategy = strategy;
            return this;
        }

        /**
         * Calling build again gives a fresh config with the builder's current values.
         */
        public DXEngineConfig build() {
            return new DXEngineConfig(this);
        }
    }
}
