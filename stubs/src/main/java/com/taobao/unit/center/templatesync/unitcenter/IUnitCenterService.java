/* Stand-in for the message unit center (com.taobao.unit.center.*): card templates and layouts of the message server; none are synced here. See README. */
package com.taobao.unit.center.templatesync.unitcenter;

/** The unit center's card layouts by name space and layout id. */
public interface IUnitCenterService {

    /** One layout: its type (1 = DinamicX) and its JSON. */
    class LayoutInfoModel {
        public int layoutType;
        public String layoutData;
    }

    /** The layout, or null when the unit center has none. */
    LayoutInfoModel getUnitCenterLayoutInfoModel(String nameSpace, String layoutId);
}
