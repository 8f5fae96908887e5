package com.quanoto.android.mtop.mtopsdk.mtop.domain;

/** The app's name for the base of response classes ("api", "v", "ret"; "data" in the subclass). */
public abstract class BaseOutDo extends mtopsdk.mtop.domain.BaseOutDo implements IMTOPDataObject {
}
