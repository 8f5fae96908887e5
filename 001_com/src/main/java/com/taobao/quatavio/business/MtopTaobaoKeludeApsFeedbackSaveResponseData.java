package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Body of the reply to a feedback entry. Its presence, with the api reporting success, means the
 * entry was stored; the app reads nothing from it.
 */
public class MtopTaobaoKeludeApsFeedbackSaveResponseData implements IMTOPDataObject {
}
