/*
 * Query payload; VideoChatData hands a non-empty model to its callback as the video channel.
 */
package com.quanoto.android.miaojie_compat.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData implements IMTOPDataObject{
    public String model;
}
