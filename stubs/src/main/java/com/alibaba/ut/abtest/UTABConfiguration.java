/* Stand-in for the UT A/B test SDK (com.alibaba.ut.abtest.*): no experiment reaches the device, so every variation is absent and callers keep their defaults. */
package com.alibaba.ut.abtest;

/** Settings given to {@link UTABTest#initialize}. */
public class UTABConfiguration {
    boolean debugEnable;
    UTABEnvironment environment = UTABEnvironment.Product;
    UTABMethod method = UTABMethod.Pull;

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public UTABEnvironment getEnvironment() {
        return environment;
    }

    public UTABMethod getMethod() {
        return method;
    }

    public static class Builder {
        private final UTABConfiguration configuration = new UTABConfiguration();

        public Builder setDebugEnable(boolean debugEnable) {
            configuration.debugEnable = debugEnable;
            return this;
        }

        public Builder setEnvironment(UTABEnvironment environment) {
            configuration.environment = environment;
            return this;
        }

        public Builder setMethod(UTABMethod method) {
            configuration.method = method;
            return this;
        }

        public UTABConfiguration create() {
            return configuration;
        }
    }
}
