package com.quanoto.android.mtop.mtopsdk.mtop.domain;

/** Server environment under the app's name; {@link #toSdk()} gives the SDK's. */
public enum EnvModeEnum {
    ONLINE(0),
    PREPARE(1),
    TEST(2),
    TEST_SANDBOX(3);

    private final int envMode;

    EnvModeEnum(int envMode) {
        this.envMode = envMode;
    }

    public int getEnvMode() {
        return envMode;
    }

    public mtopsdk.mtop.domain.EnvModeEnum toSdk() {
        return mtopsdk.mtop.domain.EnvModeEnum.valueOf(name());
    }
}
