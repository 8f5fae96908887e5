/*
 * Holds the model string that a successful pending-video query returns.
 */
package com.taobao.quatavio.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData implements IMTOPDataObject {

    public String model;

}
