/* The share-password mtop models (requests named after their class), written from their callers. */
package com.quanoto.android.megability_sharepanel_kit.model.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The data of {@code mtop.taobao.parse.page.keycode}.
 */
public class MtopTaobaoParsePageKeyCodeResponseData implements IMTOPDataObject {
    public Data data;

    /**
     * The page a key code stands for: its extra information.
     */
    public static class Data {
        public String extendInfo;
    }
}
