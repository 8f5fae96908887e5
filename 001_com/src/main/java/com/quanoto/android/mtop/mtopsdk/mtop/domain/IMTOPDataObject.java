package com.quanoto.android.mtop.mtopsdk.mtop.domain;

/**
 * The app's name for an mtop data object. It is an mtopsdk data object too, so the one client
 * (mtopsdk.mtop.intf.Mtop) reads its fields as params the same way.
 */
public interface IMTOPDataObject extends mtopsdk.mtop.domain.IMTOPDataObject {
}
