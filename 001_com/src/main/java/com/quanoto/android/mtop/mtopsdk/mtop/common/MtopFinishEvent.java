package com.quanoto.android.mtop.mtopsdk.mtop.common;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;

/** Delivered once when one of the app's mtop calls has its answer. */
public class MtopFinishEvent extends mtopsdk.mtop.common.MtopFinishEvent {

    public MtopFinishEvent(MtopResponse mtopResponse) {
        super(mtopResponse);
    }

    @Override
    public MtopResponse getMtopResponse() {
        return (MtopResponse) mtopResponse;
    }
}
