/* Stand-in for the app's share-password mtop models (com.quanoto.android.megability_sharepanel_kit.model.mtop.*), not in the tree: requests named after their class, answered through the mtop stand-in. See README. */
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
