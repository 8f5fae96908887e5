/* Stand-in for the message unit center (com.taobao.unit.center.*): card templates and layouts of the message server; none are synced here. See README. */
package com.taobao.unit.center.templatesync;

/** The synced card templates: a template's JSON ({"nameSpace", "layoutId"}) by id; null when unknown. */
public interface ITemplateSyncService {
    String getTemplateData(int templateId);

    /** The card style (JSON text) of a template's JSON; null when it has none. */
    default String getLayoutStyle(String templateInfo) {
        return null;
    }
}
