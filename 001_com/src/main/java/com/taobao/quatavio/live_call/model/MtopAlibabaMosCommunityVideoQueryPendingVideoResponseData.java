/*
 * Response payload; VideoChatData passes a non-empty model to onSuccess as the channel id.
 */
package com.taobao.quatavio.live_call.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData implements IMTOPDataObject {
    public String model;

}
