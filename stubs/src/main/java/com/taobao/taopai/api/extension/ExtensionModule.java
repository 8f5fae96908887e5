/* Stand-in for the video SDK's page extension module contract (com.taobao.taopai.api.extension): the type the pages receive. */
package com.taobao.taopai.api.extension;

/**
 * An extension of the shooting and editing pages, made for one page by the extension factory.
 */
public interface ExtensionModule {
}
