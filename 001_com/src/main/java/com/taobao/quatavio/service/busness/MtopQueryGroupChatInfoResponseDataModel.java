/*
 * Group chat result. The count, creation time and id all arrive as strings, so callers must parse
 * them.
 */
package com.taobao.quatavio.service.busness;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopQueryGroupChatInfoResponseDataModel implements IMTOPDataObject {
    public String currentCount;
    public String gmtCreate;
    public String id;
}
