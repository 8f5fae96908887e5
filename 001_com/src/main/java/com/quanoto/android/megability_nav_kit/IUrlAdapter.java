/*
 * Contract for a URL rewriter: consumption decides whether it applies, and convertUrl produces the
 * rewritten URL.
 */
package com.quanoto.android.megability_nav_kit;

public interface IUrlAdapter {
    String convertUrl(String originalUrl);

    boolean consumption(String sourceUrl);
}
