package com.taobao.tao.remotebusiness.listener;

import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.common.MtopListener;

/** Base of the listeners that stand between a RemoteBusiness call and its business listener. */
abstract class MtopBaseListener {

    protected final RemoteBusiness remoteBusiness;
    protected final MtopListener listener;

    protected MtopBaseListener(RemoteBusiness remoteBusiness, MtopListener listener) {
        this.remoteBusiness = remoteBusiness;
        this.listener = listener;
    }
}
