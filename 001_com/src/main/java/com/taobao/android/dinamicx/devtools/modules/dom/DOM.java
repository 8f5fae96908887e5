package com.taobao.android.dinamicx.devtools.modules.dom;

import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;

/**
 * The DOM domain of the developer tools. It offers no methods yet: requests for it are answered
 * "not implemented" by the dispatcher.
 */
public class DOM implements DevtoolsDomain {
}
