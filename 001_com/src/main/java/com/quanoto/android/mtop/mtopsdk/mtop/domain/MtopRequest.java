package com.quanoto.android.mtop.mtopsdk.mtop.domain;

/** The app's name for an mtop request (api, version, session flags, params). */
public class MtopRequest extends mtopsdk.mtop.domain.MtopRequest {
}
