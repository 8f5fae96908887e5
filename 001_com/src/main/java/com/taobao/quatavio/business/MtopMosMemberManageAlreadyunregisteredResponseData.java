/*
 * Payload of the alreadyunregistered response: one boolean result, false by default.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMosMemberManageAlreadyunregisteredResponseData implements IMTOPDataObject {

    public boolean data;
}
