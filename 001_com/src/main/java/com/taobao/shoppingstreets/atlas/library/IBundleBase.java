package com.taobao.shoppingstreets.atlas.library;

/**
 * 所有bundles需要extend这个interface
 */
public interface IBundleBase {
}
