package com.taobao.android;

/**
 * Builds the strategy of an image view's loads (which size limit applies).
 */
public interface AliImageStrategyConfigBuilderInterface {

    enum AliSizeLimitType {
        WIDTH_LIMIT,
        HEIGHT_LIMIT
    }

    AliImageStrategyConfigBuilderInterface setSizeLimitType(AliSizeLimitType type);

    Object build();
}
