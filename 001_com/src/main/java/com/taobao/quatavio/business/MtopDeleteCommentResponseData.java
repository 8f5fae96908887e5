/*
 * Comment deletion payload with a single success flag, false unless set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Type : mtop.taobao.taojie.deletecomment Version : 1.0 */
public class MtopDeleteCommentResponseData implements IMTOPDataObject {
    public boolean success;
}
