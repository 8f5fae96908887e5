package com.quanoto.android.mtop.mtopsdk.mtop.common;

import mtopsdk.mtop.intf.MtopBuilder;

/** Handle of one of the app's asynchronous mtop calls: cancelling it keeps its answer back. */
public class ApiID extends mtopsdk.mtop.common.ApiID {

    public ApiID(MtopBuilder builder) {
        super(builder);
    }
}
