/* Stand-in for the mtop remote business layer (com.taobao.tao.remotebusiness.*): answers from the local folder of mtopsdk.mtop.intf.Mtop. */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Also hears system errors apart from business errors: the network error (no answer file),
 * session, gateway and client failures.
 */
public interface IRemoteBaseListener extends IRemoteListener {

    void onSystemError(int requestType, MtopResponse response, Object requestContext);
}
