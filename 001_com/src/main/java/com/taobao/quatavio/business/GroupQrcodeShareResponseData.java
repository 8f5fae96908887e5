/*
 * Empty payload type; the share answer carries no data fields.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GroupQrcodeShareResponseData implements IMTOPDataObject {
}
