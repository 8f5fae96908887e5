/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.jsonrpc.protocol;

/**
 * A domain of the developer-tools protocol: its DevtoolsMethod methods answer requests named
 * "Domain.method".
 */
public interface DevtoolsDomain {
}
