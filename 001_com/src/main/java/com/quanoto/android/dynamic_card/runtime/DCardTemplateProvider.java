package com.quanoto.android.dynamic_card.runtime;

/**
 * Supplies the template JSON for the requested id and version.
 */
public interface DCardTemplateProvider {
    /**
     * May throw any Exception, so callers must catch Exception broadly.
     */
    String getTemplate(String id, String version) throws Exception;
}
