/* Stand-in for the mtop remote business layer (com.taobao.tao.remotebusiness.*): answers from the local folder of mtopsdk.mtop.intf.Mtop. */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopCallback;

/** Hears an answer's headers and bytes as they arrive, before its success or error. */
public interface IRemoteProcessListener extends MtopCallback.MtopHeaderListener, MtopCallback.MtopProgressListener {
}
