/*
 * Holds the list of resource entries returned by the paged call.
 */
package com.quanoto.android.feeds_video_bundle.second.mtop;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

import java.util.List;

public class UgcGetResponseListData implements IMTOPDataObject{
    public List<UgcGetResponseRealData> data; 
}
