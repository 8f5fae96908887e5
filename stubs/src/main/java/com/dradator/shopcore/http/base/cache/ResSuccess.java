/* Stand-in for the shop SDK's response cache types (com.dradator.shopcore.http.base.cache.*): plain interfaces. See README. */
package com.dradator.shopcore.http.base.cache;

/** An answer that says whether the server call succeeded (only successful answers are cached). */
public interface ResSuccess {
    boolean isSuccess();
}
