/*
 * Response payload implementing IMTOPDataObject: a FirstScreenInfo list plus async, hasNext,
 * success and failed flags, with no logic.
 */
package com.quanoto.android.startup.promotionpopup.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

import java.util.List;

public class MtopTaobaoTaojieGetFirstScreenResponseData implements IMTOPDataObject {
	public List<FirstScreenInfo> data;
	public boolean async;
	public boolean hasNext;
	public boolean success;
	public boolean failed;
}
