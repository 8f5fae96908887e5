/*
 * Names the journal table and its columns; DBHelper builds its schema from these constants.
 */
package com.alipay.mobile.alertsentry.engine.source.local;

import android.provider.BaseColumns;

public class PersistenceContract {

    /**
     * Extending BaseColumns adds the _ID ("_id") and _COUNT constants to these names.
     */
    public interface JournalEntry extends BaseColumns {
        /**
         * DBHelper's CREATE TABLE uses this exact name, so changing it points the helper at a
         * different table.
         */
        String TABLE_NAME = "VerifyIdentityModel_table";
        String BIZ_ID = "biz_id";

        String UID = "uid";

        String CASE_ID = "case_id";

        String CASE_DESC = "case_desc";

        String SCENE_ID = "scene_id";

        String TRACE_ID = "trace_id";

        String TIME = "time";

        String COST = "cost";

        String FREE_MEMORY = "free_memory";

        String CPU_USAGE = "cpu_usage";

        String TIMEOUT = "timeout";

        String SUCCESS = "success";

        String ERROR_CODE = "error_code";

        String ERROR_MESSAGE = "error_message";

        String REQUEST = "request";

        String RESULT = "result";

        String EXTENSION = "extension";

    }
}
