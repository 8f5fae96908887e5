package com.quanoto.android.mtop.mtopsdk.mtop.common;

/** Marks the listeners of the app's mtop calls (an mtopsdk listener too). */
public interface MtopListener extends mtopsdk.mtop.common.MtopListener {
}
