/*
 * Maps rows of the ap_ssid table through ORMLite; the id column comes from BaseEntity.
 */
package com.taobao.wifi.wificonnect.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.taobao.verify.Verifier;

import lombok.Data;

@Data
@DatabaseTable(tableName = "ap_ssid")
public class ApSsid extends BaseEntity {
    /**
     * The ssid column is unique and non-null, so inserting a second row with an equal ssid, or a
     * null one, is rejected.
     */
    @DatabaseField(unique = true, canBeNull = false)
    private String ssid;
    @DatabaseField
    private String showSsid;
    @DatabaseField
    private String brief;
    @DatabaseField
    private String scheme;
    @DatabaseField
    private String connectorKey;
    @DatabaseField
    private int type;

    public ApSsid() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
