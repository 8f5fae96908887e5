/* Stand-in for the message unit center (com.taobao.unit.center.*): card templates and layouts of the message server; none are synced here. See README. */
package com.taobao.unit.center.templatesync;

import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;

/** The synced layouts of card templates; null when the layout is not synced. */
public interface ILayoutSyncService {
    UnitCenterLayoutInfoModel getLayoutInfoModel(String nameSpace, String layoutId);
}
