/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.loader;

public interface LocalSchemeHandler {
    com.taobao.phenix.entity.ResponseData handleScheme(String path) throws java.io.IOException;
    boolean isSupported(String path);
}
