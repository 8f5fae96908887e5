/* Stand-in for the uikit image views (com.taobao.uikit.*): load with the Phenix stand-in. See README. */
package com.taobao.uikit.extend.feature.features;

public class ImageLoadFeature {
}
