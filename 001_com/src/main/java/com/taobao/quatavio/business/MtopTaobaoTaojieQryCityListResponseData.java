/*
 * City-list payload, which declares no fields of its own.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryCityListResponseData implements IMTOPDataObject {
}
